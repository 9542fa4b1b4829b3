/*
 * Declares the view holder for a photo ID results section: a report button, three text views and a
 * nested binding for an edit-parameters section, all as public fields. Two bindable values, a
 * noMatchesReported flag and a UiDto, live in protected fields and are read through getters. Their
 * setters are abstract, so a subclass drives the views from them. Every inflate and bind overload
 * targets the falke_photo_id_results_cant_find_bird layout, with either the default or an explicit
 * binding component.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.swarovski.falke.photoid.ui.FalkePhotoIdResultsUiAdapter;

public abstract class FalkePhotoIdResultsCantFindBirdBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnReportNoMatches;

  /**
   * Holds the binding of an included layout rather than a single view, so the edit section's own
   * views are reached through this object's fields.
   */
  @NonNull
  public final FalkePhotoIdResultsEditParamsBinding editDataSection;

  @NonNull
  public final TextView tvAfterReportNoMatches;

  @NonNull
  public final TextView tvMerlinAccuracy;

  @NonNull
  public final TextView tvReportNoMatchesTitle;

  /**
   * Holds Java's default, false, until a subclass's setNoMatchesReported writes it.
   */
  @Bindable
  protected boolean mNoMatchesReported;

  /**
   * Null until setDto is called, and setDto accepts null, so callers of getDto must handle null.
   */
  @Bindable
  protected FalkePhotoIdResultsUiAdapter.UiDto mDto;

  protected FalkePhotoIdResultsCantFindBirdBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton btnReportNoMatches,
      FalkePhotoIdResultsEditParamsBinding editDataSection, TextView tvAfterReportNoMatches,
      TextView tvMerlinAccuracy, TextView tvReportNoMatchesTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnReportNoMatches = btnReportNoMatches;
    this.editDataSection = editDataSection;
    this.tvAfterReportNoMatches = tvAfterReportNoMatches;
    this.tvMerlinAccuracy = tvMerlinAccuracy;
    this.tvReportNoMatchesTitle = tvReportNoMatchesTitle;
  }

  public abstract void setNoMatchesReported(boolean NoMatchesReported);

  public boolean getNoMatchesReported() {
    return mNoMatchesReported;
  }

  public abstract void setDto(@Nullable FalkePhotoIdResultsUiAdapter.UiDto Dto);

  @Nullable
  public FalkePhotoIdResultsUiAdapter.UiDto getDto() {
    return mDto;
  }

  @NonNull
  public static FalkePhotoIdResultsCantFindBirdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FalkePhotoIdResultsCantFindBirdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FalkePhotoIdResultsCantFindBirdBinding>inflateInternal(inflater, R.layout.falke_photo_id_results_cant_find_bird, root, attachToRoot, component);
  }

  @NonNull
  public static FalkePhotoIdResultsCantFindBirdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FalkePhotoIdResultsCantFindBirdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null as parent and false for attach yields a detached view without parent layout
    // params.
    return ViewDataBinding.<FalkePhotoIdResultsCantFindBirdBinding>inflateInternal(inflater, R.layout.falke_photo_id_results_cant_find_bird, null, false, component);
  }

  public static FalkePhotoIdResultsCantFindBirdBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FalkePhotoIdResultsCantFindBirdBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout ID tells the base bind which binding to create for view, and the result is cast
    // to this type.
    return (FalkePhotoIdResultsCantFindBirdBinding)bind(component, view, R.layout.falke_photo_id_results_cant_find_bird);
  }
}
