/*
 * Exposes typed view references for one offline pack row, including two constraint barriers and a
 * circular progress indicator, together with one bindable pack model. The concrete subclass
 * implements setPackUiModel and turns the model into title text and visibility changes, while
 * getPackUiModel just returns the last stored value. Instances come from the inflate overloads,
 * which all resolve to the same row layout, or from bind on an existing row view.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.labs.merlinbirdid.app.R;

import edu.nornedor.birds.merlin.packs.data.OfflinePackUiModel;

public abstract class OfflinePackItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView additionalSounds;

  @NonNull
  public final ImageView alertIcon;

  @NonNull
  public final Barrier barrier1;

  @NonNull
  public final Barrier barrier2;

  @NonNull
  public final CircularProgressIndicator progressCircular;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView title;

  /**
   * Model currently bound to the row. It may be null, which the implementation treats as no pack
   * and no state.
   */
  @Bindable
  protected OfflinePackUiModel mPackUiModel;

  /**
   * The views arrive in the order the subclass extracts them from its binding array and are stored
   * once as final fields. The local field count is passed to the base class unchanged.
   */
  protected OfflinePackItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView additionalSounds, ImageView alertIcon, Barrier barrier1, Barrier barrier2,
      CircularProgressIndicator progressCircular, ImageView thumbnail, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.additionalSounds = additionalSounds;
    this.alertIcon = alertIcon;
    this.barrier1 = barrier1;
    this.barrier2 = barrier2;
    this.progressCircular = progressCircular;
    this.thumbnail = thumbnail;
    this.title = title;
  }

  /**
   * Abstract. The implementation stores the model, marks it dirty and schedules a rebind rather
   * than updating the views at once.
   */
  public abstract void setPackUiModel(@Nullable OfflinePackUiModel packUiModel);

  @Nullable
  public OfflinePackUiModel getPackUiModel() {
    return mPackUiModel;
  }

  /**
   * Default-component path. attachToRoot decides whether the inflated row is added to root or only
   * sized against it.
   */
  @NonNull
  public static OfflinePackItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static OfflinePackItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<OfflinePackItemBinding>inflateInternal(inflater, R.layout.offline_pack_item, root, attachToRoot, component);
  }

  @NonNull
  public static OfflinePackItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static OfflinePackItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<OfflinePackItemBinding>inflateInternal(inflater, R.layout.offline_pack_item, null, false, component);
  }

  /**
   * Binds to a row view that was already inflated from the offline pack item layout, using the
   * default component.
   */
  public static OfflinePackItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static OfflinePackItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (OfflinePackItemBinding)bind(component, view, R.layout.offline_pack_item);
  }
}
