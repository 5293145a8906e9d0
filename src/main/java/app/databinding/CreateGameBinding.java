/*
 * inflate builds create_game unattached, adds it to parent only when asked, and binds. bind looks
 * up the back button and then the container, and throws naming the first id missing. The root is
 * cast to ConstraintLayout, so only a view of that class can be bound.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import kr.com.zalvonix.gotcha.R;

/**
 * Typed references to the views of the create-game host. The steps are placed in fragmentContainer.
 */
public final class CreateGameBinding {
  private final ConstraintLayout rootView;

  public final ImageView backButton;

  public final FrameLayout fragmentContainer;

  private CreateGameBinding(ConstraintLayout rootView, ImageView backButton,
      FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.fragmentContainer = fragmentContainer;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static CreateGameBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets its LayoutParams shape the root without adding
    // it yet.
    View root = inflater.inflate(R.layout.create_game, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, which needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each id is set before its lookup so the thrown message names the first one missing.
   */
  public static CreateGameBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // A root of another class fails with ClassCastException, not with the missing-id message.
      return new CreateGameBinding((ConstraintLayout) rootView, backButton, fragmentContainer);
    }
    // Example: with fragmentContainer absent, id still holds R.id.fragmentContainer, so the
    // message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
