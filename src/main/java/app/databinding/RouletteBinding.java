/*
 * Gives typed access to fragment_roulette_result: a ConstraintLayout root holding a text, a
 * RouletteTriangleView and a RouletteView. bind finds the three children by id in that order and
 * throws with the resource name of the first absent one. Otherwise it returns a binding whose
 * containerLayout and root refer to the same view. inflate inflates the layout and calls bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import kr.com.zalvonix.gotcha.roulette.RouletteTriangleView;
import kr.com.zalvonix.gotcha.roulette.RouletteView;

import kr.com.zalvonix.gotcha.R;

public final class RouletteBinding {
  private final ConstraintLayout rootView;

  public final ConstraintLayout containerLayout;

  /**
   * Filled from the view under the backToNames id.
   */
  public final TextView titleText;

  public final RouletteTriangleView triangleView;

  public final RouletteView rouletteView;

  private RouletteBinding(ConstraintLayout rootView,
      ConstraintLayout containerLayout, TextView titleText,
      RouletteTriangleView triangleView, RouletteView rouletteView) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.titleText = titleText;
    this.triangleView = triangleView;
    this.rouletteView = rouletteView;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static RouletteBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_roulette_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RouletteBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.backToNames;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.rouletteTriangleView;
      // These lookups ask for the app's own view classes, so a view of another class under the
      // same id fails at the assignment with ClassCastException.
      RouletteTriangleView triangleView = ViewBindings.findChildViewById(rootView, id);
      if (triangleView == null) {
        break missingId;
      }

      id = R.id.rouletteView;
      RouletteView rouletteView = ViewBindings.findChildViewById(rootView, id);
      if (rouletteView == null) {
        break missingId;
      }

      // The cast comes after all three lookups. A wrong root type here yields ClassCastException
      // rather than the missing-view message.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      return new RouletteBinding((ConstraintLayout) rootView, containerLayout, titleText, triangleView, rouletteView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
