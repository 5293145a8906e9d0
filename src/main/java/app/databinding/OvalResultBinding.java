/*
 * Binds the fragment_group layout, whose root is itself an OvalContainerView, to typed fields.
 * bind casts the root and finds the single GroupResultView child by id, throwing with that id's
 * resource name if it is absent. inflate builds the tree first and then calls bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBindings;

import kr.com.zalvonix.gotcha.func.group.GroupResultView;
import kr.com.zalvonix.gotcha.view.OvalContainerView;

import kr.com.zalvonix.gotcha.R;

public final class OvalResultBinding {
  private final OvalContainerView rootView;

  public final GroupResultView groupResult;

  /**
   * Holds the same object as rootView, set by casting the root in bind.
   */
  public final OvalContainerView ovalContainer;

  private OvalResultBinding(OvalContainerView rootView,
      GroupResultView groupResult, OvalContainerView ovalContainer) {
    this.rootView = rootView;
    this.groupResult = groupResult;
    this.ovalContainer = ovalContainer;
  }

  public OvalContainerView getRoot() {
    return rootView;
  }

  public static OvalResultBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static OvalResultBinding bind(View rootView) {
    int id;
    missingId: {
      // This cast runs before any id is assigned, so its failure surfaces as ClassCastException.
      // id is read only after the break, by which point it is always set.
      OvalContainerView ovalContainer = (OvalContainerView) rootView;

      id = R.id.groupResultView;
      GroupResultView groupResult = ViewBindings.findChildViewById(rootView, id);
      if (groupResult == null) {
        break missingId;
      }

      return new OvalResultBinding((OvalContainerView) rootView, groupResult, ovalContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
