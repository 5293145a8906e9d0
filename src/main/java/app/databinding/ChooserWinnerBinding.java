/*
 * inflate merges chooser_winner into parent and binds against it. bind looks up the two views in a
 * fixed order and either returns every reference or throws, naming the first id not found. The
 * binding only holds the lookups; the views stay in the hierarchy they sit in.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBindings;

import kr.com.zalvonix.gotcha.R;
import kr.com.zalvonix.gotcha.func.chooser.ChooserWinnerBackgroundView;

/**
 * Typed references to the views merged into a ChooserWinnerResultView.
 */
public final class ChooserWinnerBinding {
  private final View rootView;

  public final ChooserWinnerBackgroundView winnerBackground;

  public final View winnerContent;

  private ChooserWinnerBinding(View rootView, ChooserWinnerBackgroundView winnerBackground,
      View winnerContent) {
    this.rootView = rootView;
    this.winnerBackground = winnerBackground;
    this.winnerContent = winnerContent;
  }

  public View getRoot() {
    return rootView;
  }

  /**
   * The layout is a merge: its views are added to parent, which then serves as the root.
   */
  public static ChooserWinnerBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // A merge layout has nothing to attach to without a parent, so a null one fails at once with
    // the message parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.chooser_winner, parent);
    return bind(parent);
  }

  /**
   * Each id is set before its lookup so the thrown message names the first one missing.
   */
  public static ChooserWinnerBinding bind(View rootView) {
    int id;
    // A missing view breaks out of this labeled block to the throw below. Reaching the return
    // means every view was found.
    missingId: {
      id = R.id.winnerBackground;
      ChooserWinnerBackgroundView winnerBackground = ViewBindings.findChildViewById(rootView, id);
      if (winnerBackground == null) {
        break missingId;
      }

      id = R.id.winnerContent;
      View winnerContent = ViewBindings.findChildViewById(rootView, id);
      if (winnerContent == null) {
        break missingId;
      }

      return new ChooserWinnerBinding(rootView, winnerBackground, winnerContent);
    }
    // getResourceName gives the package-qualified name ending in id/ and the entry name, for
    // example id/winnerBackground.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
