/*
 * inflate builds dialog_single_choice unattached, optionally adds it to parent, and binds. bind
 * finds the four views one after another and returns them together, or throws naming the first one
 * absent. The root is cast to LinearLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import kr.com.zalvonix.gotcha.R;

/**
 * Typed references to the views of the single-choice dialog layout.
 */
public final class DialogSingleChoiceBinding {
  private final LinearLayout rootView;

  public final TextView btnCancel;

  public final ListView list;

  public final TextView tvDescription;

  public final TextView tvTitle;

  private DialogSingleChoiceBinding(LinearLayout rootView, TextView btnCancel, ListView list,
      TextView tvDescription, TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.list = list;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogSingleChoiceBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent only lends layout parameters here, and it may be null while attachToParent is false.
    View root = inflater.inflate(R.layout.dialog_single_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each id is set before its lookup so the thrown message names the first one missing.
   */
  public static DialogSingleChoiceBinding bind(View rootView) {
    int id;
    // Each failed lookup breaks out of the labeled block and skips the remaining lookups and the
    // return.
    missingId: {
      id = R.id.btnCancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.list;
      // list is typed as ListView, so a different view class under that id fails here with
      // ClassCastException instead of the missing-id message.
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casting the root means a root other than a LinearLayout throws ClassCastException.
      return new DialogSingleChoiceBinding((LinearLayout) rootView, btnCancel, list, tvDescription,
          tvTitle);
    }
    // Example: if only tvTitle is absent, the first three lookups pass and the message ends in
    // id/tvTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
