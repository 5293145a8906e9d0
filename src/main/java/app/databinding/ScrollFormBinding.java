/*
 * Binds fragment_game_create, a ScrollView root, to typed fields. bind looks up two texts, a
 * ConstraintLayout and five included rows. For each row it finds the row's root view by id, hands
 * it to RowItemBinding.bind and stores the nested binding instead of the view. The first id that
 * cannot be found ends the labelled block and is named in a NullPointerException. inflate inflates
 * the layout and calls bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import kr.com.zalvonix.gotcha.R;

public final class ScrollFormBinding {
  private final ScrollView rootView;

  public final TextView bodyText;

  public final ConstraintLayout contentLayout;

  /**
   * Row fields hold nested bindings; the row root views found in bind are not kept as fields of
   * their own.
   */
  public final RowItemBinding footerItem;

  public final RowItemBinding leftItem;

  /**
   * Built from the view under the valueText id.
   */
  public final RowItemBinding rightItem;

  public final ScrollView scrollView;

  /**
   * Filled from the view under the formTitle id.
   */
  public final TextView titleText;

  public final RowItemBinding topItem;

  public final RowItemBinding bottomItem;

  private ScrollFormBinding(ScrollView rootView, TextView bodyText,
      ConstraintLayout contentLayout, RowItemBinding footerItem,
      RowItemBinding leftItem, RowItemBinding rightItem,
      ScrollView scrollView, TextView titleText, RowItemBinding topItem,
      RowItemBinding bottomItem) {
    this.rootView = rootView;
    this.bodyText = bodyText;
    this.contentLayout = contentLayout;
    this.footerItem = footerItem;
    this.leftItem = leftItem;
    this.rightItem = rightItem;
    this.scrollView = scrollView;
    this.titleText = titleText;
    this.topItem = topItem;
    this.bottomItem = bottomItem;
  }

  public ScrollView getRoot() {
    return rootView;
  }

  public static ScrollFormBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_game_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ScrollFormBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.bodyText;
      TextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.footerItem;
      View footerItem = ViewBindings.findChildViewById(rootView, id);
      if (footerItem == null) {
        break missingId;
      }
      // The nested bind runs as soon as its row view is found, even when a later id of this layout
      // will turn out to be missing. Anything it throws propagates out of this bind unchanged.
      RowItemBinding binding_footerItem = RowItemBinding.bind(footerItem);

      id = R.id.leftItem;
      View leftItem = ViewBindings.findChildViewById(rootView, id);
      if (leftItem == null) {
        break missingId;
      }
      RowItemBinding binding_leftItem = RowItemBinding.bind(leftItem);

      id = R.id.formTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.valueText;
      View rightItem = ViewBindings.findChildViewById(rootView, id);
      if (rightItem == null) {
        break missingId;
      }
      RowItemBinding binding_rightItem = RowItemBinding.bind(rightItem);

      id = R.id.topItem;
      View topItem = ViewBindings.findChildViewById(rootView, id);
      if (topItem == null) {
        break missingId;
      }
      RowItemBinding binding_topItem = RowItemBinding.bind(topItem);

      // The cast is placed among the lookups. scrollView and rootView end up as the same object,
      // and a wrong root type throws ClassCastException before bottomItem is checked.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.id.bottomItem;
      View bottomItem = ViewBindings.findChildViewById(rootView, id);
      if (bottomItem == null) {
        break missingId;
      }
      RowItemBinding binding_bottomItem = RowItemBinding.bind(bottomItem);

      // The five nested bindings are passed in constructor order (footer, left, right, top,
      // bottom), which differs from the lookup order above.
      return new ScrollFormBinding((ScrollView) rootView, bodyText, contentLayout,
          binding_footerItem, binding_leftItem, binding_rightItem, scrollView, titleText,
          binding_topItem, binding_bottomItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
