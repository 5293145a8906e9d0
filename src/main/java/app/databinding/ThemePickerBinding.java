/*
 * Wraps the theme_picker layout: a ScrollView root, a close TextView, a title TextView and the
 * RecyclerView of entries. inflate builds the layout detached, adds it to the parent only if
 * asked, then binds it. bind looks up btnClose, rvItems and tvTitle in that order and throws
 * NullPointerException naming the first that is absent. Callers get the root through getRoot,
 * typed as ScrollView.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import kr.com.zalvonix.gotcha.R;

/**
 * Typed references to the views of the list dialog layout (theme, speed and count).
 */
public final class ThemePickerBinding {
  private final ScrollView rootView;

  public final TextView btnClose;

  public final RecyclerView rvItems;

  public final TextView tvTitle;

  private ThemePickerBinding(ScrollView rootView, TextView btnClose, RecyclerView rvItems,
      TextView tvTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.rvItems = rvItems;
    this.tvTitle = tvTitle;
  }

  public ScrollView getRoot() {
    return rootView;
  }

  public static ThemePickerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.theme_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each id is set before its lookup so the thrown message names the first one missing.
   */
  public static ThemePickerBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.btnClose;
      TextView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.rvItems;
      // A view under this id must be a RecyclerView; any other class fails this assignment with
      // ClassCastException before the null check.
      RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to ScrollView, so a layout whose top view has another class breaks here.
      return new ThemePickerBinding((ScrollView) rootView, btnClose, rvItems, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
