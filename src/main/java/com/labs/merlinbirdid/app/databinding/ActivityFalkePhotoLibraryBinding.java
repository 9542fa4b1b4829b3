/*
 * Abstract binding for the photo library activity layout. It exposes the layout's toolbar and the
 * fragment container that hosts navigation. The static inflate and bind methods go through
 * ViewDataBinding with R.layout.activity_falke_photo_library, which returns the concrete subclass
 * for that layout. The deprecated overloads take an explicit binding component; the others pass
 * DataBindingUtil's default.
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

import com.google.android.material.appbar.MaterialToolbar;
import com.labs.merlinbirdid.app.R;

/**
 * Data binding for activity_falke_photo_library.xml. The layout is bound by ActivityFalkePhotoLibraryBindingImpl, which DataBinderMapperImpl
 * creates from the root's tag "layout/activity_falke_photo_library_0".
 */
public abstract class ActivityFalkePhotoLibraryBinding extends ViewDataBinding {
  /**
   * Set once in the constructor from the view the subclass found by id in the inflated layout.
   */
  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final FragmentContainerView navHostFragment;


  /**
   * _localFieldCount is passed to ViewDataBinding as the number of observable fields this binding
   * tracks.
   */
  protected ActivityFalkePhotoLibraryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialToolbar toolbar,
      FragmentContainerView navHostFragment) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.navHostFragment = navHostFragment;
  }

  @NonNull
  public static ActivityFalkePhotoLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @Deprecated
  @NonNull
  public static ActivityFalkePhotoLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns its binding; root and attachToRoot act as
    // they do for LayoutInflater.
    return ViewDataBinding.<ActivityFalkePhotoLibraryBinding>inflateInternal(inflater, R.layout.activity_falke_photo_library, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFalkePhotoLibraryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)} instead.
   */
  @Deprecated
  @NonNull
  public static ActivityFalkePhotoLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller adds the root view itself.
    return ViewDataBinding.<ActivityFalkePhotoLibraryBinding>inflateInternal(inflater, R.layout.activity_falke_photo_library, null, false, component);
  }

  public static ActivityFalkePhotoLibraryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)} instead.
   */
  @Deprecated
  public static ActivityFalkePhotoLibraryBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from this layout, identified by the layout id given here.
    return (ActivityFalkePhotoLibraryBinding)bind(component, view, R.layout.activity_falke_photo_library);
  }
}
