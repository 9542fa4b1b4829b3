/*
 * Holds typed references to the views of the offline pack header layout, plus two bindable
 * variables: a region pack warning and a header state. A concrete subclass pushes those variables
 * into the views. Callers get an instance from one of the inflate overloads, or from bind on a
 * view that is already inflated, and then call setWarning and setState. The getters only return
 * whatever value the subclass last stored in the protected fields.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.labs.merlinbirdid.app.R;

import edu.nornedor.birds.merlin.packs.ui.RegionPackWarning;
import edu.nornedor.birds.merlin.packs.ui.offline.OfflineBirdsHeaderAdapter;

public abstract class OfflinePackHeaderBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout packMetadata;

  @NonNull
  public final LinearLayout packSize;

  @NonNull
  public final TextView packSizeText;

  @NonNull
  public final LinearProgressIndicator progressBar;

  @NonNull
  public final LinearLayout progressItems;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final TextView topText;

  @NonNull
  public final MaterialButton tryAgainButton;

  /**
   * Last warning passed to setWarning. It is null until set, and getWarning returns it as it is.
   */
  @Bindable
  protected RegionPackWarning mWarning;

  @Bindable
  protected OfflineBirdsHeaderAdapter.OfflinePackHeaderState mState;

  /**
   * Receives views that the data binding framework has already located. _localFieldCount tells the
   * base class how many observable fields it tracks, and each view argument is stored once as a
   * final field.
   */
  protected OfflinePackHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout packMetadata, LinearLayout packSize, TextView packSizeText,
      LinearProgressIndicator progressBar, LinearLayout progressItems, TextView progressText,
      TextView topText, MaterialButton tryAgainButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.packMetadata = packMetadata;
    this.packSize = packSize;
    this.packSizeText = packSizeText;
    this.progressBar = progressBar;
    this.progressItems = progressItems;
    this.progressText = progressText;
    this.topText = topText;
    this.tryAgainButton = tryAgainButton;
  }

  /**
   * Abstract, so the concrete binding decides how a new warning is stored and when the views are
   * refreshed.
   */
  public abstract void setWarning(@Nullable RegionPackWarning warning);

  @Nullable
  public RegionPackWarning getWarning() {
    return mWarning;
  }

  /**
   * Same contract as setWarning: getState returns only what the subclass last stored in mState.
   */
  public abstract void setState(@Nullable OfflineBirdsHeaderAdapter.OfflinePackHeaderState state);

  @Nullable
  public OfflineBirdsHeaderAdapter.OfflinePackHeaderState getState() {
    return mState;
  }

  /**
   * Passes the default binding component on. With attachToRoot false, root only supplies layout
   * parameters, and the caller must add the returned root view itself.
   */
  @NonNull
  public static OfflinePackHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static OfflinePackHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<OfflinePackHeaderBinding>inflateInternal(inflater, R.layout.offline_pack_header, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, so the returned root has no parent-derived layout
   * parameters until it is added somewhere.
   */
  @NonNull
  public static OfflinePackHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static OfflinePackHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<OfflinePackHeaderBinding>inflateInternal(inflater, R.layout.offline_pack_header, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from the offline pack header layout, using the default
   * binding component.
   */
  public static OfflinePackHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static OfflinePackHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    return (OfflinePackHeaderBinding)bind(component, view, R.layout.offline_pack_header);
  }
}
