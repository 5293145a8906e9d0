/*
 * Inflates the player_names layout, or wraps a view already inflated from it, and hands back typed
 * fields for its back button, create button and name list. inflate always inflates with
 * attachToParent false, so the layout takes the parent's layout params but the call still returns
 * the layout's own root. It then adds that root to the parent itself when asked. Both paths end in
 * bind, which looks each id up under the root and throws NullPointerException if any is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import kr.com.zalvonix.gotcha.R;

/**
 * Typed references to the views of the names step of a created game.
 */
public final class PlayerNamesBinding {
  /**
   * Private so callers reach the root only through getRoot; typed as ConstraintLayout because bind
   * casts the given view to that class.
   */
  private final ConstraintLayout rootView;

  public final ImageView backButton;

  public final TextView createButton;

  public final RecyclerView playerNameList;

  private PlayerNamesBinding(ConstraintLayout rootView, ImageView backButton, TextView createButton,
      RecyclerView playerNameList) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.createButton = createButton;
    this.playerNameList = playerNameList;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static PlayerNamesBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.player_names, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each id is set before its lookup so the thrown message names the first one missing.
   */
  public static PlayerNamesBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.createButton;
      TextView createButton = ViewBindings.findChildViewById(rootView, id);
      if (createButton == null) {
        break missingId;
      }

      id = R.id.playerNameList;
      RecyclerView playerNameList = ViewBindings.findChildViewById(rootView, id);
      if (playerNameList == null) {
        break missingId;
      }

      // Even with all three children found, the cast throws ClassCastException if bind was handed
      // a root whose class is not ConstraintLayout.
      return new PlayerNamesBinding((ConstraintLayout) rootView, backButton, createButton,
          playerNameList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
