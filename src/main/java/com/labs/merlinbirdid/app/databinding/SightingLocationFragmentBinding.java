/*
 * Gives typed access to the views of the sighting_location_fragment layout and holds two bindable
 * values, a site and a sighting summary, that the concrete subclass passes on to the two included
 * cards. Callers get an instance through inflate or bind, which hand the layout id to the
 * ViewDataBinding helpers. The subclass constructor then receives every view already looked up.
 * The setters are abstract so the subclass can mark its dirty flags and schedule a rebind, while
 * the getters here just read the stored fields.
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
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.app.savebird.location.model.SightingLocation;
import com.labs.merlinbirdid.app.savebird.location.model.SightingSummary;
import com.labs.merlinbirdid.widget.BirdBubbleView;

public abstract class SightingLocationFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout bubble;

  @NonNull
  public final BirdBubbleView bubbleView;

  @NonNull
  public final RecyclerView cards;

  @NonNull
  public final TextView chooseLocationHint;

  @NonNull
  public final FrameLayout disableMap;

  @NonNull
  public final FloatingActionButton fabMyLocation;

  @NonNull
  public final Guideline guidelineCenterMap;

  @NonNull
  public final ImageView iconClose;

  /**
   * Binding of the included name card rather than a plain view; the subclass ties it to this
   * binding so it is invalidated, rebound and given the lifecycle owner together with this one.
   */
  @NonNull
  public final SightingLocationNameCardBinding includeLocationNameCard;

  /**
   * Binding of the included save-confirmation card, which is the card that receives the sighting
   * summary.
   */
  @NonNull
  public final SaveSightingConfirmationCardBinding includeSaveCard;

  @NonNull
  public final FragmentContainerView mapContainer;

  @NonNull
  public final ConstraintLayout progress;

  @NonNull
  public final CircularProgressIndicator progressBar2;

  @NonNull
  public final TextView progressMessage;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView screenTitle;

  @NonNull
  public final SearchView search;

  /**
   * Last value given to setSite, null until it is set; getSite returns it and the subclass
   * forwards it to the name card.
   */
  @Bindable
  protected SightingLocation mSite;

  /**
   * Last value given to setSightingSummary, null until it is set; the subclass forwards it to the
   * save card's summary.
   */
  @Bindable
  protected SightingSummary mSightingSummary;

  /**
   * Receives every view already resolved from the inflated layout; _localFieldCount is the number
   * of observable slots the subclass tracks, which it passes as two, one for each included card.
   */
  protected SightingLocationFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout bubble, BirdBubbleView bubbleView,
      RecyclerView cards, TextView chooseLocationHint, FrameLayout disableMap,
      FloatingActionButton fabMyLocation, Guideline guidelineCenterMap, ImageView iconClose,
      SightingLocationNameCardBinding includeLocationNameCard,
      SaveSightingConfirmationCardBinding includeSaveCard, FragmentContainerView mapContainer,
      ConstraintLayout progress, CircularProgressIndicator progressBar2, TextView progressMessage,
      ConstraintLayout rootLayout, TextView screenTitle, SearchView search) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bubble = bubble;
    this.bubbleView = bubbleView;
    this.cards = cards;
    this.chooseLocationHint = chooseLocationHint;
    this.disableMap = disableMap;
    this.fabMyLocation = fabMyLocation;
    this.guidelineCenterMap = guidelineCenterMap;
    this.iconClose = iconClose;
    this.includeLocationNameCard = includeLocationNameCard;
    this.includeSaveCard = includeSaveCard;
    this.mapContainer = mapContainer;
    this.progress = progress;
    this.progressBar2 = progressBar2;
    this.progressMessage = progressMessage;
    this.rootLayout = rootLayout;
    this.screenTitle = screenTitle;
    this.search = search;
  }

  /**
   * Implemented by the subclass, which stores the value, sets a dirty flag and requests a rebind;
   * assigning mSite directly would skip that and the card would not be updated.
   */
  public abstract void setSite(@Nullable SightingLocation site);

  @Nullable
  public SightingLocation getSite() {
    return mSite;
  }

  public abstract void setSightingSummary(@Nullable SightingSummary sightingSummary);

  @Nullable
  public SightingSummary getSightingSummary() {
    return mSightingSummary;
  }

  /**
   * Uses the default binding component and otherwise behaves like the four-argument form.
   */
  @NonNull
  public static SightingLocationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SightingLocationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SightingLocationFragmentBinding>inflateInternal(inflater, R.layout.sighting_location_fragment, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller has to add getRoot() to a
   * container itself.
   */
  @NonNull
  public static SightingLocationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SightingLocationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SightingLocationFragmentBinding>inflateInternal(inflater, R.layout.sighting_location_fragment, null, false, component);
  }

  /**
   * Wraps a view already inflated from sighting_location_fragment; the lookup is keyed on that
   * layout id, so the view must come from that layout.
   */
  @NonNull
  public static SightingLocationFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SightingLocationFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (SightingLocationFragmentBinding)bind(component, view, R.layout.sighting_location_fragment);
  }
}
