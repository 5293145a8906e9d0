/*
 * Wraps a row with a LinearLayout root and two TextViews, vTitle and vValue. SettingsBinding
 * reaches it through bind for its addCounts, ads, animSpeed and theme rows, passing each include's
 * root view, while inflate builds a fresh settings_value_row. bind looks up vTitle, then vValue,
 * and throws NullPointerException naming the first missing id. Any layout that supplies both ids
 * under a LinearLayout root can therefore be bound.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import kr.com.zalvonix.gotcha.R;

/**
 * Typed references to the views of a settings row with a title and a value. bind also serves
 * settings_speed_row, which has the same views.
 */
public final class SettingsValueRowBinding {
  private final LinearLayout rootView;

  public final TextView vTitle;

  public final TextView vValue;

  private SettingsValueRowBinding(LinearLayout rootView, TextView vTitle, TextView vValue) {
    this.rootView = rootView;
    this.vTitle = vTitle;
    this.vValue = vValue;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static SettingsValueRowBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings_value_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each id is set before its lookup so the thrown message names the first one missing.
   */
  public static SettingsValueRowBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.vTitle;
      TextView vTitle = ViewBindings.findChildViewById(rootView, id);
      if (vTitle == null) {
        break missingId;
      }

      id = R.id.vValue;
      TextView vValue = ViewBindings.findChildViewById(rootView, id);
      if (vValue == null) {
        break missingId;
      }

      // Fails with ClassCastException if the given root is not a LinearLayout.
      return new SettingsValueRowBinding((LinearLayout) rootView, vTitle, vValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
