/*
 * Declares the abstract view holder for the edit-parameters layout: public fields for its views, a
 * bindable dto and item count, and static factories that inflate or bind the layout. Subclasses
 * implement setDto and setNumItems to store a value and schedule a rebind, while the getters
 * return the stored fields.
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

import com.google.android.material.divider.MaterialDivider;
import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.swarovski.falke.photoid.ui.FalkePhotoIdResultsUiAdapter;

public abstract class FalkePhotoIdResultsEditParamsBinding extends ViewDataBinding {
  @NonNull
  public final MaterialDivider listSep2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final View topSpace;

  @NonNull
  public final TextView tvCantFindBirdTitle;

  @NonNull
  public final TextView tvEditDate;

  @NonNull
  public final TextView tvEditLocation;

  /**
   * Read by the subclass's binding pass for the date and location text; it is nullable, and with
   * null both values are taken as null.
   */
  @Bindable
  protected FalkePhotoIdResultsUiAdapter.UiDto mDto;

  /**
   * Compared with 1 to choose the section title; it starts at 0 until setNumItems is called.
   */
  @Bindable
  protected int mNumItems;

  protected FalkePhotoIdResultsEditParamsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialDivider listSep2, TextView textView3, View topSpace,
      TextView tvCantFindBirdTitle, TextView tvEditDate, TextView tvEditLocation) {
    // _localFieldCount is the number of observable fields the subclass watches.
    super(_bindingComponent, _root, _localFieldCount);
    this.listSep2 = listSep2;
    this.textView3 = textView3;
    this.topSpace = topSpace;
    this.tvCantFindBirdTitle = tvCantFindBirdTitle;
    this.tvEditDate = tvEditDate;
    this.tvEditLocation = tvEditLocation;
  }

  public abstract void setNumItems(int numItems);

  public int getNumItems() {
    return mNumItems;
  }

  public abstract void setDto(@Nullable FalkePhotoIdResultsUiAdapter.UiDto dto);

  public FalkePhotoIdResultsUiAdapter.UiDto getDto() {
    return mDto;
  }

  @NonNull
  public static FalkePhotoIdResultsEditParamsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default DataBindingComponent; the four-argument overload does the
    // inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FalkePhotoIdResultsEditParamsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated root is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<FalkePhotoIdResultsEditParamsBinding>inflateInternal(inflater, R.layout.falke_photo_id_results_edit_params, root, attachToRoot, component);
  }

  @NonNull
  public static FalkePhotoIdResultsEditParamsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FalkePhotoIdResultsEditParamsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the caller must add the root view to a
    // hierarchy.
    return ViewDataBinding.<FalkePhotoIdResultsEditParamsBinding>inflateInternal(inflater, R.layout.falke_photo_id_results_edit_params, null, false, component);
  }

  public static FalkePhotoIdResultsEditParamsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FalkePhotoIdResultsEditParamsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes view was inflated from falke_photo_id_results_edit_params; the layout id
    // selects the binding class to create.
    return (FalkePhotoIdResultsEditParamsBinding)bind(component, view, R.layout.falke_photo_id_results_edit_params);
  }
}
