/*
 * Wraps one theme_item entry: a LinearLayout root with an ImageView ivCheck and a TextView
 * tvLabel. inflate creates the entry detached, optionally adds it to the parent, then calls bind.
 * bind finds ivCheck, then tvLabel, under the root and throws NullPointerException with the
 * resource name of the first missing id, so a returned binding has both views non-null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import kr.com.zalvonix.gotcha.R;

/**
 * Typed references to the views of one list dialog entry.
 */
public final class ThemeItemBinding {
  private final LinearLayout rootView;

  public final ImageView ivCheck;

  public final TextView tvLabel;

  private ThemeItemBinding(LinearLayout rootView, ImageView ivCheck, TextView tvLabel) {
    this.rootView = rootView;
    this.ivCheck = ivCheck;
    this.tvLabel = tvLabel;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ThemeItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.theme_item, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true; the entry is added with the layout
      // params inflate took from that parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each id is set before its lookup so the thrown message names the first one missing.
   */
  public static ThemeItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.ivCheck;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.tvLabel;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      return new ThemeItemBinding((LinearLayout) rootView, ivCheck, tvLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
