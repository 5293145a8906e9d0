/*
 * inflate builds the online layout unattached, optionally adds it to parent, and binds. bind looks
 * up the add button, the empty label and the recycler in turn, and returns them all or throws on
 * the first missing id. The root is cast to ConstraintLayout.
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

/**
 * Typed references to the views of the created-games tab.
 */
public final class OnlineBinding {
  private final ConstraintLayout rootView;

  public final TextView addButton;

  public final TextView vEmpty;

  public final RecyclerView vRecycler;

  private OnlineBinding(ConstraintLayout rootView, TextView addButton, TextView vEmpty,
      RecyclerView vRecycler) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.vEmpty = vEmpty;
    this.vRecycler = vRecycler;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static OnlineBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root parent's layout parameters while
    // leaving the add to the line below.
    View root = inflater.inflate(R.layout.online, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each id is set before its lookup so the thrown message names the first one missing.
   */
  public static OnlineBinding bind(View rootView) {
    int id;
    // A null lookup breaks out to the throw, and id still names the view that was not found.
    missingId: {
      id = R.id.addButton;
      TextView addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.vEmpty;
      TextView vEmpty = ViewBindings.findChildViewById(rootView, id);
      if (vEmpty == null) {
        break missingId;
      }

      id = R.id.vRecycler;
      // vRecycler is typed as RecyclerView, so another class under that id throws
      // ClassCastException here.
      RecyclerView vRecycler = ViewBindings.findChildViewById(rootView, id);
      if (vRecycler == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException instead of the missing-id
      // message.
      return new OnlineBinding((ConstraintLayout) rootView, addButton, vEmpty, vRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
