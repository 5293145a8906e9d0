/*
 * inflate merges oval_item into parent and binds against it. bind finds the three views in a fixed
 * order and throws naming the first one missing. No cast is made on the root, so any view that
 * holds these ids can be bound, including a parent with other children.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import kr.com.zalvonix.gotcha.R;

/**
 * Typed references to the views merged into an OvalItemView. ringView keeps the <shape> background
 * that OvalItemView recolours.
 */
public final class OvalItemBinding {
  private final View rootView;

  public final View highlightView;

  public final TextView ovalTextView;

  public final View ringView;

  private OvalItemBinding(View rootView, View highlightView, TextView ovalTextView, View ringView) {
    this.rootView = rootView;
    this.highlightView = highlightView;
    this.ovalTextView = ovalTextView;
    this.ringView = ringView;
  }

  public View getRoot() {
    return rootView;
  }

  /**
   * The layout is a merge: its views are added to parent, which then serves as the root.
   */
  public static OvalItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // A merge layout needs a parent to receive its views, so a null one fails at once with the
    // message parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.oval_item, parent);
    return bind(parent);
  }

  /**
   * Each id is set before its lookup so the thrown message names the first one missing.
   */
  public static OvalItemBinding bind(View rootView) {
    int id;
    // Leaving this labeled block early means a lookup failed, and id holds the id that failed.
    missingId: {
      id = R.id.highlightView;
      View highlightView = ViewBindings.findChildViewById(rootView, id);
      if (highlightView == null) {
        break missingId;
      }

      id = R.id.ovalTextView;
      // ovalTextView is typed as TextView, so another class under that id throws
      // ClassCastException at this lookup.
      TextView ovalTextView = ViewBindings.findChildViewById(rootView, id);
      if (ovalTextView == null) {
        break missingId;
      }

      id = R.id.ringView;
      View ringView = ViewBindings.findChildViewById(rootView, id);
      if (ringView == null) {
        break missingId;
      }

      return new OvalItemBinding(rootView, highlightView, ovalTextView, ringView);
    }
    // Example: with ringView absent, the first two lookups pass and the message ends in
    // id/ringView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
