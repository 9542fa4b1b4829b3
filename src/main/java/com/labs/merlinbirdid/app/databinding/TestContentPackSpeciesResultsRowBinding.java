/*
 * Declares the data-binding contract for the test_content_pack_species_results_row layout: nine
 * public views and six bindable values covering a species code and download, extract and total
 * timing. Each value has an abstract setter and a getter that reads its protected field, so
 * storing the value and refreshing the views is left to a subclass. The inflate and bind overloads
 * all end in ViewDataBinding's inflateInternal or bind with this layout ID, using
 * DataBindingUtil's default component when none is passed.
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

public abstract class TestContentPackSpeciesResultsRowBinding extends ViewDataBinding {
  @NonNull
  public final TextView downloadDuration;

  @NonNull
  public final LinearProgressIndicator downloadProgress;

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
   * Progress values are plain ints with no range check in this class; a field never set reads 0.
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
   * Views are stored in this parameter order, which is alphabetical by field name, so a subclass
   * must pass its mapped views in the same order.
   */
  protected TestContentPackSpeciesResultsRowBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView downloadDuration,
      LinearProgressIndicator downloadProgress, TextView downloadTitle, TextView extractDuration,
      LinearProgressIndicator extractProgress, TextView extractTitle, TextView liteTitle,
      TextView speciesCode, TextView totalDuration) {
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
  public static TestContentPackSpeciesResultsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's default component, so this and the explicit-component overload
    // share one inflation path.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.test_content_pack_species_results_row, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static TestContentPackSpeciesResultsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout by ID and returns its binding, attaching to root only
    // when attachToRoot is true.
    return ViewDataBinding.<TestContentPackSpeciesResultsRowBinding>inflateInternal(inflater, R.layout.test_content_pack_species_results_row, root, attachToRoot, component);
  }

  @NonNull
  public static TestContentPackSpeciesResultsRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, again using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.test_content_pack_species_results_row, null, false, component)
   */
  @NonNull
  @Deprecated
  public static TestContentPackSpeciesResultsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false means the root view is returned unattached and without parent-derived
    // layout params.
    return ViewDataBinding.<TestContentPackSpeciesResultsRowBinding>inflateInternal(inflater, R.layout.test_content_pack_species_results_row, null, false, component);
  }

  public static TestContentPackSpeciesResultsRowBinding bind(@NonNull View view) {
    // Binds an existing view with the default component; the view is expected to come from this
    // layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static TestContentPackSpeciesResultsRowBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding.bind is given this layout ID and returns the general type, hence the cast.
    return (TestContentPackSpeciesResultsRowBinding)bind(component, view, R.layout.test_content_pack_species_results_row);
  }
}
