/*
 * Declares the typed view fields and three bindable values (a PackDto, an installed flag and a
 * status string) for the pack_item layout, leaving the setters abstract for a concrete subclass.
 * The inflate and bind entry points delegate to ViewDataBinding and DataBindingUtil with the
 * default binding component, and the result is cast to this type. Getters read the protected
 * fields that the subclass's setters write.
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
import com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto;

/**
 * Data binding for pack_item.xml. The layout is bound by PackItemBindingImpl, which DataBinderMapperImpl
 * creates from the root's tag "layout/pack_item_0".
 */
public abstract class PackItemBinding extends ViewDataBinding {
  /**
   * Set once by the constructor from the view tree passed in by the subclass.
   */
  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView status;

  @Bindable
  protected PackDto mPack;

  /**
   * A primitive, so it reads false until a setter changes it.
   */
  @Bindable
  protected boolean mIsInstalled;

  /**
   * Holds the text shown in the status view; null clears that view on the next rebind.
   */
  @Bindable
  protected String mStatusText;

  protected PackItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView thumbnail,
      TextView title,
      TextView description,
      TextView status) {
    // _localFieldCount is the number of observable fields the binding listens to.
    super(_bindingComponent, _root, _localFieldCount);
    this.thumbnail = thumbnail;
    this.title = title;
    this.description = description;
    this.status = status;
  }

  /**
   * Each setter is implemented by the subclass, which stores the value, marks its dirty bit and
   * schedules a rebind.
   */
  public abstract void setPack(@Nullable PackDto pack);

  @Nullable
  public PackDto getPack() {
    return mPack;
  }

  public abstract void setIsInstalled(boolean isInstalled);

  public boolean getIsInstalled() {
    return mIsInstalled;
  }

  public abstract void setStatusText(@Nullable String statusText);

  @Nullable
  public String getStatusText() {
    return mStatusText;
  }

  @NonNull
  public static PackItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the application-wide default component, which is null unless one has been set through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @Deprecated
  @NonNull
  public static PackItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.pack_item and binds it through DataBindingUtil, returning
    // the binding created for that layout.
    return ViewDataBinding.<PackItemBinding>inflateInternal(inflater, R.layout.pack_item, root, attachToRoot, component);
  }

  @NonNull
  public static PackItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, then binds with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)} instead.
   */
  @Deprecated
  @NonNull
  public static PackItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes null and false, so the root gets no container layout params and is returned
    // unattached.
    return ViewDataBinding.<PackItemBinding>inflateInternal(inflater, R.layout.pack_item, null, false, component);
  }

  public static PackItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)} instead.
   */
  @Deprecated
  public static PackItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the binding created for R.layout.pack_item is a PackItemBinding.
    return (PackItemBinding)bind(component, view, R.layout.pack_item);
  }
}
