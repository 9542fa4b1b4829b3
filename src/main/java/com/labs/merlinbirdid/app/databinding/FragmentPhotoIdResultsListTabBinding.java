/*
 * Declares the typed handle for the list-tab results layout, fragment_photo_id_results_list_tab.
 * It exposes the included footer binding, the results RecyclerView and the scroll view, and holds
 * two bindable values, a UiDto and a no-matches flag. Their setters are abstract, which leaves it
 * to the implementation to mark them dirty and schedule the rebind that carries them into the
 * footer. Each inflate and bind factory passes that layout id to ViewDataBinding, which returns
 * the implementation that data binding has for the layout.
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

public abstract class FragmentPhotoIdResultsListTabBinding extends ViewDataBinding {
  @NonNull
  public final FalkePhotoIdResultsCantFindBirdBinding footerSection;

  @NonNull
  public final RecyclerView results;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Holds the last dto passed to setDto and is null before that. Only the footer consumes it.
   */
  @Bindable
  protected FalkePhotoIdResultsUiAdapter.UiDto mDto;

  @Bindable
  protected boolean mNoMatchesReported;

  /**
   * _localFieldCount sizes the local observer slots; the implementation passes 1, for the footer
   * binding.
   */
  protected FragmentPhotoIdResultsListTabBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FalkePhotoIdResultsCantFindBirdBinding footerSection,
      RecyclerView results, NestedScrollView scrollView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.footerSection = footerSection;
    this.results = results;
    this.scrollView = scrollView;
  }

  /**
   * Implementations must record the value and request a rebind; writing mDto directly would leave
   * the footer showing old data.
   */
  public abstract void setDto(@Nullable FalkePhotoIdResultsUiAdapter.UiDto dto);

  @Nullable
  public FalkePhotoIdResultsUiAdapter.UiDto getDto() {
    return mDto;
  }

  /**
   * Implementations must follow the same store, mark dirty and rebind order as setDto.
   */
  public abstract void setNoMatchesReported(boolean noMatchesReported);

  public boolean getNoMatchesReported() {
    return mNoMatchesReported;
  }

  @NonNull
  public static FragmentPhotoIdResultsListTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPhotoIdResultsListTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPhotoIdResultsListTabBinding>inflateInternal(inflater, R.layout.fragment_photo_id_results_list_tab, root, attachToRoot, component);
  }

  /**
   * Inflated without a parent, so no container layout params apply and the caller attaches the
   * root.
   */
  @NonNull
  public static FragmentPhotoIdResultsListTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPhotoIdResultsListTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentPhotoIdResultsListTabBinding>inflateInternal(inflater, R.layout.fragment_photo_id_results_list_tab, null, false, component);
  }

  /**
   * The view must have been inflated from fragment_photo_id_results_list_tab.
   */
  public static FragmentPhotoIdResultsListTabBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPhotoIdResultsListTabBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentPhotoIdResultsListTabBinding)bind(component, view, R.layout.fragment_photo_id_results_list_tab);
  }
}
