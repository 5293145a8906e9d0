/*
 * Turns the inflated activity_main layout into a set of typed fields. inflate creates the views
 * and hands the root to bind, which looks up each child by id in turn. The binding is built only
 * when every child is found; otherwise bind throws, naming the first absent id. The toolbar child
 * is itself passed to GameToolbarBinding.bind, so a gap inside the toolbar is reported from there.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBindings;
import com.google.android.gms.ads.AdView;

import kr.com.zalvonix.gotcha.R;
import kr.com.zalvonix.gotcha.view.GnbView;

/**
 * Typed references to the views of MainActivity. The root DrawerLayout also appears as
 * drawerLayout; gameToolBar binds the included toolbar.
 */
public final class ActivityMainBinding {
  private final DrawerLayout rootView;

  public final AdView adsBanner;

  public final DrawerLayout drawerLayout;

  public final FrameLayout driverContentContainer;

  public final FrameLayout fragmentContainerBody;

  public final GameToolbarBinding gameToolBar;

  public final GnbView gnb;

  private ActivityMainBinding(DrawerLayout rootView, AdView adsBanner, DrawerLayout drawerLayout,
      FrameLayout driverContentContainer, FrameLayout fragmentContainerBody,
      GameToolbarBinding gameToolBar, GnbView gnb) {
    this.rootView = rootView;
    this.adsBanner = adsBanner;
    this.drawerLayout = drawerLayout;
    this.driverContentContainer = driverContentContainer;
    this.fragmentContainerBody = fragmentContainerBody;
    this.gameToolBar = gameToolBar;
    this.gnb = gnb;
  }

  public DrawerLayout getRoot() {
    return rootView;
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for that parent while
    // leaving the attach to the next step; attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each id is set before its lookup so the thrown message names the first one missing.
   */
  public static ActivityMainBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.adsBanner;
      AdView adsBanner = ViewBindings.findChildViewById(rootView, id);
      if (adsBanner == null) {
        break missingId;
      }

      // The root itself is the drawer, so no lookup is needed; a root of any other class throws
      // ClassCastException here.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.driverContentContainer;
      FrameLayout driverContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (driverContentContainer == null) {
        break missingId;
      }

      id = R.id.fragmentContainerBody;
      FrameLayout fragmentContainerBody = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerBody == null) {
        break missingId;
      }

      id = R.id.gameToolBar;
      View gameToolBar = ViewBindings.findChildViewById(rootView, id);
      if (gameToolBar == null) {
        break missingId;
      }
      // Binds the toolbar's own children; if one is absent, GameToolbarBinding.bind throws with
      // that child's id before gnb is checked.
      GameToolbarBinding binding_gameToolBar = GameToolbarBinding.bind(gameToolBar);

      id = R.id.gnb;
      GnbView gnb = ViewBindings.findChildViewById(rootView, id);
      if (gnb == null) {
        break missingId;
      }

      return new ActivityMainBinding((DrawerLayout) rootView, adsBanner, drawerLayout,
          driverContentContainer, fragmentContainerBody, binding_gameToolBar, gnb);
    }
    // Only reached through a break, so id still holds the id that failed; getResourceName turns it
    // into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
