/*
 * Collects the views of the fragment_game_waiting screen into final fields: a back button, a
 * progress bar, a scroll container, a constraint Group, a floating action button, several texts
 * and four dividers. inflate creates the tree from that layout and passes its root to bind. bind
 * looks up nineteen ids one at a time and leaves a labelled block at the first null, so the thrown
 * NullPointerException names exactly that id. The binding is built only when every lookup
 * succeeded.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import kr.com.zalvonix.gotcha.R;

public final class ProgressPanelBinding {
  private final ConstraintLayout rootView;

  public final ImageView backButton;

  public final TextView labelEight;

  /**
   * Filled from the view under the labelFive id.
   */
  public final TextView playerNamesText;

  public final TextView labelFour;

  public final TextView vTimer;

  /**
   * Filled from the view under the labelOne id.
   */
  public final TextView dateText;

  public final TextView vStartBtn;

  public final TextView labelSix;

  /**
   * Filled from the view under the footerItem id.
   */
  public final TextView gameTypeText;

  public final TextView labelTwo;

  public final ProgressBar progressCircular;

  public final ScrollView resultContainer;

  public final TextView titleText;

  /**
   * A ConstraintLayout Group, found by id like any child. It is a helper that refers to other
   * views rather than containing them.
   */
  public final Group groupShare;

  /**
   * Filled from the view under the plain divider id, not a dividerFour id.
   */
  public final View dividerFour;

  public final View dividerOne;

  public final View dividerThree;

  public final View dividerTwo;

  public final FloatingActionButton actionButton;

  /**
   * Three parameter names differ from their fields: progressBar, scrollPanel and groupPanel. The
   * argument positions here, not the lookup order in bind, decide which view lands in which field.
   */
  private ProgressPanelBinding(ConstraintLayout rootView, ImageView backButton,
      TextView labelEight, TextView playerNamesText, TextView labelFour,
      TextView vTimer, TextView dateText, TextView vStartBtn,
      TextView labelSix, TextView gameTypeText, TextView labelTwo,
      ProgressBar progressBar, ScrollView scrollPanel,
      TextView titleText, Group groupPanel, View dividerFour,
      View dividerOne, View dividerThree, View dividerTwo,
      FloatingActionButton actionButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.labelEight = labelEight;
    this.playerNamesText = playerNamesText;
    this.labelFour = labelFour;
    this.vTimer = vTimer;
    this.dateText = dateText;
    this.vStartBtn = vStartBtn;
    this.labelSix = labelSix;
    this.gameTypeText = gameTypeText;
    this.labelTwo = labelTwo;
    this.progressCircular = progressBar;
    this.resultContainer = scrollPanel;
    this.titleText = titleText;
    this.groupShare = groupPanel;
    this.dividerFour = dividerFour;
    this.dividerOne = dividerOne;
    this.dividerThree = dividerThree;
    this.dividerTwo = dividerTwo;
    this.actionButton = actionButton;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ProgressPanelBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_game_waiting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ProgressPanelBinding bind(View rootView) {
    int id;
    missingId: {
      // Lookups begin with the group, progress bar and scroll container before the header views,
      // and that is also the order in which missing ids are reported.
      id = R.id.groupShare;
      Group groupPanel = ViewBindings.findChildViewById(rootView, id);
      if (groupPanel == null) {
        break missingId;
      }

      id = R.id.progressCircular;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.resultContainer;
      ScrollView scrollPanel = ViewBindings.findChildViewById(rootView, id);
      if (scrollPanel == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.labelOne;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.dividerOne;
      View dividerOne = ViewBindings.findChildViewById(rootView, id);
      if (dividerOne == null) {
        break missingId;
      }

      id = R.id.labelTwo;
      TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      // The footerItem view is stored as gameTypeText.
      id = R.id.footerItem;
      TextView gameTypeText = ViewBindings.findChildViewById(rootView, id);
      if (gameTypeText == null) {
        break missingId;
      }

      id = R.id.dividerTwo;
      View dividerTwo = ViewBindings.findChildViewById(rootView, id);
      if (dividerTwo == null) {
        break missingId;
      }

      id = R.id.labelFour;
      TextView labelFour = ViewBindings.findChildViewById(rootView, id);
      if (labelFour == null) {
        break missingId;
      }

      id = R.id.labelFive;
      TextView playerNamesText = ViewBindings.findChildViewById(rootView, id);
      if (playerNamesText == null) {
        break missingId;
      }

      id = R.id.dividerThree;
      View dividerThree = ViewBindings.findChildViewById(rootView, id);
      if (dividerThree == null) {
        break missingId;
      }

      id = R.id.labelSix;
      TextView labelSix = ViewBindings.findChildViewById(rootView, id);
      if (labelSix == null) {
        break missingId;
      }

      // The divider id is stored as dividerFour.
      id = R.id.divider;
      View dividerFour = ViewBindings.findChildViewById(rootView, id);
      if (dividerFour == null) {
        break missingId;
      }

      id = R.id.actionButton;
      // Asking for FloatingActionButton makes the generic assignment cast, so a plain view under
      // this id throws ClassCastException instead of breaking out.
      FloatingActionButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.vStartBtn;
      TextView vStartBtn = ViewBindings.findChildViewById(rootView, id);
      if (vStartBtn == null) {
        break missingId;
      }

      id = R.id.labelEight;
      TextView labelEight = ViewBindings.findChildViewById(rootView, id);
      if (labelEight == null) {
        break missingId;
      }

      id = R.id.vTimer;
      TextView vTimer = ViewBindings.findChildViewById(rootView, id);
      if (vTimer == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Arguments follow the constructor's order, not the lookup order above. For example,
      // labelEight, found near the end, is passed third.
      return new ProgressPanelBinding((ConstraintLayout) rootView, backButton, labelEight, playerNamesText,
          labelFour, vTimer, dateText, vStartBtn, labelSix, gameTypeText, labelTwo, progressBar,
          scrollPanel, titleText, groupPanel, dividerFour, dividerOne, dividerThree, dividerTwo,
          actionButton);
    }
    // Reached only by a break, with id still holding the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
