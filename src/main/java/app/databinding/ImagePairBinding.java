/*
 * Gives typed access to the item_how_to_use layout: two images, a divider and two texts under a
 * ConstraintLayout root. inflate creates the tree and passes it to bind. bind checks the five ids
 * one after another and reports the first absent one by its resource name. Otherwise it returns a
 * binding whose fields hold the found views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import kr.com.zalvonix.gotcha.R;

public final class ImagePairBinding {
  private final ConstraintLayout rootView;

  /**
   * Resolved from the view under the backButton id.
   */
  public final ImageView firstImage;

  public final ImageView secondImage;

  public final View dividerView;

  /**
   * Resolved from the view under the labelText id.
   */
  public final TextView subtitleText;

  public final TextView titleText;

  private ImagePairBinding(ConstraintLayout rootView, ImageView firstImage,
      ImageView secondImage, View dividerView, TextView subtitleText,
      TextView titleText) {
    this.rootView = rootView;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.dividerView = dividerView;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ImagePairBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_how_to_use, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ImagePairBinding bind(View rootView) {
    // Lookups run in the order backButton, secondImage, divider, labelText, titleText. When
    // several views are missing, only the earliest in that order is named in the exception.
    int id;
    missingId: {
      id = R.id.backButton;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.secondImage;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.divider;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.labelText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast only after all five lookups, so a wrong root type shows up as
      // ClassCastException, never as a missing view.
      return new ImagePairBinding((ConstraintLayout) rootView, firstImage, secondImage, dividerView,
          subtitleText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
