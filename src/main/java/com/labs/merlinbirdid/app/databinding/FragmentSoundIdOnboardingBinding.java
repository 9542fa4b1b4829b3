/*
 * Wraps the fragment_sound_id_onboarding layout, whose ConstraintLayout root holds a ViewPager2, a
 * SpringDotsIndicator and a next button. Callers inflate the layout or bind an existing view, then
 * use the fields to set up paging. Nothing here connects the indicator to the pager. bind either
 * returns a holder with every field set or throws, naming the first view it could not find.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.labs.merlinbirdid.app.R;
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator;

public final class FragmentSoundIdOnboardingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton next;

  @NonNull
  public final SpringDotsIndicator springDotsIndicator;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentSoundIdOnboardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton next, @NonNull SpringDotsIndicator springDotsIndicator,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.next = next;
    this.springDotsIndicator = springDotsIndicator;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSoundIdOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSoundIdOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given to the inflater only for layout parameters. When attachToParent is true, the
    // root is added to parent afterwards, before bind runs.
    View root = inflater.inflate(R.layout.fragment_sound_id_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSoundIdOnboardingBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go next, spring_dots_indicator, viewPager. This order decides which ID the exception
    // names when more than one view is absent.
    missingId: {
      id = R.id.next;
      MaterialButton next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.spring_dots_indicator;
      SpringDotsIndicator springDotsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (springDotsIndicator == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is assumed to be a ConstraintLayout, and any other root type fails this cast.
      return new FragmentSoundIdOnboardingBinding((ConstraintLayout) rootView, next,
          springDotsIndicator, viewPager);
    }
    // Only a break lands here, and id then holds the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
