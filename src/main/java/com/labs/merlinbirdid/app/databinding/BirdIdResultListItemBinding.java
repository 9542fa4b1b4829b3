/*
 * Declares the typed binding for the result list item layout. It holds references to six views and
 * two bindable values: the classification item and the scientific-name toggle. Subclasses
 * implement the setters, while the getters return the stored fields. The inflate and bind
 * overloads pass this layout's id to ViewDataBinding and use DataBindingUtil's default component
 * when none is given.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.swarovski.falke.photoid.data.ClassificationItem;

/**
 * Abstract, so callers use these view fields and accessors while a concrete subclass turns setter
 * calls into view updates.
 */
public abstract class BirdIdResultListItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView commonName;

  /**
   * A plain View, since nothing on it beyond View itself is needed here.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView icArrow;

  @NonNull
  public final LinearLayout itemContainer;

  @NonNull
  public final TextView scientificName;

  @NonNull
  public final ShapeableImageView thumbnail;

  /**
   * May be null, as the getter's annotation allows.
   */
  @Bindable
  protected ClassificationItem mItem;

  @Bindable
  protected boolean mShowScientificName;

  /**
   * Assigns the given views unchanged and passes the binding component and observable-field count
   * up to ViewDataBinding.
   */
  protected BirdIdResultListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView commonName, View divider, ImageView icArrow, LinearLayout itemContainer,
      TextView scientificName, ShapeableImageView thumbnail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commonName = commonName;
    this.divider = divider;
    this.icArrow = icArrow;
    this.itemContainer = itemContainer;
    this.scientificName = scientificName;
    this.thumbnail = thumbnail;
  }

  /**
   * Declared nullable, so implementations must handle a missing item when building the texts.
   */
  public abstract void setItem(@Nullable ClassificationItem item);

  @Nullable
  public ClassificationItem getItem() {
    return mItem;
  }

  public abstract void setShowScientificName(boolean showScientificName);

  public boolean getShowScientificName() {
    return mShowScientificName;
  }

  /**
   * When attachToRoot is true the new view is added to root. Otherwise root is used only as the
   * parent during inflation.
   */
  @NonNull
  public static BirdIdResultListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.bird_id_result_list_item, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static BirdIdResultListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload ends here with the list item layout id.
    return ViewDataBinding.<BirdIdResultListItemBinding>inflateInternal(inflater, R.layout.bird_id_result_list_item, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and never attaches, so the caller places binding.getRoot() itself.
   */
  @NonNull
  public static BirdIdResultListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.bird_id_result_list_item, null, false, component)
   */
  @NonNull
  @Deprecated
  public static BirdIdResultListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BirdIdResultListItemBinding>inflateInternal(inflater, R.layout.bird_id_result_list_item, null, false, component);
  }

  /**
   * The given view must be the root of bird_id_result_list_item.
   */
  public static BirdIdResultListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static BirdIdResultListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on the view having been inflated from this layout.
    return (BirdIdResultListItemBinding)bind(component, view, R.layout.bird_id_result_list_item);
  }
}
