/*
 * Wraps the chooser layout, whose root is the oval container, in typed fields. inflate builds the
 * views and bind checks that the one child, vWinnerView, exists, throwing with its resource name
 * if it does not.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBindings;

import kr.com.zalvonix.gotcha.R;
import kr.com.zalvonix.gotcha.func.chooser.ChooserWinnerResultView;
import kr.com.zalvonix.gotcha.view.OvalContainerView;

/**
 * Typed references to the views of the Chooser tab. The root also appears as ovalContainer.
 */
public final class ChooserBinding {
  private final OvalContainerView rootView;

  public final OvalContainerView ovalContainer;

  public final ChooserWinnerResultView vWinnerView;

  private ChooserBinding(OvalContainerView rootView, OvalContainerView ovalContainer,
      ChooserWinnerResultView vWinnerView) {
    this.rootView = rootView;
    this.ovalContainer = ovalContainer;
    this.vWinnerView = vWinnerView;
  }

  public OvalContainerView getRoot() {
    return rootView;
  }

  public static ChooserBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the root is attached below only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each id is set before its lookup so the thrown message names the first one missing.
   */
  public static ChooserBinding bind(View rootView) {
    int id;
    missingId: {
      // Cast rather than looked up: the root must be an OvalContainerView or this throws
      // ClassCastException before any id check.
      OvalContainerView ovalContainer = (OvalContainerView) rootView;

      id = R.id.vWinnerView;
      ChooserWinnerResultView vWinnerView = ViewBindings.findChildViewById(rootView, id);
      if (vWinnerView == null) {
        break missingId;
      }

      return new ChooserBinding((OvalContainerView) rootView, ovalContainer, vWinnerView);
    }
    // id holds R.id.vWinnerView, the only lookup that can break out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
