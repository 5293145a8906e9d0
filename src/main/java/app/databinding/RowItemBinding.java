/*
 * Wraps one inflated row_item view, a LinearLayout root with two TextViews, in final fields so
 * callers can set caption and value text without their own lookups. inflate inflates the row
 * detached, adds it to the parent only if asked, and delegates to bind. bind resolves both
 * children by id in order and throws NullPointerException with the resource name of the first
 * missing one.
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
 * Typed references to the views of one caption/value row of the create-game form. titleText
 * holds the caption and labelText the value.
 */
public final class RowItemBinding {
  private final LinearLayout rootView;

  public final TextView titleText;

  public final TextView labelText;

  private RowItemBinding(LinearLayout rootView, TextView titleText, TextView labelText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.labelText = labelText;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static RowItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The same view is returned whether or not it was added, so a caller that passed
    // attachToParent true must not add it to a parent again.
    return bind(root);
  }

  /**
   * Each id is set before its lookup so the thrown message names the first one missing.
   */
  public static RowItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.containerLayout;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.labelText;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      // A root view whose class is not LinearLayout fails this cast with ClassCastException.
      return new RowItemBinding((LinearLayout) rootView, titleText, labelText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
