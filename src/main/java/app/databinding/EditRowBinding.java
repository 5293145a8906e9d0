/*
 * Wraps the item_name_input row, a LinearLayout with an edit field and a label, in typed fields.
 * inflate builds the row, and bind resolves the two children by id, throwing with the missing id's
 * resource name when either is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import kr.com.zalvonix.gotcha.R;

public final class EditRowBinding {
  private final LinearLayout rootView;

  /**
   * Refers to the root itself; bind sets it by casting rather than by an id lookup.
   */
  public final LinearLayout containerLayout;

  public final EditText inputText;

  public final TextView labelText;

  private EditRowBinding(LinearLayout rootView, LinearLayout containerLayout,
      EditText inputText, TextView labelText) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.inputText = inputText;
    this.labelText = labelText;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static EditRowBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the row itself, then adds it to parent
    // only when asked. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.item_name_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EditRowBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.editText;
      EditText inputText = ViewBindings.findChildViewById(rootView, id);
      if (inputText == null) {
        break missingId;
      }

      // The cast sits between the two lookups, so a root that is not a LinearLayout throws
      // ClassCastException before labelText is checked.
      LinearLayout containerLayout = (LinearLayout) rootView;

      id = R.id.labelText;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      return new EditRowBinding((LinearLayout) rootView, containerLayout, inputText, labelText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
