/*
 * inflate builds number_picker unattached, optionally adds it to parent, and binds. bind finds the
 * five views in a fixed order and returns them all, or throws with the first missing id. The root
 * is cast to LinearLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import kr.com.zalvonix.gotcha.R;
import kr.com.zalvonix.gotcha.view.GotchaNumberPicker;

/**
 * Typed references to the views of the number picker dialog layout.
 */
public final class NumberPickerBinding {
  private final LinearLayout rootView;

  public final TextView btnCancel;

  public final TextView btnConfirm;

  public final GotchaNumberPicker picker;

  public final TextView tvDescription;

  public final TextView tvTitle;

  private NumberPickerBinding(LinearLayout rootView, TextView btnCancel, TextView btnConfirm,
      GotchaNumberPicker picker, TextView tvDescription, TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.picker = picker;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static NumberPickerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent here supplies only layout parameters for the root, which is not attached yet.
    View root = inflater.inflate(R.layout.number_picker, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each id is set before its lookup so the thrown message names the first one missing.
   */
  public static NumberPickerBinding bind(View rootView) {
    int id;
    // The first lookup that finds nothing leaves the labeled block, so later ids are never
    // searched.
    missingId: {
      id = R.id.btnCancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.picker;
      // The generic lookup returns the view as the picker's custom class without a check. A
      // different view class under this id therefore throws ClassCastException at this assignment.
      GotchaNumberPicker picker = ViewBindings.findChildViewById(rootView, id);
      if (picker == null) {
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

      // A root that is not a LinearLayout throws ClassCastException here.
      return new NumberPickerBinding((LinearLayout) rootView, btnCancel, btnConfirm, picker,
          tvDescription, tvTitle);
    }
    // Example: with btnConfirm absent, id still holds R.id.btnConfirm when the block is left, so
    // the message names it and not the later views.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
