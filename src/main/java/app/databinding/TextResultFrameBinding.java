/*
 * Wraps fragment_touch_text, a FrameLayout root containing an OvalContainerView and a
 * TextResultView, in typed fields. bind resolves both by id and throws with the missing id's
 * resource name if either is absent. inflate builds the tree, then delegates to bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBindings;

import kr.com.zalvonix.gotcha.func.text.TextResultView;
import kr.com.zalvonix.gotcha.view.OvalContainerView;

import kr.com.zalvonix.gotcha.R;

public final class TextResultFrameBinding {
  private final FrameLayout rootView;

  /**
   * Set from the constructor's ovalContainer argument, which bind finds under the contentLayout
   * id.
   */
  public final OvalContainerView vOvalContainer;

  /**
   * Set from the textResult argument, which bind finds under the vRankingResult id.
   */
  public final TextResultView vRankingResult;

  private TextResultFrameBinding(FrameLayout rootView,
      OvalContainerView ovalContainer, TextResultView textResult) {
    this.rootView = rootView;
    this.vOvalContainer = ovalContainer;
    this.vRankingResult = textResult;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static TextResultFrameBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_touch_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TextResultFrameBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.contentLayout;
      OvalContainerView ovalContainer = ViewBindings.findChildViewById(rootView, id);
      if (ovalContainer == null) {
        break missingId;
      }

      id = R.id.vRankingResult;
      TextResultView textResult = ViewBindings.findChildViewById(rootView, id);
      if (textResult == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after both lookups succeeded, so a wrong root type surfaces
      // as ClassCastException here.
      return new TextResultFrameBinding((FrameLayout) rootView, ovalContainer, textResult);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
