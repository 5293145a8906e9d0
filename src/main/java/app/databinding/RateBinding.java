/*
 * Wraps the rate layout's ConstraintLayout root and its two TextViews, btnClose and btnRate, found
 * by id. inflate builds the layout without attaching it, optionally adds it to the parent, and
 * passes it to bind. bind checks btnClose, then btnRate, and throws NullPointerException naming
 * the first id it can't find, so a returned RateBinding always has both fields non-null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import kr.com.zalvonix.gotcha.R;

/**
 * Typed references to the views of the rate dialog.
 */
public final class RateBinding {
  private final ConstraintLayout rootView;

  public final TextView btnClose;

  public final TextView btnRate;

  private RateBinding(ConstraintLayout rootView, TextView btnClose, TextView btnRate) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnRate = btnRate;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static RateBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each id is set before its lookup so the thrown message names the first one missing.
   */
  public static RateBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.btnClose;
      TextView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnRate;
      TextView btnRate = ViewBindings.findChildViewById(rootView, id);
      if (btnRate == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the root must itself be a ConstraintLayout or
      // this cast fails.
      return new RateBinding((ConstraintLayout) rootView, btnClose, btnRate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
