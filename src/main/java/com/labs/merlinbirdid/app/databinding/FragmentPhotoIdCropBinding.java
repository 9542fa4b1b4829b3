/*
 * Declares the data-binding view holder for fragment_photo_id_crop: six final view fields and one
 * bindable boolean, mIsDg. The subclass that ViewDataBinding creates supplies setIsDg and
 * refreshes the views from the flag. The inflate and bind overloads without a component fill in
 * DataBindingUtil.getDefaultComponent() and delegate to the overloads that take one. Those
 * overloads go through ViewDataBinding.inflateInternal or the library's bind, which choose the
 * concrete class for the layout.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.photoid.view.FixedFrameImageView;

public abstract class FragmentPhotoIdCropBinding extends ViewDataBinding {
  @NonNull
  public final FixedFrameImageView box;

  @NonNull
  public final MaterialButton btnNext;

  @NonNull
  public final MaterialButton chooseOtherPhoto;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView swaroLogo;

  @NonNull
  public final TextView title;

  /**
   * Holds the last value passed to setIsDg and is read by the subclass when it binds; it is false
   * until something sets it.
   */
  @Bindable
  protected boolean mIsDg;

  protected FragmentPhotoIdCropBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FixedFrameImageView box, MaterialButton btnNext, MaterialButton chooseOtherPhoto,
      ConstraintLayout constraintLayout, ImageView swaroLogo, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.box = box;
    this.btnNext = btnNext;
    this.chooseOtherPhoto = chooseOtherPhoto;
    this.constraintLayout = constraintLayout;
    this.swaroLogo = swaroLogo;
    this.title = title;
  }

  /**
   * Implementations must store the value in mIsDg and schedule a rebind, so that the title text
   * follows the flag.
   */
  public abstract void setIsDg(boolean isDg);

  /**
   * Returns the stored field only and does not force a pending bind to run.
   */
  public boolean getIsDg() {
    return mIsDg;
  }

  @NonNull
  public static FragmentPhotoIdCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component, so that any binding adapters registered on it are used for
    // this layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPhotoIdCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_photo_id_crop and returns the binding that the library
    // creates for it; the result is cast through the generic type parameter.
    return ViewDataBinding.<FragmentPhotoIdCropBinding>inflateInternal(inflater, R.layout.fragment_photo_id_crop, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPhotoIdCropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPhotoIdCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller is responsible for adding the root
    // view to a hierarchy.
    return ViewDataBinding.<FragmentPhotoIdCropBinding>inflateInternal(inflater, R.layout.fragment_photo_id_crop, null, false, component);
  }

  @NonNull
  public static FragmentPhotoIdCropBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPhotoIdCropBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the library returning this layout's binding for a view inflated from
    // fragment_photo_id_crop; the layout id passed here selects that binding.
    return (FragmentPhotoIdCropBinding)bind(component, view, R.layout.fragment_photo_id_crop);
  }
}
