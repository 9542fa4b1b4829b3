/*
 * Exposes the four views of the sighting_location_name_card layout and one bindable site value,
 * with inflate and bind entry points keyed on that layout id. The fragment binding hands the site
 * in, and the concrete subclass decides what storing it does.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.app.savebird.location.model.SightingLocation;

public abstract class SightingLocationNameCardBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnAction;

  @NonNull
  public final TextView instructions;

  /**
   * The card itself, which is the layout's root and occupies slot 0 in the concrete subclass.
   */
  @NonNull
  public final CardView locationNameCard;

  @NonNull
  public final EditText name;

  /**
   * Site handed in by the fragment binding; null until setSite is called.
   */
  @Bindable
  protected SightingLocation mSite;

  /**
   * The subclass passes zero for _localFieldCount because this card observes no fields.
   */
  protected SightingLocationNameCardBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton btnAction, TextView instructions,
      CardView locationNameCard, EditText name) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAction = btnAction;
    this.instructions = instructions;
    this.locationNameCard = locationNameCard;
    this.name = name;
  }

  /**
   * Abstract so the subclass controls what storing a site sets off.
   */
  public abstract void setSite(@Nullable SightingLocation site);

  @Nullable
  public SightingLocation getSite() {
    return mSite;
  }

  /**
   * Default-component form of the four-argument inflate.
   */
  @NonNull
  public static SightingLocationNameCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SightingLocationNameCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SightingLocationNameCardBinding>inflateInternal(inflater, R.layout.sighting_location_name_card, root, attachToRoot, component);
  }

  /**
   * Inflates detached from any parent, so the caller adds getRoot() to a container.
   */
  @NonNull
  public static SightingLocationNameCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SightingLocationNameCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SightingLocationNameCardBinding>inflateInternal(inflater, R.layout.sighting_location_name_card, null, false, component);
  }

  /**
   * Binds a view already inflated from sighting_location_name_card; the lookup is keyed on that
   * layout id.
   */
  @NonNull
  public static SightingLocationNameCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SightingLocationNameCardBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (SightingLocationNameCardBinding)bind(component, view, R.layout.sighting_location_name_card);
  }
}
