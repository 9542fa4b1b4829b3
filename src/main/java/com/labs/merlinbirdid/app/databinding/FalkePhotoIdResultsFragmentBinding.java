/*
 * Declares the abstract view holder for the photo-ID results screen: final public fields for each
 * view of the layout, including a crop view, a results ViewPager2 and an included progress
 * binding, plus a bindable dto. Static inflate and bind overloads create the binding for
 * falke_photo_id_results_fragment; the non-deprecated ones pass the default DataBindingComponent
 * to the deprecated overloads that do the work. Subclasses implement setDto to store the dto and
 * schedule a rebind.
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.swarovski.falke.photoid.ui.FalkePhotoIdResultsUiAdapter;
import com.labs.merlinbirdid.swarovski.falke.photoid.view.PhotoIdCropView;
import com.labs.merlinbirdid.swarovski.falke.view.FalkeDownloadProgressView;
import com.labs.merlinbirdid.swarovski.falke.view.FalkeStatusView;

public abstract class FalkePhotoIdResultsFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final MaterialButton btnDownload;

  @NonNull
  public final TextView cropHint;

  @NonNull
  public final PhotoIdCropView cropView;

  @NonNull
  public final FalkeDownloadProgressView downloadProgress;

  @NonNull
  public final FalkeStatusView falkeStatus;

  @NonNull
  public final FrameLayout importContainer;

  /**
   * A nested binding for an included layout; it has its own views and its own binding state.
   */
  @NonNull
  public final FragmentProgressBinding includeProgress;

  @NonNull
  public final ImageView preview;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Changed only through the subclass's setDto; getDto returns this same reference.
   */
  @Bindable
  protected FalkePhotoIdResultsUiAdapter.UiDto mDto;

  /**
   * Each view argument is stored as given; the fields are final, so the holder refers to the views
   * of one inflated tree for its whole life.
   */
  protected FalkePhotoIdResultsFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Barrier barrier, MaterialButton btnDownload, TextView cropHint,
      PhotoIdCropView cropView, FalkeDownloadProgressView downloadProgress,
      FalkeStatusView falkeStatus, FrameLayout importContainer,
      FragmentProgressBinding includeProgress, ImageView preview, Toolbar toolbar,
      ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.btnDownload = btnDownload;
    this.cropHint = cropHint;
    this.cropView = cropView;
    this.downloadProgress = downloadProgress;
    this.falkeStatus = falkeStatus;
    this.importContainer = importContainer;
    this.includeProgress = includeProgress;
    this.preview = preview;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  public abstract void setDto(@Nullable FalkePhotoIdResultsUiAdapter.UiDto dto);

  public FalkePhotoIdResultsUiAdapter.UiDto getDto() {
    return mDto;
  }

  @NonNull
  public static FalkePhotoIdResultsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FalkePhotoIdResultsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated root is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<FalkePhotoIdResultsFragmentBinding>inflateInternal(inflater, R.layout.falke_photo_id_results_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static FalkePhotoIdResultsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FalkePhotoIdResultsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and not attached, so the caller must add the returned root view to a hierarchy.
    return ViewDataBinding.<FalkePhotoIdResultsFragmentBinding>inflateInternal(inflater, R.layout.falke_photo_id_results_fragment, null, false, component);
  }

  public static FalkePhotoIdResultsFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FalkePhotoIdResultsFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes view was inflated from falke_photo_id_results_fragment; the layout id
    // selects the binding class to create.
    return (FalkePhotoIdResultsFragmentBinding)bind(component, view, R.layout.falke_photo_id_results_fragment);
  }
}
