/*
 * Declares the typed handle for the include_sound_id_live_best_matches_header layout. It exposes
 * six views: a constraint Barrier and Guideline, a Lottie animation view and three text views. It
 * also holds two bindable values, a date-and-location string and a paused flag. The static inflate
 * and bind methods route through ViewDataBinding with this layout id and cast the result. Both
 * setters are abstract, so a subclass decides how each value reaches the views, and the getters
 * return the stored values, which are null until set.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.labs.merlinbirdid.app.R;

public abstract class IncludeSoundIdLiveBestMatchesHeaderBinding extends ViewDataBinding {
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final TextView bestMatches;

  @NonNull
  public final LottieAnimationView birdDetectedLottieLoop;

  @NonNull
  public final Guideline guidelineOneThird;

  @NonNull
  public final TextView hearingBird;

  @NonNull
  public final TextView label;

  /**
   * Nullable string kept for the subclass setter, returned as is by the getter.
   */
  @Bindable
  protected String mDateAndLocation;

  /**
   * Boxed Boolean, so it has three states: null before any set, true or false. Code reading it
   * must allow for null.
   */
  @Bindable
  protected Boolean mIsPaused;

  /**
   * Stores the six views that the subclass located in the inflated layout. The fields are final,
   * so they stay fixed for the binding's lifetime.
   */
  protected IncludeSoundIdLiveBestMatchesHeaderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Barrier barrier, TextView bestMatches,
      LottieAnimationView birdDetectedLottieLoop, Guideline guidelineOneThird,
      TextView hearingBird, TextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.bestMatches = bestMatches;
    this.birdDetectedLottieLoop = birdDetectedLottieLoop;
    this.guidelineOneThird = guidelineOneThird;
    this.hearingBird = hearingBird;
    this.label = label;
  }

  public abstract void setDateAndLocation(@Nullable String dateAndLocation);

  @Nullable
  public String getDateAndLocation() {
    return mDateAndLocation;
  }

  public abstract void setIsPaused(@Nullable Boolean isPaused);

  @Nullable
  public Boolean getIsPaused() {
    return mIsPaused;
  }

  @NonNull
  public static IncludeSoundIdLiveBestMatchesHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncludeSoundIdLiveBestMatchesHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated view is added to root. Otherwise root only supplies
    // layout parameters.
    return ViewDataBinding.<IncludeSoundIdLiveBestMatchesHeaderBinding>inflateInternal(inflater, R.layout.include_sound_id_live_best_matches_header, root, attachToRoot, component);
  }

  @NonNull
  public static IncludeSoundIdLiveBestMatchesHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncludeSoundIdLiveBestMatchesHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Has no parent and no attach, so the caller must place the returned root in a hierarchy.
    return ViewDataBinding.<IncludeSoundIdLiveBestMatchesHeaderBinding>inflateInternal(inflater, R.layout.include_sound_id_live_best_matches_header, null, false, component);
  }

  public static IncludeSoundIdLiveBestMatchesHeaderBinding bind(@NonNull View view) {
    // Uses the default component, like the inflate overloads.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IncludeSoundIdLiveBestMatchesHeaderBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Expects a view inflated from this layout, and narrows the looked-up binding to this type
    // with a cast.
    return (IncludeSoundIdLiveBestMatchesHeaderBinding)bind(component, view, R.layout.include_sound_id_live_best_matches_header);
  }
}
