/*
 * Gives typed fields for the eight children of the game_toolbar layout, whose root is a
 * LinearLayout. ActivityMainBinding.bind calls bind with the included toolbar view; inflate is the
 * standalone path that creates the layout first. bind checks the children in a fixed order and
 * throws for the first one it cannot find, so a layout with several absent ids reports only the
 * earliest.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import kr.com.zalvonix.gotcha.R;

/**
 * Typed references to the views of the included toolbar layout of MainActivity.
 */
public final class GameToolbarBinding {
  private final LinearLayout rootView;

  public final TextView addCounts;

  public final TextView btnCount;

  public final ImageView btnMenu;

  public final TextView gameCounts;

  public final ProgressBar progressBar;

  public final TextView toolbarTitle;

  public final View vNewRedDot;

  public final LinearLayout vToolbar;

  private GameToolbarBinding(LinearLayout rootView, TextView addCounts, TextView btnCount,
      ImageView btnMenu, TextView gameCounts, ProgressBar progressBar, TextView toolbarTitle,
      View vNewRedDot, LinearLayout vToolbar) {
    this.rootView = rootView;
    this.addCounts = addCounts;
    this.btnCount = btnCount;
    this.btnMenu = btnMenu;
    this.gameCounts = gameCounts;
    this.progressBar = progressBar;
    this.toolbarTitle = toolbarTitle;
    this.vNewRedDot = vNewRedDot;
    this.vToolbar = vToolbar;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static GameToolbarBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent shapes the root's layout params only; attaching happens below when attachToParent
    // is true, and a null parent then throws.
    View root = inflater.inflate(R.layout.game_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each id is set before its lookup so the thrown message names the first one missing.
   */
  public static GameToolbarBinding bind(View rootView) {
    int id;
    missingId: {
      // The lookup order, addCounts through vToolbar, decides which id the message names when more
      // than one is absent.
      id = R.id.addCounts;
      TextView addCounts = ViewBindings.findChildViewById(rootView, id);
      if (addCounts == null) {
        break missingId;
      }

      id = R.id.btnCount;
      TextView btnCount = ViewBindings.findChildViewById(rootView, id);
      if (btnCount == null) {
        break missingId;
      }

      id = R.id.btnMenu;
      ImageView btnMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnMenu == null) {
        break missingId;
      }

      id = R.id.gameCounts;
      TextView gameCounts = ViewBindings.findChildViewById(rootView, id);
      if (gameCounts == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.vNewRedDot;
      // Typed as a plain View, so a view of any class with this id passes.
      View vNewRedDot = ViewBindings.findChildViewById(rootView, id);
      if (vNewRedDot == null) {
        break missingId;
      }

      id = R.id.vToolbar;
      // vToolbar is a child LinearLayout found by id, separate from the root LinearLayout cast
      // below.
      LinearLayout vToolbar = ViewBindings.findChildViewById(rootView, id);
      if (vToolbar == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a LinearLayout throws
      // ClassCastException only after every child was found.
      return new GameToolbarBinding((LinearLayout) rootView, addCounts, btnCount, btnMenu,
          gameCounts, progressBar, toolbarTitle, vNewRedDot, vToolbar);
    }
    // Reached only by a break; getResourceName turns the failing id into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
