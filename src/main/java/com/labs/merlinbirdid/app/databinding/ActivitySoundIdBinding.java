/*
 * Binds the activity_sound_id layout, whose only referenced view is a FragmentContainerView named
 * navHostFragment, and declares no binding variables. The static inflate overloads inflate that
 * layout through ViewDataBinding, and the bind overloads wrap a view already inflated from it.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.labs.merlinbirdid.app.R;

public abstract class ActivitySoundIdBinding extends ViewDataBinding {
  @NonNull
  public final FragmentContainerView navHostFragment;

  /**
   * navHostFragment is supplied already cast by the subclass; _localFieldCount goes to the base
   * class unchanged.
   */
  protected ActivitySoundIdBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FragmentContainerView navHostFragment) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navHostFragment = navHostFragment;
  }

  @NonNull
  public static ActivitySoundIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated layout is added to root; with false root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySoundIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySoundIdBinding>inflateInternal(inflater, R.layout.activity_sound_id, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySoundIdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySoundIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the result is not attached anywhere.
    return ViewDataBinding.<ActivitySoundIdBinding>inflateInternal(inflater, R.layout.activity_sound_id, null, false, component);
  }

  public static ActivitySoundIdBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySoundIdBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from activity_sound_id.
    return (ActivitySoundIdBinding)bind(component, view, R.layout.activity_sound_id);
  }
}
