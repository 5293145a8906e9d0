/*
 * Binds fragment_roulette_name, a ConstraintLayout holding a footer text, a RecyclerView and a
 * title text, to final fields. bind resolves footerText, then recyclerList, then the addPlayer id,
 * throwing with the first missing id's resource name. inflate produces the tree and delegates to
 * bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import kr.com.zalvonix.gotcha.R;

public final class RecyclerPanelBinding {
  private final ConstraintLayout rootView;

  /**
   * An alias of the root, taken by casting in bind rather than found by id.
   */
  public final ConstraintLayout contentLayout;

  public final TextView footerText;

  public final RecyclerView recyclerList;

  /**
   * Taken from the view under the addPlayer id.
   */
  public final TextView titleText;

  private RecyclerPanelBinding(ConstraintLayout rootView,
      ConstraintLayout contentLayout, TextView footerText,
      RecyclerView recyclerList, TextView titleText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.footerText = footerText;
    this.recyclerList = recyclerList;
    this.titleText = titleText;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static RecyclerPanelBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_roulette_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RecyclerPanelBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.footerText;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The root is cast right after footerText is found, so a root that is not a ConstraintLayout
      // throws ClassCastException before the list is searched.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.recyclerList;
      RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerList == null) {
        break missingId;
      }

      id = R.id.addPlayer;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // rootView is passed twice in effect: once as the root and once, already cast, as
      // contentLayout.
      return new RecyclerPanelBinding((ConstraintLayout) rootView, contentLayout, footerText,
          recyclerList, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
