/*
 * Declares the binding for a species pack item layout: nine view references plus six bindable
 * values, namely a species code, download and extract progress as integers, and download, extract
 * and total durations as strings. The getters return the stored fields. The setters are abstract;
 * TestSpeciesPackItemBindingImpl implements them to store the value, mark it dirty and schedule a
 * view update. Callers obtain instances through the static inflate or bind methods for
 * test_species_pack_item.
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

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.labs.merlinbirdid.app.R;

public abstract class TestSpeciesPackItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView downloadDuration;

  @NonNull
  public final LinearProgressIndicator downloadProgress;

  /**
   * downloadTitle, extractTitle and liteTitle are located by id only; the implementation's
   * executeBindings never writes to them, so their text comes from the layout or from caller code.
   */
  @NonNull
  public final TextView downloadTitle;

  @NonNull
  public final TextView extractDuration;

  @NonNull
  public final LinearProgressIndicator extractProgress;

  @NonNull
  public final TextView extractTitle;

  @NonNull
  public final TextView liteTitle;

  @NonNull
  public final TextView speciesCode;

  @NonNull
  public final TextView totalDuration;

  @Bindable
  protected String mSpeciesCode;

  /**
   * Progress ints default to 0 and the strings to null until a setter runs.
   */
  @Bindable
  protected int mDownloadProgress;

  @Bindable
  protected String mDownloadDuration;

  @Bindable
  protected int mExtractProgress;

  @Bindable
  protected String mExtractDuration;

  @Bindable
  protected String mTotalDuration;

  /**
   * Receives the nine views in the fixed order in which the implementation reads its bindings
   * array; swapping two arguments of the same type would bind the wrong view without any error.
   */
  protected TestSpeciesPackItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView downloadDuration, LinearProgressIndicator downloadProgress,
      TextView downloadTitle, TextView extractDuration, LinearProgressIndicator extractProgress,
      TextView extractTitle, TextView liteTitle, TextView speciesCode, TextView totalDuration) {
    super(_bindingComponent, _root, _localFieldCount);
    this.downloadDuration = downloadDuration;
    this.downloadProgress = downloadProgress;
    this.downloadTitle = downloadTitle;
    this.extractDuration = extractDuration;
    this.extractProgress = extractProgress;
    this.extractTitle = extractTitle;
    this.liteTitle = liteTitle;
    this.speciesCode = speciesCode;
    this.totalDuration = totalDuration;
  }

  public abstract void setSpeciesCode(@Nullable String speciesCode);

  @Nullable
  public String getSpeciesCode() {
    // Returns the stored value even if executeBindings has not yet pushed it to the view.
    return mSpeciesCode;
  }

  public abstract void setDownloadProgress(int downloadProgress);

  public int getDownloadProgress() {
    return mDownloadProgress;
  }

  public abstract void setDownloadDuration(@Nullable String downloadDuration);

  @Nullable
  public String getDownloadDuration() {
    return mDownloadDuration;
  }

  public abstract void setExtractProgress(int extractProgress);

  public int getExtractProgress() {
    return mExtractProgress;
  }

  public abstract void setExtractDuration(@Nullable String extractDuration);

  @Nullable
  public String getExtractDuration() {
    return mExtractDuration;
  }

  public abstract void setTotalDuration(@Nullable String totalDuration);

  @Nullable
  public String getTotalDuration() {
    return mTotalDuration;
  }

  @NonNull
  public static TestSpeciesPackItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates with the default component; attachToRoot decides whether the item is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static TestSpeciesPackItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TestSpeciesPackItemBinding>inflateInternal(inflater, R.layout.test_species_pack_item, root, attachToRoot, component);
  }

  @NonNull
  public static TestSpeciesPackItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the item's root is left unattached and its layout params are not
    // resolved against a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static TestSpeciesPackItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<TestSpeciesPackItemBinding>inflateInternal(inflater, R.layout.test_species_pack_item, null, false, component);
  }

  public static TestSpeciesPackItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static TestSpeciesPackItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (TestSpeciesPackItemBinding)bind(component, view, R.layout.test_species_pack_item);
  }
}
