/*
 * Wraps a layout whose ScrollView root contains a FragmentContainerView with id nugget_detail, a
 * slot into which a fragment can be placed. inflate creates the view tree and passes it to bind.
 * bind finds the container by id and either returns the binding or throws, naming the missing id.
 */
package edu.nornedor.birds.merlin.nuggets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import edu.nornedor.birds.merlin.nuggets.R;

public final class ActivityNuggetDetailTestBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final FragmentContainerView nuggetDetail;

  private ActivityNuggetDetailTestBinding(@NonNull ScrollView rootView,
      @NonNull FragmentContainerView nuggetDetail) {
    this.rootView = rootView;
    this.nuggetDetail = nuggetDetail;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNuggetDetailTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNuggetDetailTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag returns the inflated ScrollView rather than the parent. Adding the view by
    // hand afterwards gives the same result as attaching, but then parent must not be null.
    View root = inflater.inflate(R.layout.activity_nugget_detail_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNuggetDetailTestBinding bind(@NonNull View rootView) {
    int id;
    // If the child is missing, breaking out of this block skips the return, and the code after it
    // builds the error message from id.
    missingId: {
      id = R.id.nugget_detail;
      FragmentContainerView nuggetDetail = ViewBindings.findChildViewById(rootView, id);
      if (nuggetDetail == null) {
        break missingId;
      }

      return new ActivityNuggetDetailTestBinding((ScrollView) rootView, nuggetDetail);
    }
    // getResourceName gives the full "package:id/nugget_detail" form, so the message names the
    // exact resource that the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
