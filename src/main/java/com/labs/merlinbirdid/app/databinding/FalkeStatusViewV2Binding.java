/*
 * Declares the typed handle for falke_status_view_v2: public references to its badge, name and
 * message texts, icons, thumbnail, expansion container and a constraint Group, plus the bindable
 * status DTO. inflate and bind pass the layout id to the data binding runtime, which builds the
 * concrete subclass that locates these views and implements setStatusDto. getStatusDto returns the
 * value that subclass last stored, and the overloads without a component use the process-wide
 * default component.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.swarovski.falke.view.FalkeStatusViewDto;

public abstract class FalkeStatusViewV2Binding extends ViewDataBinding {

  @NonNull
  public final TextView badge;

  @NonNull
  public final TextView commonName;

  @NonNull
  public final ImageView connIcon;

  @NonNull
  public final FrameLayout expansion;

  /**
   * A ConstraintLayout Group, so one visibility call applies to every view it references.
   */
  @NonNull
  public final Group lastFalkeIdGroup;

  @NonNull
  public final TextView latest;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView message;

  @NonNull
  public final ImageView thumbnail;

  /**
   * Null until setStatusDto runs; the subclass binds null as an all-default status.
   */
  @Bindable
  protected FalkeStatusViewDto mStatusDto;

  /**
   * Views arrive already cast by the subclass in this argument order, so the order here must match
   * the order of its casts.
   */
  protected FalkeStatusViewV2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView badge, TextView commonName, ImageView connIcon, FrameLayout expansion,
      Group lastFalkeIdGroup, TextView latest, ImageView logo, TextView message,
      ImageView thumbnail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.badge = badge;
    this.commonName = commonName;
    this.connIcon = connIcon;
    this.expansion = expansion;
    this.lastFalkeIdGroup = lastFalkeIdGroup;
    this.latest = latest;
    this.logo = logo;
    this.message = message;
    this.thumbnail = thumbnail;
  }

  public abstract void setStatusDto(@Nullable FalkeStatusViewDto statusDto);

  @Nullable
  public FalkeStatusViewDto getStatusDto() {
    return mStatusDto;
  }

  @NonNull
  public static FalkeStatusViewV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FalkeStatusViewV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Attaches to root only when attachToRoot is true; root may be null when not attaching.
    return ViewDataBinding.<FalkeStatusViewV2Binding>inflateInternal(inflater, R.layout.falke_status_view_v2, root, attachToRoot, component);
  }

  @NonNull
  public static FalkeStatusViewV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FalkeStatusViewV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attach false creates the hierarchy detached, with no parent layout params.
    return ViewDataBinding.<FalkeStatusViewV2Binding>inflateInternal(inflater, R.layout.falke_status_view_v2, null, false, component);
  }

  public static FalkeStatusViewV2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FalkeStatusViewV2Binding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the runtime choosing the binding class by layout id, so a view from
    // another layout does not yield this type.
    return (FalkeStatusViewV2Binding)bind(component, view, R.layout.falke_status_view_v2);
  }
}
