/*
 * Binds the settings layout: a FrameLayout root holding four value rows, one switch row, a back
 * ImageView and a ProgressBar. Each row is an included layout, so bind first finds the include's
 * root view by its id here, then passes that view to the row binding's own bind, which resolves
 * the row's inner views. Lookups run in a fixed order, addCounts through theme, and stop at the
 * first missing view with a NullPointerException. A row that is present but lacks its inner views
 * throws from the row binding instead, naming that inner id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBindings;

import kr.com.zalvonix.gotcha.R;

/**
 * Typed references to the views of the settings screen; each row is an included layout with its
 * own binding.
 */
public final class SettingsBinding {
  private final FrameLayout rootView;

  public final SettingsValueRowBinding addCounts;

  public final SettingsValueRowBinding ads;

  public final SettingsSwitchRowBinding alarm;

  public final SettingsValueRowBinding animSpeed;

  public final ImageView back;

  public final ProgressBar progressBar;

  public final SettingsValueRowBinding theme;

  private SettingsBinding(FrameLayout rootView, SettingsValueRowBinding addCounts,
      SettingsValueRowBinding ads, SettingsSwitchRowBinding alarm,
      SettingsValueRowBinding animSpeed, ImageView back, ProgressBar progressBar,
      SettingsValueRowBinding theme) {
    this.rootView = rootView;
    this.addCounts = addCounts;
    this.ads = ads;
    this.alarm = alarm;
    this.animSpeed = animSpeed;
    this.back = back;
    this.progressBar = progressBar;
    this.theme = theme;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static SettingsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each id is set before its lookup so the thrown message names the first one missing.
   */
  public static SettingsBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.addCounts;
      // Kept as a plain View because only the row binding needs its concrete type;
      // SettingsValueRowBinding.bind casts it to LinearLayout.
      View addCounts = ViewBindings.findChildViewById(rootView, id);
      if (addCounts == null) {
        break missingId;
      }
      SettingsValueRowBinding binding_addCounts = SettingsValueRowBinding.bind(addCounts);

      id = R.id.ads;
      View ads = ViewBindings.findChildViewById(rootView, id);
      if (ads == null) {
        break missingId;
      }
      SettingsValueRowBinding binding_ads = SettingsValueRowBinding.bind(ads);

      id = R.id.alarm;
      View alarm = ViewBindings.findChildViewById(rootView, id);
      if (alarm == null) {
        break missingId;
      }
      // alarm is the only row bound as a switch row; an include here whose layout lacks vIsOn
      // makes this bind throw before back, progressBar or theme are looked up.
      SettingsSwitchRowBinding binding_alarm = SettingsSwitchRowBinding.bind(alarm);

      id = R.id.animSpeed;
      View animSpeed = ViewBindings.findChildViewById(rootView, id);
      if (animSpeed == null) {
        break missingId;
      }
      SettingsValueRowBinding binding_animSpeed = SettingsValueRowBinding.bind(animSpeed);

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.theme;
      View theme = ViewBindings.findChildViewById(rootView, id);
      if (theme == null) {
        break missingId;
      }
      SettingsValueRowBinding binding_theme = SettingsValueRowBinding.bind(theme);

      // Nothing is added to a parent here; the returned binding holds views the layout already
      // contains, and each row's root is reached through that row binding's getRoot.
      return new SettingsBinding((FrameLayout) rootView, binding_addCounts, binding_ads,
          binding_alarm, binding_animSpeed, back, progressBar, binding_theme);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
