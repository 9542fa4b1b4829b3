/*
 * Declares the view fields and two bindable variables, site and isInitialLocation, for the
 * sighting_location_card layout, and leaves the setters abstract for the implementing class. Every
 * static inflate and bind method funnels into ViewDataBinding.inflateInternal or the inherited
 * bind with this layout id. When no component is passed, DataBindingUtil's default component is
 * used, so callers get back whatever binding the library creates for the layout.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.app.savebird.location.model.SightingLocation;

public abstract class SightingLocationCardBinding extends ViewDataBinding {
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final MaterialButton btnAction;

  @NonNull
  public final CardView locationCard;

  @NonNull
  public final TextView locationName;

  @NonNull
  public final TextView title;

  /**
   * Boxed, so it can be null; the implementing class unboxes null as false.
   */
  @Bindable
  protected Boolean mIsInitialLocation;

  @Bindable
  protected SightingLocation mSite;

  /**
   * Subclasses pass in the views they found in the layout; _localFieldCount tells the base class
   * how many observable fields to track.
   */
  protected SightingLocationCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrier, MaterialButton btnAction, CardView locationCard, TextView locationName,
      TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.btnAction = btnAction;
    this.locationCard = locationCard;
    this.locationName = locationName;
    this.title = title;
  }

  /**
   * Abstract so the implementation can mark the value dirty and schedule a rebind as well as store
   * it.
   */
  public abstract void setIsInitialLocation(@Nullable Boolean IsInitialLocation);

  @Nullable
  public Boolean getIsInitialLocation() {
    return mIsInitialLocation;
  }

  public abstract void setSite(@Nullable SightingLocation Site);

  @Nullable
  public SightingLocation getSite() {
    return mSite;
  }

  @NonNull
  public static SightingLocationCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SightingLocationCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.sighting_location_card and returns the binding the library
    // creates for it, typed as this class.
    return ViewDataBinding.<SightingLocationCardBinding>inflateInternal(inflater, R.layout.sighting_location_card, root, attachToRoot, component);
  }

  @NonNull
  public static SightingLocationCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SightingLocationCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching.
    return ViewDataBinding.<SightingLocationCardBinding>inflateInternal(inflater, R.layout.sighting_location_card, null, false, component);
  }

  public static SightingLocationCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SightingLocationCardBinding bind(@NonNull View view, @Nullable Object component) {
    // The inherited bind(component, view, layoutId) returns the base ViewDataBinding type, hence
    // the cast.
    return (SightingLocationCardBinding)bind(component, view, R.layout.sighting_location_card);
  }
}
