/*
 * Wraps a settings_switch_row view: a LinearLayout root, a SwitchCompat vIsOn and a TextView
 * vTitle. It serves both a fresh row through inflate and an included row through bind on the
 * include's root, as SettingsBinding does for its alarm row. bind resolves vIsOn before vTitle and
 * throws NullPointerException with the resource name of the first absent id. Otherwise both fields
 * are non-null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBindings;

import kr.com.zalvonix.gotcha.R;

/**
 * Typed references to the views of a settings row with a switch.
 */
public final class SettingsSwitchRowBinding {
  private final LinearLayout rootView;

  public final SwitchCompat vIsOn;

  public final TextView vTitle;

  private SettingsSwitchRowBinding(LinearLayout rootView, SwitchCompat vIsOn, TextView vTitle) {
    this.rootView = rootView;
    this.vIsOn = vIsOn;
    this.vTitle = vTitle;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static SettingsSwitchRowBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings_switch_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each id is set before its lookup so the thrown message names the first one missing.
   */
  public static SettingsSwitchRowBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.vIsOn;
      // The generic lookup is cast to SwitchCompat at this assignment, so a view of another class
      // under this id fails with ClassCastException rather than reaching the null check.
      SwitchCompat vIsOn = ViewBindings.findChildViewById(rootView, id);
      if (vIsOn == null) {
        break missingId;
      }

      id = R.id.vTitle;
      TextView vTitle = ViewBindings.findChildViewById(rootView, id);
      if (vTitle == null) {
        break missingId;
      }

      return new SettingsSwitchRowBinding((LinearLayout) rootView, vIsOn, vTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
