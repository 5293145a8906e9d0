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

/**
 * Typed references to the views of one inflated layout. All fields are non-null after bind returns
 * normally.
 */
public final class ProgressPanelBinding {
  private final ConstraintLayout rootView;

  public final ImageView iconImage;

  public final TextView labelEight;

  public final TextView labelFive;

  public final TextView labelFour;

  public final TextView labelNine;

  public final TextView labelOne;

  public final TextView labelSeven;

  public final TextView labelSix;

  public final TextView labelThree;

  public final TextView labelTwo;

  public final ProgressBar progressCircular;

  public final ScrollView resultContainer;

  public final TextView titleText;

  public final Group groupShare;

  public final View dividerFour;

  public final View dividerOne;

  public final View dividerThree;

  public final View dividerTwo;

  public final FloatingActionButton actionButton;

  /** The countdown text (labelNine). */
  public final TextView vTimer;

  /** The start button shown once the countdown is over (labelSeven). */
  public final TextView vStartBtn;

  /**
   * Most parameters share the types TextView or View. Swapping two arguments still compiles and
   * silently binds the wrong view. The call in bind must follow this order, which differs from the
   * lookup order.
   */
  private ProgressPanelBinding(ConstraintLayout rootView, ImageView iconImage,
      TextView labelEight, TextView labelFive, TextView labelFour,
      TextView labelNine, TextView labelOne, TextView labelSeven,
      TextView labelSix, TextView labelThree, TextView labelTwo,
      ProgressBar progressBar, ScrollView scrollPanel,
      TextView titleText, Group groupPanel, View dividerFour,
      View dividerOne, View dividerThree, View dividerTwo,
      FloatingActionButton actionButton) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.labelEight = labelEight;
    this.labelFive = labelFive;
    this.labelFour = labelFour;
    this.labelNine = labelNine;
    this.labelOne = labelOne;
    this.labelSeven = labelSeven;
    this.labelSix = labelSix;
    this.labelThree = labelThree;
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
    this.vTimer = labelNine;
    this.vStartBtn = labelSeven;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching so layout params come from the parent, then attaches only when
   * asked. Passing attachToParent true with a null parent fails at addView.
   */
  public static ProgressPanelBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_game_waiting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order only decides which id is reported when several are missing. Each id is stored
   * before its lookup so the report matches the failing one.
   */
  public static ProgressPanelBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.groupShare;
      // A view with this id but not a Group throws ClassCastException here, not the missing-view
      // error.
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
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.labelOne;
      TextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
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

      id = R.id.footerItem;
      TextView labelThree = ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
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
      TextView labelFive = ViewBindings.findChildViewById(rootView, id);
      if (labelFive == null) {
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

      id = R.id.divider;
      View dividerFour = ViewBindings.findChildViewById(rootView, id);
      if (dividerFour == null) {
        break missingId;
      }

      id = R.id.actionButton;
      FloatingActionButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.vStartBtn;
      TextView labelSeven = ViewBindings.findChildViewById(rootView, id);
      if (labelSeven == null) {
        break missingId;
      }

      id = R.id.labelEight;
      TextView labelEight = ViewBindings.findChildViewById(rootView, id);
      if (labelEight == null) {
        break missingId;
      }

      id = R.id.vTimer;
      TextView labelNine = ViewBindings.findChildViewById(rootView, id);
      if (labelNine == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast only after every lookup has succeeded. A wrong root type surfaces as
      // ClassCastException rather than the missing-view message.
      return new ProgressPanelBinding((ConstraintLayout) rootView, iconImage, labelEight, labelFive,
          labelFour, labelNine, labelOne, labelSeven, labelSix, labelThree, labelTwo, progressBar,
          scrollPanel, titleText, groupPanel, dividerFour, dividerOne, dividerThree, dividerTwo,
          actionButton);
    }
    // Reached only by break. id holds the first value whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
