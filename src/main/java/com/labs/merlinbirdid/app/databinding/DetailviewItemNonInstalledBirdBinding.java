/*
 * Wraps the views of the detailview_item_non_installed_bird layout in one object with a typed
 * field per view. Either inflate creates the view tree and passes its root to bind, or a caller
 * binds an existing tree directly. bind looks up each required id in a fixed order and binds the
 * two included sections through their own binding classes. It then hands everything to the private
 * constructor, and the resulting object only holds final references to the views.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.labs.merlinbirdid.app.R;

public final class DetailviewItemNonInstalledBirdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton checkPacks;

  @NonNull
  public final TextView description;

  @NonNull
  public final IncludeSpeciesNameSectionBinding includeBirdNameSection;

  @NonNull
  public final IncludeNonInstalledBirdImageFrameBinding includeNonInstalledBirdImageFrame;

  @NonNull
  public final TextView scientificName;

  @NonNull
  public final TextView tagLifelist;

  @NonNull
  public final TextView tagRare;

  @NonNull
  public final TextView tagUncommon;

  @NonNull
  public final LinearLayout tags;

  private DetailviewItemNonInstalledBirdBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton checkPacks, @NonNull TextView description,
      @NonNull IncludeSpeciesNameSectionBinding includeBirdNameSection,
      @NonNull IncludeNonInstalledBirdImageFrameBinding includeNonInstalledBirdImageFrame,
      @NonNull TextView scientificName, @NonNull TextView tagLifelist, @NonNull TextView tagRare,
      @NonNull TextView tagUncommon, @NonNull LinearLayout tags) {
    this.rootView = rootView;
    this.checkPacks = checkPacks;
    this.description = description;
    this.includeBirdNameSection = includeBirdNameSection;
    this.includeNonInstalledBirdImageFrame = includeNonInstalledBirdImageFrame;
    this.scientificName = scientificName;
    this.tagLifelist = tagLifelist;
    this.tagRare = tagRare;
    this.tagUncommon = tagUncommon;
    this.tags = tags;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailviewItemNonInstalledBirdBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's XML layout parameters are not turned into
    // LayoutParams and the caller must add the root somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailviewItemNonInstalledBirdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached in every case and attaches afterwards. Passing parent still lets the
    // inflater build LayoutParams for the root. When attachToParent is true, parent must be
    // non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.detailview_item_non_installed_bird, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailviewItemNonInstalledBirdBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.check_packs;
      MaterialButton checkPacks = ViewBindings.findChildViewById(rootView, id);
      if (checkPacks == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.include_bird_name_section;
      View includeBirdNameSection = ViewBindings.findChildViewById(rootView, id);
      if (includeBirdNameSection == null) {
        break missingId;
      }
      // The nested bind runs as soon as its root is found, before the remaining ids are checked,
      // and the field keeps the nested binding object rather than the view.
      IncludeSpeciesNameSectionBinding binding_includeBirdNameSection = IncludeSpeciesNameSectionBinding.bind(includeBirdNameSection);

      id = R.id.include_non_installed_bird_image_frame;
      View includeNonInstalledBirdImageFrame = ViewBindings.findChildViewById(rootView, id);
      if (includeNonInstalledBirdImageFrame == null) {
        break missingId;
      }
      IncludeNonInstalledBirdImageFrameBinding binding_includeNonInstalledBirdImageFrame = IncludeNonInstalledBirdImageFrameBinding.bind(includeNonInstalledBirdImageFrame);

      id = R.id.scientific_name;
      TextView scientificName = ViewBindings.findChildViewById(rootView, id);
      if (scientificName == null) {
        break missingId;
      }

      id = R.id.tag_lifelist;
      TextView tagLifelist = ViewBindings.findChildViewById(rootView, id);
      if (tagLifelist == null) {
        break missingId;
      }

      id = R.id.tag_rare;
      TextView tagRare = ViewBindings.findChildViewById(rootView, id);
      if (tagRare == null) {
        break missingId;
      }

      id = R.id.tag_uncommon;
      TextView tagUncommon = ViewBindings.findChildViewById(rootView, id);
      if (tagUncommon == null) {
        break missingId;
      }

      id = R.id.tags;
      LinearLayout tags = ViewBindings.findChildViewById(rootView, id);
      if (tags == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast requires rootView to be a
      // LinearLayout.
      return new DetailviewItemNonInstalledBirdBinding((LinearLayout) rootView, checkPacks,
          description, binding_includeBirdNameSection, binding_includeNonInstalledBirdImageFrame,
          scientificName, tagLifelist, tagRare, tagUncommon, tags);
    }
    // id still holds the id whose lookup failed. For example, with the button absent it is
    // check_packs, and the message reads Missing required view with ID: followed by a name of the
    // form package:id/check_packs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
