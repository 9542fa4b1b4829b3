/*
 * Gives typed access to the activity_packs_by_species layout: a FrameLayout root holding one
 * FragmentContainerView. inflate builds the layout and passes its root to bind, which looks the
 * container up by id and throws if it is absent.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.labs.merlinbirdid.app.R;

public final class ActivityPacksBySpeciesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FragmentContainerView navHostActivityPacksBySpecies;

  private ActivityPacksBySpeciesBinding(@NonNull FrameLayout rootView,
      @NonNull FragmentContainerView navHostActivityPacksBySpecies) {
    this.rootView = rootView;
    this.navHostActivityPacksBySpecies = navHostActivityPacksBySpecies;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPacksBySpeciesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPacksBySpeciesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while not attaching still lets it supply layout params. The explicit
    // addView then attaches only on request, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.activity_packs_by_species, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPacksBySpeciesBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives one error exit. id holds the id being looked up, so the message
    // names the view that was missing.
    missingId: {
      id = R.id.nav_host_activity_packs_by_species;
      FragmentContainerView navHostActivityPacksBySpecies = ViewBindings.findChildViewById(rootView, id);
      if (navHostActivityPacksBySpecies == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout.
      return new ActivityPacksBySpeciesBinding((FrameLayout) rootView, navHostActivityPacksBySpecies);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
