/*
 * Abstract binding for the falke_photo_library_item layout. It holds final references to the
 * layout's views, the bindable item, showScientificName and position values with their getters,
 * and static factories. The inflate overloads inflate the layout through
 * ViewDataBinding.inflateInternal, while bind wraps a view that already exists. The overloads
 * without a component argument use DataBindingUtil's default component. A subclass supplies the
 * setters and the logic that writes values into the views.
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
import androidx.annotation.RestrictTo;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.labs.merlinbirdid.app.R;

import edu.nornedor.birds.falke.photolibrary.data.PhotoLibraryItem;

  @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public abstract class FalkePhotoLibraryItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView commonName;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView icArrow;

  @NonNull
  public final LinearLayout itemContainer;

  @NonNull
  public final TextView loading;

  @NonNull
  public final TextView noResults;

  @NonNull
  public final View overlaySelected;

  @NonNull
  public final TextView scientificName;

  @NonNull
  public final ShimmerFrameLayout shimmerViewContainer;

  @NonNull
  public final ShapeableImageView thumbnail;

  /**
   * Stays null until setItem is called, so getItem can return null.
   */
  @Bindable
  protected PhotoLibraryItem mItem;

  @Bindable
  protected boolean mShowScientificName;

  /**
   * Written only through the abstract setPosition.
   */
  @Bindable
  protected int mPosition;

  /**
   * _localFieldCount tells the base class how many observable fields the subclass tracks. Each
   * view argument is stored unchanged in its public final field.
   */
  protected FalkePhotoLibraryItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView commonName, View divider, ImageView icArrow, LinearLayout itemContainer,
      TextView loading, TextView noResults, View overlaySelected, TextView scientificName,
      ShimmerFrameLayout shimmerViewContainer, ShapeableImageView thumbnail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commonName = commonName;
    this.divider = divider;
    this.icArrow = icArrow;
    this.itemContainer = itemContainer;
    this.loading = loading;
    this.noResults = noResults;
    this.overlaySelected = overlaySelected;
    this.scientificName = scientificName;
    this.shimmerViewContainer = shimmerViewContainer;
    this.thumbnail = thumbnail;
  }

  /**
   * The implementation decides whether setting the item marks the binding dirty and schedules a
   * rebind.
   */
  public abstract void setItem(@Nullable PhotoLibraryItem item);

  @Nullable
  public PhotoLibraryItem getItem() {
    return mItem;
  }

  public abstract void setShowScientificName(boolean showScientificName);

  public boolean getShowScientificName() {
    return mShowScientificName;
  }

  public abstract void setPosition(int position);

  public int getPosition() {
    return mPosition;
  }

  /**
   * The return value is the binding, not a view. With attachToRoot false, the caller adds
   * getRoot() to a parent itself.
   */
  @NonNull
  public static FalkePhotoLibraryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object instead of type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FalkePhotoLibraryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component is typed as Object and passed straight to inflateInternal together with this
    // layout's resource id.
    return ViewDataBinding.<FalkePhotoLibraryItemBinding>inflateInternal(inflater, R.layout.falke_photo_library_item, root, attachToRoot, component);
  }

  @NonNull
  public static FalkePhotoLibraryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object instead of type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FalkePhotoLibraryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FalkePhotoLibraryItemBinding>inflateInternal(inflater, R.layout.falke_photo_library_item, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating a new one.
   */
  public static FalkePhotoLibraryItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object instead of type DataBindingComponent.
   */
  @Deprecated
  public static FalkePhotoLibraryItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view belongs to falke_photo_library_item, whose id is passed for the
    // lookup.
    return (FalkePhotoLibraryItemBinding)bind(component, view, R.layout.falke_photo_library_item);
  }
}
