/*
 * Declares the typed view fields and the bindable PackDto of the suggested pack row layout. Every
 * inflate and bind overload delegates to ViewDataBinding's inflateInternal or bind for
 * R.layout.suggested_pack_item. The forms that omit the component use DataBindingUtil's default
 * component. The concrete subclass implements setPack, which stores the pack and refreshes the
 * text views.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto;

/**
 * Data binding for suggested_pack_item.xml. The layout is bound by SuggestedPackItemBindingImpl, which DataBinderMapperImpl
 * creates from the root's tag "layout/suggested_pack_item_0".
 */
public abstract class SuggestedPackItemBinding extends ViewDataBinding {
  /**
   * The four view fields are final and filled once by the constructor from views the generated
   * subclass finds by id.
   */
  @NonNull
  public final TextView title;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView birdCount;

  /**
   * A button handed to callers through this field. The binding itself writes nothing to it.
   */
  @NonNull
  public final MaterialButton install;

  /**
   * Backing field for getPack. It stays null until setPack stores a value.
   */
  @Bindable
  protected PackDto mPack;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields this binding listens to.
   */
  protected SuggestedPackItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView title,
      TextView description,
      TextView birdCount,
      MaterialButton install) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
    this.description = description;
    this.birdCount = birdCount;
    this.install = install;
  }

  /**
   * Implementations must assign mPack, or getPack will keep returning the old value.
   */
  public abstract void setPack(@Nullable PackDto pack);

  @Nullable
  public PackDto getPack() {
    return mPack;
  }

  @NonNull
  public static SuggestedPackItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Equivalent to the deprecated four-argument overload with the default component. attachToRoot
    // decides whether the new view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @Deprecated
  @NonNull
  public static SuggestedPackItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SuggestedPackItemBinding>inflateInternal(inflater, R.layout.suggested_pack_item, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, so the caller must add the returned root to a view
   * tree.
   */
  @NonNull
  public static SuggestedPackItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)} instead.
   */
  @Deprecated
  @NonNull
  public static SuggestedPackItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SuggestedPackItemBinding>inflateInternal(inflater, R.layout.suggested_pack_item, null, false, component);
  }

  /**
   * Binds a view that was already inflated from suggested_pack_item, using the default component.
   */
  public static SuggestedPackItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)} instead.
   */
  @Deprecated
  public static SuggestedPackItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view coming from this layout. The layout id tells the library which
    // binding class to build.
    return (SuggestedPackItemBinding)bind(component, view, R.layout.suggested_pack_item);
  }
}
