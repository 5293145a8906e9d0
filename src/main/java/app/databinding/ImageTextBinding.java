/*
 * Maps the item_online_game layout, a ConstraintLayout with two images and two texts, onto final
 * fields. bind fetches each child by id and builds the binding only when all four are present.
 * Otherwise it throws NullPointerException naming the first absent id. inflate is the entry point
 * when the view tree does not exist yet.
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

public final class ImageTextBinding {
  private final ConstraintLayout rootView;

  public final ImageView leftImage;

  public final ImageView rightImage;

  /**
   * Filled from the view under the dateText id, which bind searches first.
   */
  public final TextView titleText;

  public final TextView valueText;

  private ImageTextBinding(ConstraintLayout rootView, ImageView leftImage,
      ImageView rightImage, TextView titleText, TextView valueText) {
    this.rootView = rootView;
    this.leftImage = leftImage;
    this.rightImage = rightImage;
    this.titleText = titleText;
    this.valueText = valueText;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ImageTextBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_online_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The search order is dateText, leftImage, rightImage, valueText. This differs from the
   * constructor's parameter order, which the constructor call at the end restores.
   */
  public static ImageTextBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.dateText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.leftImage;
      ImageView leftImage = ViewBindings.findChildViewById(rootView, id);
      if (leftImage == null) {
        break missingId;
      }

      id = R.id.rightImage;
      ImageView rightImage = ViewBindings.findChildViewById(rootView, id);
      if (rightImage == null) {
        break missingId;
      }

      id = R.id.valueText;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      return new ImageTextBinding((ConstraintLayout) rootView, leftImage, rightImage, titleText,
          valueText);
    }
    // The message is built from the resource name, e.g. a missing valueText yields the fixed
    // prefix followed by that id's full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
