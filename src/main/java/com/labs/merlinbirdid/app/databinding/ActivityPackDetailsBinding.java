/*
 * Holds typed references to every view of the activity_pack_details layout, plus a bindable
 * PackDto slot that drives what those views show. Callers get an instance from one of the static
 * inflate or bind methods, which pass the layout id to ViewDataBinding and let the concrete
 * subclass be chosen for that layout. The subclass supplies the views through the protected
 * constructor and implements setPack. getPack reads the shared mPack field that setPack writes. A
 * caller inflates, sets a pack, and the subclass then copies the pack's values into the views on
 * the next binding pass.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto;
import com.labs.merlinbirdid.widget.DownloadProgressView;

/**
 * Abstract so that the layout's binding logic lives in a subclass, while callers depend only on
 * these view fields and the pack accessors.
 */
public abstract class ActivityPackDetailsBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TextView creditText;

  @NonNull
  public final TextView deprecated;

  @NonNull
  public final TextView description;

  @NonNull
  public final View dividerLine1;

  @NonNull
  public final View dividerLine3;

  @NonNull
  public final View dividerLine4;

  @NonNull
  public final DownloadProgressView downloadProgress;

  @NonNull
  public final Guideline guidelineHalf2;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ProgressBar installProgress;

  @NonNull
  public final TextView installing;

  @NonNull
  public final TextView mainAction;

  @NonNull
  public final TextView numberBirds;

  @NonNull
  public final RecyclerView partnerLogos;

  @NonNull
  public final TextView partnership;

  @NonNull
  public final TextView size;

  @NonNull
  public final Space space2;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView uninstallHalf;

  @NonNull
  public final TextView updateHalf;

  @NonNull
  public final View vertDivider;

  @Bindable
  protected PackDto mPack;

  /**
   * _localFieldCount is the number of observable fields the subclass watches. Each view argument
   * is stored once in a final field, so the fields always point to the views found when the layout
   * was inflated or bound.
   */
  protected ActivityPackDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, TextView creditText, TextView deprecated, TextView description,
      View dividerLine1, View dividerLine3, View dividerLine4, DownloadProgressView downloadProgress,
      Guideline guidelineHalf2, ImageView image, ProgressBar installProgress, TextView installing,
      TextView mainAction, TextView numberBirds, RecyclerView partnerLogos, TextView partnership,
      TextView size, Space space2, Toolbar toolbar, TextView uninstallHalf, TextView updateHalf,
      View vertDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.creditText = creditText;
    this.deprecated = deprecated;
    this.description = description;
    this.dividerLine1 = dividerLine1;
    this.dividerLine3 = dividerLine3;
    this.dividerLine4 = dividerLine4;
    this.downloadProgress = downloadProgress;
    this.guidelineHalf2 = guidelineHalf2;
    this.image = image;
    this.installProgress = installProgress;
    this.installing = installing;
    this.mainAction = mainAction;
    this.numberBirds = numberBirds;
    this.partnerLogos = partnerLogos;
    this.partnership = partnership;
    this.size = size;
    this.space2 = space2;
    this.toolbar = toolbar;
    this.uninstallHalf = uninstallHalf;
    this.updateHalf = updateHalf;
    this.vertDivider = vertDivider;
  }

  /**
   * Null is accepted. An implementation stores the pack and schedules a rebind rather than
   * updating views immediately.
   */
  public abstract void setPack(@Nullable PackDto pack);

  @Nullable
  public PackDto getPack() {
    return mPack;
  }

  /**
   * Uses the default component registered with DataBindingUtil. When attachToRoot is true, the
   * inflated layout is added to root.
   */
  @NonNull
  public static ActivityPackDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Every inflate overload ends in inflateInternal with the activity_pack_details layout id. The
   * component is handed to bindings that need custom binding adapters.
   */
  @NonNull
  @Deprecated
  public static ActivityPackDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPackDetailsBinding>inflateInternal(inflater, R.layout.activity_pack_details, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPackDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null parent with attachToRoot false, so no parent layout params are applied and the
   * view is left detached.
   */
  @NonNull
  @Deprecated
  public static ActivityPackDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityPackDetailsBinding>inflateInternal(inflater, R.layout.activity_pack_details, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from activity_pack_details, using the default
   * component.
   */
  public static ActivityPackDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPackDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind picks the binding class by layout id, so the cast holds only when the
    // view really came from this layout.
    return (ActivityPackDetailsBinding)bind(component, view, R.layout.activity_pack_details);
  }
}
