/*
 * Declares the data-binding API for one life-list suggestion item: the item views plus two
 * bindable variables, the `Suggestion` shown and whether its scientific name is visible. The
 * setters are abstract, and the concrete binding returned by the library stores the value and
 * schedules a rebind. The static `inflate` and `bind` methods route through `ViewDataBinding`,
 * which selects that concrete class for `R.layout.fragment_life_list_suggestion_item`. The getters
 * return only what was last set.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.labs.merlinbirdid.app.R;

import edu.nornedor.birds.merlin.lifelist.suggestions.data.Suggestion;

public abstract class FragmentLifeListSuggestionItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView commonName;

  @NonNull
  public final TextView scientificName;

  @NonNull
  public final LinearLayout suggestionCard;

  @NonNull
  public final FrameLayout suggestionColumn;

  @NonNull
  public final ShapeableImageView thumbnail;

  /**
   * Backing value for `getShowScientificName`. It is written by the subclass setter and defaults
   * to false until set.
   */
  @Bindable
  protected boolean mShowScientificName;

  /**
   * The item being displayed. It may be null, and the getter returns null before any
   * `setSuggestion` call.
   */
  @Bindable
  protected Suggestion mSuggestion;

  /**
   * `_localFieldCount` tells the base class how many observable fields the subclass tracks for
   * change listening.
   */
  protected FragmentLifeListSuggestionItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView commonName, TextView scientificName,
      LinearLayout suggestionCard, FrameLayout suggestionColumn, ShapeableImageView thumbnail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commonName = commonName;
    this.scientificName = scientificName;
    this.suggestionCard = suggestionCard;
    this.suggestionColumn = suggestionColumn;
    this.thumbnail = thumbnail;
  }

  /**
   * Implementations must both store the flag and request a rebind. Writing only the field would
   * not update the views.
   */
  public abstract void setShowScientificName(boolean showScientificName);

  public boolean getShowScientificName() {
    return mShowScientificName;
  }

  public abstract void setSuggestion(@Nullable Suggestion suggestion);

  @Nullable
  public Suggestion getSuggestion() {
    return mSuggestion;
  }

  @NonNull
  public static FragmentLifeListSuggestionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default `DataBindingComponent`, which may be null when none has been
    // registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLifeListSuggestionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // `inflateInternal` inflates the layout and binds it in one step, returning the concrete
    // subclass cast to this type.
    return ViewDataBinding.<FragmentLifeListSuggestionItemBinding>inflateInternal(inflater, R.layout.fragment_life_list_suggestion_item, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLifeListSuggestionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLifeListSuggestionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentLifeListSuggestionItemBinding>inflateInternal(inflater, R.layout.fragment_life_list_suggestion_item, null, false, component);
  }

  @NonNull
  public static FragmentLifeListSuggestionItemBinding bind(@NonNull View view) {
    // Default-component shortcut, equivalent to `bind(view, null)` when no default component is
    // set.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLifeListSuggestionItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The protected static `bind` looks up the binding class for the layout id, so passing a view
    // from a different layout does not yield this type.
    return (FragmentLifeListSuggestionItemBinding)bind(component, view, R.layout.fragment_life_list_suggestion_item);
  }
}
