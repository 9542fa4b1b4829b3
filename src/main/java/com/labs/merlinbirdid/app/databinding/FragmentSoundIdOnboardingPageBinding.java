/*
 * Declares the typed data-binding holder for the fragment_sound_id_onboarding_page layout. Its one
 * layout variable is an int position, stored in mPosition. The static inflate and bind methods
 * resolve through ViewDataBinding and cast the result to this type. setPosition is abstract.
 * FragmentSoundIdOnboardingPageBindingImpl implements it by recording the change and requesting a
 * rebind, while getPosition only reads the field.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.labs.merlinbirdid.app.R;

public abstract class FragmentSoundIdOnboardingPageBinding extends ViewDataBinding {
  @Bindable
  protected int mPosition;

  protected FragmentSoundIdOnboardingPageBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setPosition(int Position);

  public int getPosition() {
    return mPosition;
  }

  @NonNull
  public static FragmentSoundIdOnboardingPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The non-deprecated overloads pass DataBindingUtil.getDefaultComponent(). The deprecated ones
    // let a caller supply the component directly.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSoundIdOnboardingPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSoundIdOnboardingPageBinding>inflateInternal(inflater, R.layout.fragment_sound_id_onboarding_page, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSoundIdOnboardingPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSoundIdOnboardingPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSoundIdOnboardingPageBinding>inflateInternal(inflater, R.layout.fragment_sound_id_onboarding_page, null, false, component);
  }

  @NonNull
  public static FragmentSoundIdOnboardingPageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSoundIdOnboardingPageBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding's static bind resolves the binding class registered for this layout ID. The
    // cast assumes view was inflated from fragment_sound_id_onboarding_page.
    return (FragmentSoundIdOnboardingPageBinding)bind(component, view, R.layout.fragment_sound_id_onboarding_page);
  }
}
