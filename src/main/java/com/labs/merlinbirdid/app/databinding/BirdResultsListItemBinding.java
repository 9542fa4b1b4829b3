/*
 * Declares the views and the single boolean variable of the bird_results_list_item layout, plus
 * static helpers that inflate or bind that layout through the data binding library.
 * BirdResultsListItemBindingImpl supplies setIsBotd, storing the flag in mIsBotd and redrawing the
 * label and background from it, while getIsBotd reads it back.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.labs.merlinbirdid.app.R;

public abstract class BirdResultsListItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView botdLabel;

  @NonNull
  public final TextView commonName;

  @NonNull
  public final LinearLayout itemContainer;

  @NonNull
  public final TextView scientificName;

  @NonNull
  public final ShapeableImageView thumbnail;

  /**
   * Last value passed to setIsBotd; false until a caller sets it.
   */
  @Bindable
  protected boolean mIsBotd;

  protected BirdResultsListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView botdLabel, TextView commonName, LinearLayout itemContainer,
      TextView scientificName, ShapeableImageView thumbnail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.botdLabel = botdLabel;
    this.commonName = commonName;
    this.itemContainer = itemContainer;
    this.scientificName = scientificName;
    this.thumbnail = thumbnail;
  }

  /**
   * The implementation stores the value and schedules a rebind rather than updating views during
   * the call.
   */
  public abstract void setIsBotd(boolean isBotd);

  public boolean getIsBotd() {
    return mIsBotd;
  }

  @NonNull
  public static BirdResultsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BirdResultsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and maps it to its binding class, attaching to root only
    // when attachToRoot is true.
    return ViewDataBinding.<BirdResultsListItemBinding>inflateInternal(inflater, R.layout.bird_results_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static BirdResultsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BirdResultsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BirdResultsListItemBinding>inflateInternal(inflater, R.layout.bird_results_list_item, null, false, component);
  }

  /**
   * Binds an already inflated view instead of inflating. The view must be the root of a
   * bird_results_list_item layout.
   */
  public static BirdResultsListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BirdResultsListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the library resolving this layout id to a BirdResultsListItemBinding.
    return (BirdResultsListItemBinding)bind(component, view, R.layout.bird_results_list_item);
  }
}
