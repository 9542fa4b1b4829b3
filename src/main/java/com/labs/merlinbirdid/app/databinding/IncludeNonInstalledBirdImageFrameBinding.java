/*
 * Declares the typed handles for a bird image frame layout and one bindable flag, isInstalled, and
 * offers static factories that inflate or bind that layout. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with the same layout resource. Both bind overloads end in the
 * base bind call. The concrete subclass decides how the flag reaches the views. The shorter,
 * non-deprecated overloads only fill in the default binding component.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.labs.merlinbirdid.app.R;

/**
 * Data binding for include_non_installed_bird_image_frame.xml. The layout is bound by IncludeNonInstalledBirdImageFrameBindingImpl, which DataBinderMapperImpl
 * creates from the root's tag "layout/include_non_installed_bird_image_frame_0".
 */
public abstract class IncludeNonInstalledBirdImageFrameBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout nonInstalledBirdFrame;

  @NonNull
  public final ImageView background;

  @NonNull
  public final ImageView thumbnail;

  /**
   * Holds the last value passed to setIsInstalled and stays false until the first call;
   * getIsInstalled reads it directly.
   */
  @Bindable
  protected boolean mIsInstalled;

  /**
   * Receives views the subclass has already located. _localFieldCount goes to the base class,
   * which uses it to size its tracking of observable fields.
   */
  protected IncludeNonInstalledBirdImageFrameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout nonInstalledBirdFrame,
      ImageView background,
      ImageView thumbnail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nonInstalledBirdFrame = nonInstalledBirdFrame;
    this.background = background;
    this.thumbnail = thumbnail;
  }

  /**
   * getIsInstalled returns mIsInstalled, so an implementation must store the value there for the
   * getter to see it.
   */
  public abstract void setIsInstalled(boolean isInstalled);

  public boolean getIsInstalled() {
    return mIsInstalled;
  }

  @NonNull
  public static IncludeNonInstalledBirdImageFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the deprecated overload with the default component, so both overloads share one
    // inflate path.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @Deprecated
  @NonNull
  public static IncludeNonInstalledBirdImageFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<IncludeNonInstalledBirdImageFrameBinding>inflateInternal(inflater, R.layout.include_non_installed_bird_image_frame, root, attachToRoot, component);
  }

  @NonNull
  public static IncludeNonInstalledBirdImageFrameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)} instead.
   */
  @Deprecated
  @NonNull
  public static IncludeNonInstalledBirdImageFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the inflated view comes back detached and the caller must
    // add it to a parent.
    return ViewDataBinding.<IncludeNonInstalledBirdImageFrameBinding>inflateInternal(inflater, R.layout.include_non_installed_bird_image_frame, null, false, component);
  }

  public static IncludeNonInstalledBirdImageFrameBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)} instead.
   */
  @Deprecated
  public static IncludeNonInstalledBirdImageFrameBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the base match the view to this layout; the cast succeeds only when the
    // binding found was made for this layout.
    return (IncludeNonInstalledBirdImageFrameBinding)bind(component, view, R.layout.include_non_installed_bird_image_frame);
  }
}
