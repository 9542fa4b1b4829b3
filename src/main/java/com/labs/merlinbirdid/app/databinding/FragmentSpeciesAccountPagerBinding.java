/*
 * Wraps the species account pager layout: inflates it, finds its ViewPager2 child by id and
 * returns both, with the root as a FrameLayout.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.labs.merlinbirdid.app.R;

public final class FragmentSpeciesAccountPagerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewPager2 speciesAccountPager;

  private FragmentSpeciesAccountPagerBinding(@NonNull FrameLayout rootView,
      @NonNull ViewPager2 speciesAccountPager) {
    this.rootView = rootView;
    this.speciesAccountPager = speciesAccountPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpeciesAccountPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpeciesAccountPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and then added by hand, so the parent's layout parameters are used either
    // way; parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_species_account_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpeciesAccountPagerBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block returns on success; if no pager is found it breaks out to the throw, whose
    // message carries the id's resource name. The root must be a FrameLayout or the cast fails.
    missingId: {
      id = R.id.species_account_pager;
      ViewPager2 speciesAccountPager = ViewBindings.findChildViewById(rootView, id);
      if (speciesAccountPager == null) {
        break missingId;
      }

      return new FragmentSpeciesAccountPagerBinding((FrameLayout) rootView, speciesAccountPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
