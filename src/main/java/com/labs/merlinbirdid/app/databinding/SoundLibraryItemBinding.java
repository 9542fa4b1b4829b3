/*
 * Declares the typed view fields and the bindable SoundLibraryItem of the sound library row
 * layout. Every inflate and bind overload ends in a ViewDataBinding inflateInternal or bind call
 * for R.layout.sound_library_item. The two-argument forms that take no component fill in
 * DataBindingUtil's default component. The concrete subclass decides how setItem stores the item
 * and refreshes the views.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.soundid.data.SoundLibraryItem;

/**
 * Data binding for sound_library_item.xml. The layout is bound by SoundLibraryItemBindingImpl, which DataBinderMapperImpl
 * creates from the root's tag "layout/sound_library_item_0".
 */
public abstract class SoundLibraryItemBinding extends ViewDataBinding {
  /**
   * All five view fields are final and set once by the constructor from views that the generated
   * subclass finds in the inflated layout.
   */
  @NonNull
  public final CheckBox itemCheck;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final LinearLayout commonNames;

  @NonNull
  public final TextView more;

  /**
   * Backing field for getItem. It stays null until a subclass's setItem stores a value.
   */
  @Bindable
  protected SoundLibraryItem mItem;

  /**
   * _localFieldCount is forwarded to ViewDataBinding as the number of observable fields this
   * binding tracks.
   */
  protected SoundLibraryItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox itemCheck,
      TextView title,
      TextView subtitle,
      LinearLayout commonNames,
      TextView more) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemCheck = itemCheck;
    this.title = title;
    this.subtitle = subtitle;
    this.commonNames = commonNames;
    this.more = more;
  }

  /**
   * Implementations must store the item in mItem, or getItem will not return it.
   */
  public abstract void setItem(@Nullable SoundLibraryItem item);

  @Nullable
  public SoundLibraryItem getItem() {
    return mItem;
  }

  @NonNull
  public static SoundLibraryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the deprecated four-argument form with the default component. The root supplies
    // layout params, and attachToRoot decides whether the new view is added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @Deprecated
  @NonNull
  public static SoundLibraryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SoundLibraryItemBinding>inflateInternal(inflater, R.layout.sound_library_item, root, attachToRoot, component);
  }

  /**
   * With no parent, the layout's root is inflated without layout params from a parent and is not
   * attached anywhere.
   */
  @NonNull
  public static SoundLibraryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)} instead.
   */
  @Deprecated
  @NonNull
  public static SoundLibraryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SoundLibraryItemBinding>inflateInternal(inflater, R.layout.sound_library_item, null, false, component);
  }

  /**
   * Wraps a view that is already inflated from sound_library_item instead of inflating a new one.
   * It uses the default component.
   */
  public static SoundLibraryItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)} instead.
   */
  @Deprecated
  public static SoundLibraryItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from this layout. The layout id is passed so the
    // library can pick the matching binding class.
    return (SoundLibraryItemBinding)bind(component, view, R.layout.sound_library_item);
  }
}
