/*
 * Declares the typed handle for the details-tab results layout,
 * fragment_photo_id_results_details_tab. It exposes the included footer binding, the results
 * RecyclerView and the NestedScrollView, and keeps two bindable values, a UiDto and a no-matches
 * flag, that the implementation forwards to the footer. The setters are abstract so the
 * implementation can mark a value dirty and schedule a rebind, while the getters only return the
 * last stored value. Every inflate and bind factory ends in ViewDataBinding with that layout id,
 * which returns the implementation that data binding has for the layout.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.swarovski.falke.photoid.ui.FalkePhotoIdResultsUiAdapter;

public abstract class FragmentPhotoIdResultsDetailsTabBinding extends ViewDataBinding {
  @NonNull
  public final FalkePhotoIdResultsCantFindBirdBinding footerSection;

  @NonNull
  public final RecyclerView results;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Last value given to setDto; null until a value is set. No view in this layout reads it
   * directly; it reaches the screen only through the footer.
   */
  @Bindable
  protected FalkePhotoIdResultsUiAdapter.UiDto mDto;

  @Bindable
  protected boolean mNoMatchesReported;

  /**
   * _localFieldCount sets how many observable local fields ViewDataBinding tracks; the
   * implementation passes 1, reserved for the footer binding.
   */
  protected FragmentPhotoIdResultsDetailsTabBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FalkePhotoIdResultsCantFindBirdBinding footerSection,
      RecyclerView results, NestedScrollView scrollView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.footerSection = footerSection;
    this.results = results;
    this.scrollView = scrollView;
  }

  /**
   * Implementations must store the value, mark it dirty and request a rebind; assigning mDto
   * directly would never reach the footer.
   */
  public abstract void setDto(@Nullable FalkePhotoIdResultsUiAdapter.UiDto dto);

  @Nullable
  public FalkePhotoIdResultsUiAdapter.UiDto getDto() {
    return mDto;
  }

  public abstract void setNoMatchesReported(boolean noMatchesReported);

  public boolean getNoMatchesReported() {
    return mNoMatchesReported;
  }

  @NonNull
  public static FragmentPhotoIdResultsDetailsTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPhotoIdResultsDetailsTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPhotoIdResultsDetailsTabBinding>inflateInternal(inflater, R.layout.fragment_photo_id_results_details_tab, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the root gets no container layout params and the caller must attach it.
   */
  @NonNull
  public static FragmentPhotoIdResultsDetailsTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPhotoIdResultsDetailsTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentPhotoIdResultsDetailsTabBinding>inflateInternal(inflater, R.layout.fragment_photo_id_results_details_tab, null, false, component);
  }

  /**
   * Expects a view that was inflated from fragment_photo_id_results_details_tab.
   */
  public static FragmentPhotoIdResultsDetailsTabBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPhotoIdResultsDetailsTabBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentPhotoIdResultsDetailsTabBinding)bind(component, view, R.layout.fragment_photo_id_results_details_tab);
  }
}
