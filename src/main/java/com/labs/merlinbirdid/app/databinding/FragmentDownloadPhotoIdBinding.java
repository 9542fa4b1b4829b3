/*
 * Declares the data-bound form of the fragment_download_photo_id layout. It exposes an animation,
 * a download image and two texts as fields. It also holds two bindable variables, a size string
 * and an in-progress flag, whose setters a subclass supplies. The static inflate and bind methods
 * route through the data binding library, using DataBindingUtil's default component unless one is
 * given, and cast the result to this type.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.labs.merlinbirdid.app.R;

public abstract class FragmentDownloadPhotoIdBinding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final ImageView download;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Nullable text value; getSize returns null until setSize is first called.
   */
  @Bindable
  protected String mSize;

  /**
   * A primitive, so it reads false before setIsInProgress is first called.
   */
  @Bindable
  protected boolean mIsInProgress;

  /**
   * Stores the views resolved from the layout; _localFieldCount is passed to the base class
   * unchanged.
   */
  protected FragmentDownloadPhotoIdBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LottieAnimationView animationView, ImageView download,
      TextView subtitle, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.animationView = animationView;
    this.download = download;
    this.subtitle = subtitle;
    this.title = title;
  }

  public abstract void setSize(@Nullable String size);

  @Nullable
  public String getSize() {
    return mSize;
  }

  public abstract void setIsInProgress(boolean isInProgress);

  public boolean getIsInProgress() {
    return mIsInProgress;
  }

  @NonNull
  public static FragmentDownloadPhotoIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component; the root is attached only when
    // attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDownloadPhotoIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_download_photo_id and returns the binding the library
    // creates for it, typed as this class.
    return ViewDataBinding.<FragmentDownloadPhotoIdBinding>inflateInternal(inflater, R.layout.fragment_download_photo_id, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDownloadPhotoIdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDownloadPhotoIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add the returned root to a
    // view hierarchy itself.
    return ViewDataBinding.<FragmentDownloadPhotoIdBinding>inflateInternal(inflater, R.layout.fragment_download_photo_id, null, false, component);
  }

  public static FragmentDownloadPhotoIdBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDownloadPhotoIdBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds an existing view as fragment_download_photo_id and casts the library's result to this
    // type.
    return (FragmentDownloadPhotoIdBinding)bind(component, view, R.layout.fragment_download_photo_id);
  }
}
