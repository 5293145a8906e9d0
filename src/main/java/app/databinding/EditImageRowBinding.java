/*
 * Binds the item_roulette_name row layout, a LinearLayout root holding an image, an edit field and
 * a label, to typed fields. bind looks the three children up in a fixed order and either builds
 * the instance or throws with the resource name of the first id it could not find. inflate
 * inflates the row and delegates to bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import kr.com.zalvonix.gotcha.R;

public final class EditImageRowBinding {
  private final LinearLayout rootView;

  /**
   * The same object as rootView; bind fills it by casting the root, so it needs no id lookup.
   */
  public final LinearLayout containerLayout;

  /**
   * Filled from the view under the delete id.
   */
  public final ImageView iconImage;

  public final EditText inputText;

  public final TextView labelText;

  /**
   * Parameters come in a different order from the fields, and bind passes its arguments by
   * position, so a reordering here must be matched in that call.
   */
  private EditImageRowBinding(LinearLayout rootView, ImageView iconImage,
      EditText inputText, LinearLayout containerLayout,
      TextView labelText) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.iconImage = iconImage;
    this.inputText = inputText;
    this.labelText = labelText;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static EditImageRowBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_roulette_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EditImageRowBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.delete;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.editText;
      EditText inputText = ViewBindings.findChildViewById(rootView, id);
      if (inputText == null) {
        break missingId;
      }

      // This cast runs before labelText is searched. A root of another type therefore fails with
      // ClassCastException even when labelText is also absent.
      LinearLayout containerLayout = (LinearLayout) rootView;

      id = R.id.labelText;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      return new EditImageRowBinding((LinearLayout) rootView, iconImage, inputText, containerLayout,
          labelText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
