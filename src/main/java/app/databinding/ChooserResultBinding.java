/*
 * Holds typed references to the views of the fragment_game_result layout so callers need not look
 * them up by id. inflate builds the view tree from that layout and hands its root to bind. bind
 * finds nine required descendants by id, stops at the first one not found and reports its resource
 * name. Otherwise it wraps the root and the nine views in a new instance whose final fields keep
 * pointing at that one tree.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import kr.com.zalvonix.gotcha.func.chooser.ChooserWinnerResultView;
import kr.com.zalvonix.gotcha.func.group.GroupResultView;
import kr.com.zalvonix.gotcha.func.text.TextResultView;
import kr.com.zalvonix.gotcha.view.OvalContainerView;

import kr.com.zalvonix.gotcha.R;

public final class ChooserResultBinding {
  /**
   * Kept private and exposed through getRoot; it is the same view object passed to bind, cast to
   * ConstraintLayout.
   */
  private final ConstraintLayout rootView;

  public final ChooserWinnerResultView chooserWinner;

  public final ImageView backButton;

  /**
   * Filled from the view under the contentLayout id, not an id matching this field's name.
   */
  public final FrameLayout frameOne;

  public final GroupResultView groupResult;

  /**
   * Filled from the view under the container id.
   */
  public final OvalContainerView ovalContainer;

  public final FrameLayout frameTwo;

  public final View dividerView;

  public final TextResultView textResult;

  public final TextView titleText;

  private ChooserResultBinding(ConstraintLayout rootView,
      ChooserWinnerResultView chooserWinner, ImageView backButton,
      FrameLayout frameOne, GroupResultView groupResult,
      OvalContainerView ovalContainer, FrameLayout frameTwo,
      View dividerView, TextResultView textResult, TextView titleText) {
    this.rootView = rootView;
    this.chooserWinner = chooserWinner;
    this.backButton = backButton;
    this.frameOne = frameOne;
    this.groupResult = groupResult;
    this.ovalContainer = ovalContainer;
    this.frameTwo = frameTwo;
    this.dividerView = dividerView;
    this.textResult = textResult;
    this.titleText = titleText;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ChooserResultBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets the inflater derive layout params from parent,
    // and returns the inflated root rather than parent, which is what bind needs. The root is
    // added by hand only on request, so parent must be non-null when attachToParent is true, or
    // addView throws.
    View root = inflater.inflate(R.layout.fragment_game_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ChooserResultBinding bind(View rootView) {
    // id is assigned before each lookup so that, after a break out of missingId, it still holds
    // the id that failed. The label and the later String local share a name but live in separate
    // namespaces.
    int id;
    missingId: {
      id = R.id.winner;
      // findChildViewById searches rootView's descendants and returns null when none has the id.
      // The generic assignment also casts, so a view of another type under this id raises
      // ClassCastException instead of breaking out.
      ChooserWinnerResultView chooserWinner = ViewBindings.findChildViewById(rootView, id);
      if (chooserWinner == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      FrameLayout frameOne = ViewBindings.findChildViewById(rootView, id);
      if (frameOne == null) {
        break missingId;
      }

      id = R.id.groupResult;
      GroupResultView groupResult = ViewBindings.findChildViewById(rootView, id);
      if (groupResult == null) {
        break missingId;
      }

      id = R.id.container;
      OvalContainerView ovalContainer = ViewBindings.findChildViewById(rootView, id);
      if (ovalContainer == null) {
        break missingId;
      }

      id = R.id.frameTwo;
      FrameLayout frameTwo = ViewBindings.findChildViewById(rootView, id);
      if (frameTwo == null) {
        break missingId;
      }

      id = R.id.divider;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.textResult;
      TextResultView textResult = ViewBindings.findChildViewById(rootView, id);
      if (textResult == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root cast runs only after all nine lookups succeeded, so a root that is not a
      // ConstraintLayout fails with ClassCastException here rather than with the missing-view
      // message.
      return new ChooserResultBinding((ConstraintLayout) rootView, chooserWinner, backButton,
          frameOne, groupResult, ovalContainer, frameTwo, dividerView, textResult, titleText);
    }
    // Reached only through a break. getResourceName turns the failing int id into its full
    // package:type/entry name, so the message names the layout id rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
