/*
 * Exposes the views of the fragment_photo_id_main_bottomsheet layout along with one nullable
 * binding variable, mDto, of type PhotoIdBottomSheedDto. The static inflate and bind methods
 * create an instance from that layout through ViewDataBinding. setDto is abstract so the subclass
 * can mark the variable dirty and rebuild the title, subtitle, main icon, download size and button
 * visibility from it. Replacing the dto is how callers change what the sheet shows.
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

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.photoid.PhotoIdBottomSheedDto;

public abstract class FragmentPhotoIdMainBottomsheetBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnChoosePhoto;

  @NonNull
  public final ImageView btnMainAction;

  @NonNull
  public final TextView btnUpdate;

  @NonNull
  public final TextView btnUseDg;

  @NonNull
  public final TextView downloadSize;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Null until setDto is called; the subclass treats a null dto as installed, updateAvailable and
   * dgAvailable all false with no download size.
   */
  @Bindable
  protected PhotoIdBottomSheedDto mDto;

  /**
   * The seven views arrive already cast from the subclass's bindings array, and the subclass
   * passes 0 for _localFieldCount.
   */
  protected FragmentPhotoIdMainBottomsheetBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnChoosePhoto, ImageView btnMainAction, TextView btnUpdate,
      TextView btnUseDg, TextView downloadSize, TextView subtitle, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnChoosePhoto = btnChoosePhoto;
    this.btnMainAction = btnMainAction;
    this.btnUpdate = btnUpdate;
    this.btnUseDg = btnUseDg;
    this.downloadSize = downloadSize;
    this.subtitle = subtitle;
    this.title = title;
  }

  /**
   * The subclass does not watch the dto, so values changed inside it show only after setDto is
   * called again.
   */
  public abstract void setDto(@Nullable PhotoIdBottomSheedDto dto);

  @Nullable
  public PhotoIdBottomSheedDto getDto() {
    // Returns the last value given to setDto, or null.
    return mDto;
  }

  @NonNull
  public static FragmentPhotoIdMainBottomsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPhotoIdMainBottomsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload ends in inflateInternal with this layout resource, with or without a
    // root.
    return ViewDataBinding.<FragmentPhotoIdMainBottomsheetBinding>inflateInternal(inflater, R.layout.fragment_photo_id_main_bottomsheet, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPhotoIdMainBottomsheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPhotoIdMainBottomsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentPhotoIdMainBottomsheetBinding>inflateInternal(inflater, R.layout.fragment_photo_id_main_bottomsheet, null, false, component);
  }

  public static FragmentPhotoIdMainBottomsheetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPhotoIdMainBottomsheetBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes view was inflated from fragment_photo_id_main_bottomsheet.
    return (FragmentPhotoIdMainBottomsheetBinding)bind(component, view, R.layout.fragment_photo_id_main_bottomsheet);
  }
}
