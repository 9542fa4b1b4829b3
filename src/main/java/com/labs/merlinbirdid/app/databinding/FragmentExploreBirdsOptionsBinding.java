/*
 * Holds direct references to the views of the explore-birds options layout, whose root is a
 * NestedScrollView. Both inflate overloads inflate the layout without letting the inflater attach
 * it, optionally add the root to the parent by hand, and then pass the root to bind. bind looks up
 * each required child by id in a fixed order and builds the binding only when all fourteen are
 * found. The first absent id ends the search and is reported by its resource name in a
 * NullPointerException. No state is kept beyond the final view fields, so a binding does not
 * change after construction.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.labs.merlinbirdid.app.R;

public final class FragmentExploreBirdsOptionsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatRadioButton filterAllInstalledPacks;

  @NonNull
  public final TextView filterOptionsValue;

  @NonNull
  public final LinearLayout filterSelector;

  @NonNull
  public final LinearLayout likelyFilterContainer;

  @NonNull
  public final TextView optionDate;

  @NonNull
  public final TextView optionLocation;

  @NonNull
  public final LinearLayout packFilterContainer;

  @NonNull
  public final RadioGroup rgFilterPacks;

  @NonNull
  public final RadioGroup rgSortOptions;

  @NonNull
  public final AppCompatRadioButton sortByFamily;

  @NonNull
  public final AppCompatRadioButton sortByFamilyFrequencyDesc;

  @NonNull
  public final AppCompatRadioButton sortByFrequency;

  @NonNull
  public final AppCompatRadioButton sortByName;

  @NonNull
  public final SwitchCompat switchLifelist;

  /**
   * Private so that instances come from bind, which has already checked every view for null.
   */
  private FragmentExploreBirdsOptionsBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatRadioButton filterAllInstalledPacks, @NonNull TextView filterOptionsValue,
      @NonNull LinearLayout filterSelector, @NonNull LinearLayout likelyFilterContainer,
      @NonNull TextView optionDate, @NonNull TextView optionLocation,
      @NonNull LinearLayout packFilterContainer, @NonNull RadioGroup rgFilterPacks,
      @NonNull RadioGroup rgSortOptions, @NonNull AppCompatRadioButton sortByFamily,
      @NonNull AppCompatRadioButton sortByFamilyFrequencyDesc,
      @NonNull AppCompatRadioButton sortByFrequency, @NonNull AppCompatRadioButton sortByName,
      @NonNull SwitchCompat switchLifelist) {
    this.rootView = rootView;
    this.filterAllInstalledPacks = filterAllInstalledPacks;
    this.filterOptionsValue = filterOptionsValue;
    this.filterSelector = filterSelector;
    this.likelyFilterContainer = likelyFilterContainer;
    this.optionDate = optionDate;
    this.optionLocation = optionLocation;
    this.packFilterContainer = packFilterContainer;
    this.rgFilterPacks = rgFilterPacks;
    this.rgSortOptions = rgSortOptions;
    this.sortByFamily = sortByFamily;
    this.sortByFamilyFrequencyDesc = sortByFamilyFrequencyDesc;
    this.sortByFrequency = sortByFrequency;
    this.sortByName = sortByName;
    this.switchLifelist = switchLifelist;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExploreBirdsOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExploreBirdsOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so the parent supplies layout parameters but the add
    // happens explicitly below; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_explore_birds_options, parent, false);
    if (attachToParent) {
      // addView keeps the layout parameters that inflate built from parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExploreBirdsOptionsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any lookup that fails breaks out of this labeled block, skipping the return and landing on
    // the error path with id still set to the failed lookup.
    missingId: {
      id = R.id.filter_all_installed_packs;
      // findChildViewById searches the root's descendants; a view found under this id but of
      // another class would fail the implicit cast at this assignment rather than yield null.
      AppCompatRadioButton filterAllInstalledPacks = ViewBindings.findChildViewById(rootView, id);
      if (filterAllInstalledPacks == null) {
        break missingId;
      }

      id = R.id.filter_options_value;
      TextView filterOptionsValue = ViewBindings.findChildViewById(rootView, id);
      if (filterOptionsValue == null) {
        break missingId;
      }

      id = R.id.filter_selector;
      LinearLayout filterSelector = ViewBindings.findChildViewById(rootView, id);
      if (filterSelector == null) {
        break missingId;
      }

      id = R.id.likely_filter_container;
      LinearLayout likelyFilterContainer = ViewBindings.findChildViewById(rootView, id);
      if (likelyFilterContainer == null) {
        break missingId;
      }

      id = R.id.option_date;
      TextView optionDate = ViewBindings.findChildViewById(rootView, id);
      if (optionDate == null) {
        break missingId;
      }

      id = R.id.option_location;
      TextView optionLocation = ViewBindings.findChildViewById(rootView, id);
      if (optionLocation == null) {
        break missingId;
      }

      id = R.id.pack_filter_container;
      LinearLayout packFilterContainer = ViewBindings.findChildViewById(rootView, id);
      if (packFilterContainer == null) {
        break missingId;
      }

      id = R.id.rg_filter_packs;
      RadioGroup rgFilterPacks = ViewBindings.findChildViewById(rootView, id);
      if (rgFilterPacks == null) {
        break missingId;
      }

      id = R.id.rg_sort_options;
      RadioGroup rgSortOptions = ViewBindings.findChildViewById(rootView, id);
      if (rgSortOptions == null) {
        break missingId;
      }

      id = R.id.sort_by_family;
      AppCompatRadioButton sortByFamily = ViewBindings.findChildViewById(rootView, id);
      if (sortByFamily == null) {
        break missingId;
      }

      id = R.id.sort_by_family_frequency_desc;
      AppCompatRadioButton sortByFamilyFrequencyDesc = ViewBindings.findChildViewById(rootView, id);
      if (sortByFamilyFrequencyDesc == null) {
        break missingId;
      }

      id = R.id.sort_by_frequency;
      AppCompatRadioButton sortByFrequency = ViewBindings.findChildViewById(rootView, id);
      if (sortByFrequency == null) {
        break missingId;
      }

      id = R.id.sort_by_name;
      AppCompatRadioButton sortByName = ViewBindings.findChildViewById(rootView, id);
      if (sortByName == null) {
        break missingId;
      }

      id = R.id.switchLifelist;
      SwitchCompat switchLifelist = ViewBindings.findChildViewById(rootView, id);
      if (switchLifelist == null) {
        break missingId;
      }

      // The root passed to bind must itself be a NestedScrollView; any other view type fails this
      // cast.
      return new FragmentExploreBirdsOptionsBinding((NestedScrollView) rootView,
          filterAllInstalledPacks, filterOptionsValue, filterSelector, likelyFilterContainer,
          optionDate, optionLocation, packFilterContainer, rgFilterPacks, rgSortOptions,
          sortByFamily, sortByFamilyFrequencyDesc, sortByFrequency, sortByName, switchLifelist);
    }
    // getResourceName yields the full package:type/entry form, so the message names the exact view
    // that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
