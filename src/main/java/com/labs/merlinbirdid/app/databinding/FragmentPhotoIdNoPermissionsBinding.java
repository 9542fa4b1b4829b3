/*
 * Declares the data-binding view holder for fragment_photo_id_no_permissions, with one final
 * Button field and one bindable String, mText. The concrete subclass supplies setText and puts
 * mText into a text view that is not exposed here. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to the overloads that take one. Those overloads go through
 * ViewDataBinding.inflateInternal or the library's bind for this layout.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.labs.merlinbirdid.app.R;

public abstract class FragmentPhotoIdNoPermissionsBinding extends ViewDataBinding {
  @NonNull
  public final Button openSettings;

  /**
   * Holds the text last given to setText; it is null until set, and the subclass passes it to the
   * view as it is.
   */
  @Bindable
  protected String mText;

  protected FragmentPhotoIdNoPermissionsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button openSettings) {
    super(_bindingComponent, _root, _localFieldCount);
    this.openSettings = openSettings;
  }

  /**
   * Implementations store the string and schedule a rebind; null is accepted.
   */
  public abstract void setText(@Nullable String text);

  @Nullable
  public String getText() {
    // Returns the stored field only; a pending rebind may not have pushed it to the view yet.
    return mText;
  }

  @NonNull
  public static FragmentPhotoIdNoPermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component supplies any app-wide binding adapters for this layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPhotoIdNoPermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and builds its binding, attaching the root only when
    // attachToRoot is true.
    return ViewDataBinding.<FragmentPhotoIdNoPermissionsBinding>inflateInternal(inflater, R.layout.fragment_photo_id_no_permissions, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPhotoIdNoPermissionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPhotoIdNoPermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add the root view to a
    // hierarchy.
    return ViewDataBinding.<FragmentPhotoIdNoPermissionsBinding>inflateInternal(inflater, R.layout.fragment_photo_id_no_permissions, null, false, component);
  }

  @NonNull
  public static FragmentPhotoIdNoPermissionsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPhotoIdNoPermissionsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Passing this layout's id makes the library build the matching binding, and that is why the
    // cast holds.
    return (FragmentPhotoIdNoPermissionsBinding)bind(component, view, R.layout.fragment_photo_id_no_permissions);
  }
}
