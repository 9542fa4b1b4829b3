/*
 * Declares the data-binding class for the Falke photo library screen. It has fields for its
 * toolbar, toggle buttons, picture list, loading texts, and download and status views, plus a
 * bindable FalkeLibraryUiDto for the layout to read. The class is abstract, and setUiDto is left
 * to the concrete subclass that DataBinding's inflate and bind paths return. Every inflate and
 * bind overload funnels into ViewDataBinding with R.layout.fragment_falke_photo_library. The
 * overloads without a component argument supply DataBindingUtil's default component.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.swarovski.falke.photolibrary.ui.FalkeLibraryUiDto;
import com.labs.merlinbirdid.swarovski.falke.view.FalkeDownloadProgressView;
import com.labs.merlinbirdid.swarovski.falke.view.FalkeStatusView;

public abstract class FragmentFalkePhotoLibraryBinding extends ViewDataBinding {
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final Barrier barrier2;

  @NonNull
  public final MaterialButton btnDownload;

  @NonNull
  public final FalkeDownloadProgressView downloadProgress;

  @NonNull
  public final TextView emptyListMessage;

  @NonNull
  public final FalkeStatusView falkeStatus;

  @NonNull
  public final MaterialButton imported;

  @NonNull
  public final FrameLayout loadMore;

  @NonNull
  public final TextView loadMoreText;

  @NonNull
  public final TextView loading;

  @NonNull
  public final MaterialButton notImported;

  @NonNull
  public final RecyclerView pictures;

  @NonNull
  public final MaterialButtonToggleGroup toggles;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ConstraintLayout upperContainer;

  @Bindable
  protected FalkeLibraryUiDto mUiDto;

  /**
   * _localFieldCount is handed to ViewDataBinding, which uses it to size the set of observable
   * fields it tracks; the view references are stored exactly as passed.
   */
  protected FragmentFalkePhotoLibraryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Barrier barrier, Barrier barrier2, MaterialButton btnDownload,
      FalkeDownloadProgressView downloadProgress, TextView emptyListMessage,
      FalkeStatusView falkeStatus, MaterialButton imported, FrameLayout loadMore,
      TextView loadMoreText, TextView loading, MaterialButton notImported, RecyclerView pictures,
      MaterialButtonToggleGroup toggles, Toolbar toolbar, ConstraintLayout upperContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.barrier2 = barrier2;
    this.btnDownload = btnDownload;
    this.downloadProgress = downloadProgress;
    this.emptyListMessage = emptyListMessage;
    this.falkeStatus = falkeStatus;
    this.imported = imported;
    this.loadMore = loadMore;
    this.loadMoreText = loadMoreText;
    this.loading = loading;
    this.notImported = notImported;
    this.pictures = pictures;
    this.toggles = toggles;
    this.toolbar = toolbar;
    this.upperContainer = upperContainer;
  }

  /**
   * Passing null is allowed; getUiDto then returns null until another value is set.
   */
  public abstract void setUiDto(@Nullable FalkeLibraryUiDto uiDto);

  @Nullable
  public FalkeLibraryUiDto getUiDto() {
    return mUiDto;
  }

  @NonNull
  public static FragmentFalkePhotoLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // getDefaultComponent returns the component last given to DataBindingUtil.setDefaultComponent,
    // or null if none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFalkePhotoLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Unlike the view-binding classes above, attachToRoot is passed straight through to
    // inflateInternal, which returns the binding whether or not the view was attached.
    return ViewDataBinding.<FragmentFalkePhotoLibraryBinding>inflateInternal(inflater, R.layout.fragment_falke_photo_library, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFalkePhotoLibraryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFalkePhotoLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add the root view to a
    // hierarchy itself.
    return ViewDataBinding.<FragmentFalkePhotoLibraryBinding>inflateInternal(inflater, R.layout.fragment_falke_photo_library, null, false, component);
  }

  public static FragmentFalkePhotoLibraryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFalkePhotoLibraryBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the binding found for view belongs to this layout ID.
    return (FragmentFalkePhotoLibraryBinding)bind(component, view, R.layout.fragment_falke_photo_library);
  }
}
