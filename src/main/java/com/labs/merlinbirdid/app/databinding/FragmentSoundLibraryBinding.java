/*
 * Declares the typed surface of the sound library screen's data binding: public references to a
 * select-all checkbox and its container, an empty-list text, the item list, a progress bar, a
 * search field and a toolbar, plus five bindable state values. Setters are abstract, so a concrete
 * subclass decides how a new value reaches the views, while the getters here only return the
 * stored fields. Every inflate and bind overload ends in a ViewDataBinding helper with this
 * layout's resource id, using DataBindingUtil's default component unless a component is passed to
 * a deprecated overload.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.labs.merlinbirdid.app.R;

public abstract class FragmentSoundLibraryBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCheckBox checkAll;

  @NonNull
  public final FrameLayout checkAllContainer;

  @NonNull
  public final TextView emptyList;

  @NonNull
  public final RecyclerView libraryItems;

  @NonNull
  public final LinearProgressIndicator progress;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The five bindable fields are protected so the concrete subclass can write them in its setters;
   * the getters below read them directly with no conversion.
   */
  @Bindable
  protected boolean mIsSelectMode;

  @Bindable
  protected boolean mIsSearchMode;

  /**
   * Count and total are plain ints with no range check here; any comparison between them is left
   * to the subclass.
   */
  @Bindable
  protected int mCountSelected;

  @Bindable
  protected int mTotalItemCount;

  @Bindable
  protected boolean mIsProgress;

  protected FragmentSoundLibraryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCheckBox checkAll, FrameLayout checkAllContainer, TextView emptyList,
      RecyclerView libraryItems, LinearProgressIndicator progress, SearchView searchView,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkAll = checkAll;
    this.checkAllContainer = checkAllContainer;
    this.emptyList = emptyList;
    this.libraryItems = libraryItems;
    this.progress = progress;
    this.searchView = searchView;
    this.toolbar = toolbar;
  }

  /**
   * Implementations store the flag and take care of updating the views; this class only provides
   * the getter.
   */
  public abstract void setIsSelectMode(boolean IsSelectMode);

  public boolean getIsSelectMode() {
    return mIsSelectMode;
  }

  public abstract void setIsSearchMode(boolean IsSearchMode);

  public boolean getIsSearchMode() {
    return mIsSearchMode;
  }

  public abstract void setCountSelected(int CountSelected);

  public int getCountSelected() {
    return mCountSelected;
  }

  public abstract void setTotalItemCount(int TotalItemCount);

  public int getTotalItemCount() {
    return mTotalItemCount;
  }

  public abstract void setIsProgress(boolean IsProgress);

  public boolean getIsProgress() {
    return mIsProgress;
  }

  /**
   * Uses the default binding component and delegates to the four-argument form.
   */
  @NonNull
  public static FragmentSoundLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSoundLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_sound_library into root as attachToRoot asks and
    // binds the result; the explicit type argument fixes the return type.
    return ViewDataBinding.<FragmentSoundLibraryBinding>inflateInternal(inflater, R.layout.fragment_sound_library, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSoundLibraryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSoundLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attach set to false returns the bound view detached from any container.
    return ViewDataBinding.<FragmentSoundLibraryBinding>inflateInternal(inflater, R.layout.fragment_sound_library, null, false, component);
  }

  @NonNull
  public static FragmentSoundLibraryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSoundLibraryBinding bind(@NonNull View view, @Nullable Object component) {
    // The static bind inherited from ViewDataBinding binds the view against this layout id; the
    // cast assumes the layout maps to this binding type.
    return (FragmentSoundLibraryBinding)bind(component, view, R.layout.fragment_sound_library);
  }
}
