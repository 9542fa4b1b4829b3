/*
 * Holds typed references to the views of the explore-birds settings screen so callers reach its
 * controls without repeated lookups. The static inflate methods build the view tree from
 * R.layout.fragment_explore_birds_settings and pass it to bind. bind looks up each required child
 * by ID in a fixed order. It either builds the object from all of them or throws, naming the first
 * ID it could not find. Every field is final and set once by the private constructor, so a binding
 * never changes which views it points at after bind returns.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.labs.merlinbirdid.app.R;

public final class FragmentExploreBirdsSettingsBinding implements ViewBinding {
  /**
   * The inflated root, which getRoot returns; the settings field below points at this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A constraint helper that takes its position from the views it references; it is looked up like
   * any other view, so bind fails if it is absent.
   */
  @NonNull
  public final Barrier barrier1;

  @NonNull
  public final FrameLayout bottomContainer;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final CheckBox checkAllPacks;

  @NonNull
  public final TextView choosePack;

  @NonNull
  public final ImageView close;

  @NonNull
  public final MaterialButton commit;

  @NonNull
  public final TextView date;

  @NonNull
  public final MaterialDivider divider1;

  @NonNull
  public final MaterialDivider divider2;

  @NonNull
  public final MaterialDivider divider3;

  @NonNull
  public final MaterialDivider divider4;

  @NonNull
  public final MaterialDivider dividerLocationDate;

  @NonNull
  public final MaterialDivider dividerSort1;

  @NonNull
  public final MaterialDivider dividerSort2;

  @NonNull
  public final MaterialDivider dividerSort3;

  @NonNull
  public final LottieAnimationView ellipsis;

  @NonNull
  public final TextView filterFor;

  /**
   * A ConstraintLayout Group, so setting its visibility shows or hides every view it references at
   * once; groupPacksSettings works the same way.
   */
  @NonNull
  public final Group groupLikelySettings;

  @NonNull
  public final Group groupPacksSettings;

  @NonNull
  public final MaterialSwitch hideLifelist;

  @NonNull
  public final TextView location;

  @NonNull
  public final LinearLayout packs;

  @NonNull
  public final RadioGroup radioGroupFilterBy;

  @NonNull
  public final RadioGroup radioGroupSortBy;

  @NonNull
  public final RadioButton rbAlphabetic;

  @NonNull
  public final RadioButton rbFamily;

  @NonNull
  public final RadioButton rbFamilyMostLikely;

  @NonNull
  public final RadioButton rbLikely;

  @NonNull
  public final RadioButton rbMostLikely;

  @NonNull
  public final RadioButton rbPacks;

  /**
   * Not found by lookup: bind assigns the root view itself here, so settings and getRoot() return
   * the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout settings;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind once every lookup has returned non-null; the
   * arguments are stored without further checks.
   */
  private FragmentExploreBirdsSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier1, @NonNull FrameLayout bottomContainer, @NonNull TextView cancel,
      @NonNull CheckBox checkAllPacks, @NonNull TextView choosePack, @NonNull ImageView close,
      @NonNull MaterialButton commit, @NonNull TextView date, @NonNull MaterialDivider divider1,
      @NonNull MaterialDivider divider2, @NonNull MaterialDivider divider3,
      @NonNull MaterialDivider divider4, @NonNull MaterialDivider dividerLocationDate,
      @NonNull MaterialDivider dividerSort1, @NonNull MaterialDivider dividerSort2,
      @NonNull MaterialDivider dividerSort3, @NonNull LottieAnimationView ellipsis,
      @NonNull TextView filterFor, @NonNull Group groupLikelySettings,
      @NonNull Group groupPacksSettings, @NonNull MaterialSwitch hideLifelist,
      @NonNull TextView location, @NonNull LinearLayout packs,
      @NonNull RadioGroup radioGroupFilterBy, @NonNull RadioGroup radioGroupSortBy,
      @NonNull RadioButton rbAlphabetic, @NonNull RadioButton rbFamily,
      @NonNull RadioButton rbFamilyMostLikely, @NonNull RadioButton rbLikely,
      @NonNull RadioButton rbMostLikely, @NonNull RadioButton rbPacks,
      @NonNull ConstraintLayout settings, @NonNull TextView title) {
    this.rootView = rootView;
    this.barrier1 = barrier1;
    this.bottomContainer = bottomContainer;
    this.cancel = cancel;
    this.checkAllPacks = checkAllPacks;
    this.choosePack = choosePack;
    this.close = close;
    this.commit = commit;
    this.date = date;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.dividerLocationDate = dividerLocationDate;
    this.dividerSort1 = dividerSort1;
    this.dividerSort2 = dividerSort2;
    this.dividerSort3 = dividerSort3;
    this.ellipsis = ellipsis;
    this.filterFor = filterFor;
    this.groupLikelySettings = groupLikelySettings;
    this.groupPacksSettings = groupPacksSettings;
    this.hideLifelist = hideLifelist;
    this.location = location;
    this.packs = packs;
    this.radioGroupFilterBy = radioGroupFilterBy;
    this.radioGroupSortBy = radioGroupSortBy;
    this.rbAlphabetic = rbAlphabetic;
    this.rbFamily = rbFamily;
    this.rbFamilyMostLikely = rbFamilyMostLikely;
    this.rbLikely = rbLikely;
    this.rbMostLikely = rbMostLikely;
    this.rbPacks = rbPacks;
    this.settings = settings;
    this.title = title;
  }

  /**
   * Declared to return ConstraintLayout instead of View, a covariant override of the ViewBinding
   * method, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExploreBirdsSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // placed in any hierarchy; the caller must add getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExploreBirdsSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, because LayoutInflater.inflate with attachToRoot true
    // returns the parent instead of the new layout root, and bind needs the layout root; the
    // parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_explore_birds_settings, parent, false);
    // Attaching needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // When attachToParent is true the view is already added to parent before bind runs, so a bind
    // failure leaves it attached.
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, or the casts below throw ClassCastException once every
   * lookup has passed. It must also be a ViewGroup with every required child, or the first failed
   * lookup ends in the exception at the bottom.
   */
  @NonNull
  public static FragmentExploreBirdsSettingsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its ID so the error below can name it.
    int id;
    // Lookups run in this order and id is reassigned before each one. The first absent view
    // decides the message: if only rb_family is missing, the block is left with id equal to
    // R.id.rb_family, and the views found so far are dropped.
    missingId: {
      id = R.id.barrier1;
      // ViewBindings.findChildViewById searches the children of rootView and their descendants,
      // not rootView itself. It returns null if rootView is not a ViewGroup, so a plain View root
      // fails here, and the error names barrier1.
      Barrier barrier1 = ViewBindings.findChildViewById(rootView, id);
      if (barrier1 == null) {
        break missingId;
      }

      id = R.id.bottom_container;
      FrameLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.check_all_packs;
      CheckBox checkAllPacks = ViewBindings.findChildViewById(rootView, id);
      if (checkAllPacks == null) {
        break missingId;
      }

      id = R.id.choose_pack;
      TextView choosePack = ViewBindings.findChildViewById(rootView, id);
      if (choosePack == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.commit;
      MaterialButton commit = ViewBindings.findChildViewById(rootView, id);
      if (commit == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.divider1;
      MaterialDivider divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      MaterialDivider divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider3;
      MaterialDivider divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.divider4;
      MaterialDivider divider4 = ViewBindings.findChildViewById(rootView, id);
      if (divider4 == null) {
        break missingId;
      }

      id = R.id.divider_location_date;
      MaterialDivider dividerLocationDate = ViewBindings.findChildViewById(rootView, id);
      if (dividerLocationDate == null) {
        break missingId;
      }

      id = R.id.divider_sort1;
      MaterialDivider dividerSort1 = ViewBindings.findChildViewById(rootView, id);
      if (dividerSort1 == null) {
        break missingId;
      }

      id = R.id.divider_sort2;
      MaterialDivider dividerSort2 = ViewBindings.findChildViewById(rootView, id);
      if (dividerSort2 == null) {
        break missingId;
      }

      id = R.id.divider_sort3;
      MaterialDivider dividerSort3 = ViewBindings.findChildViewById(rootView, id);
      if (dividerSort3 == null) {
        break missingId;
      }

      id = R.id.ellipsis;
      LottieAnimationView ellipsis = ViewBindings.findChildViewById(rootView, id);
      if (ellipsis == null) {
        break missingId;
      }

      id = R.id.filter_for;
      TextView filterFor = ViewBindings.findChildViewById(rootView, id);
      if (filterFor == null) {
        break missingId;
      }

      id = R.id.group_likely_settings;
      Group groupLikelySettings = ViewBindings.findChildViewById(rootView, id);
      if (groupLikelySettings == null) {
        break missingId;
      }

      id = R.id.group_packs_settings;
      Group groupPacksSettings = ViewBindings.findChildViewById(rootView, id);
      if (groupPacksSettings == null) {
        break missingId;
      }

      id = R.id.hide_lifelist;
      MaterialSwitch hideLifelist = ViewBindings.findChildViewById(rootView, id);
      if (hideLifelist == null) {
        break missingId;
      }

      id = R.id.location;
      TextView location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.packs;
      LinearLayout packs = ViewBindings.findChildViewById(rootView, id);
      if (packs == null) {
        break missingId;
      }

      id = R.id.radio_group_filter_by;
      RadioGroup radioGroupFilterBy = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupFilterBy == null) {
        break missingId;
      }

      id = R.id.radio_group_sort_by;
      RadioGroup radioGroupSortBy = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupSortBy == null) {
        break missingId;
      }

      id = R.id.rb_alphabetic;
      RadioButton rbAlphabetic = ViewBindings.findChildViewById(rootView, id);
      if (rbAlphabetic == null) {
        break missingId;
      }

      id = R.id.rb_family;
      RadioButton rbFamily = ViewBindings.findChildViewById(rootView, id);
      if (rbFamily == null) {
        break missingId;
      }

      id = R.id.rb_family_most_likely;
      RadioButton rbFamilyMostLikely = ViewBindings.findChildViewById(rootView, id);
      if (rbFamilyMostLikely == null) {
        break missingId;
      }

      id = R.id.rb_likely;
      RadioButton rbLikely = ViewBindings.findChildViewById(rootView, id);
      if (rbLikely == null) {
        break missingId;
      }

      id = R.id.rb_most_likely;
      RadioButton rbMostLikely = ViewBindings.findChildViewById(rootView, id);
      if (rbMostLikely == null) {
        break missingId;
      }

      id = R.id.rb_packs;
      RadioButton rbPacks = ViewBindings.findChildViewById(rootView, id);
      if (rbPacks == null) {
        break missingId;
      }

      // Taken from the root directly because the lookup helper only searches below rootView; no ID
      // is checked for this field.
      ConstraintLayout settings = (ConstraintLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded, so every argument meets the constructor's
      // non-null annotations.
      return new FragmentExploreBirdsSettingsBinding((ConstraintLayout) rootView, barrier1,
          bottomContainer, cancel, checkAllPacks, choosePack, close, commit, date, divider1,
          divider2, divider3, divider4, dividerLocationDate, dividerSort1, dividerSort2,
          dividerSort3, ellipsis, filterFor, groupLikelySettings, groupPacksSettings, hideLifelist,
          location, packs, radioGroupFilterBy, radioGroupSortBy, rbAlphabetic, rbFamily,
          rbFamilyMostLikely, rbLikely, rbMostLikely, rbPacks, settings, title);
    }
    // getResourceName turns the int ID into its full name of the form package:id/entry so the
    // message is readable; it throws Resources.NotFoundException if these resources do not know
    // the ID.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null makes a layout that no longer matches this class fail at
    // bind time, not at the first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
