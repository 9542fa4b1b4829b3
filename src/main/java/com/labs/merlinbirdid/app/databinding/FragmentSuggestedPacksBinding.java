/*
 * Gives typed access to the views of the suggested packs layout, including a nested progress
 * binding, and holds the suggested pack value that the layout binds. Inflation and binding go
 * through static overloads. The shorter ones fill in the default binding component, and all of
 * them end in inflateInternal or the base bind with this layout's id. The constructor receives
 * seventeen items already found, sixteen views and one nested binding, and stores each in a final
 * field, so the implementing class must map the whole layout before calling it. The pack value is
 * left to that class's setter.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto;

/**
 * Data binding for fragment_suggested_packs.xml. The layout is bound by FragmentSuggestedPacksBindingImpl, which DataBinderMapperImpl
 * creates from the root's tag "layout/fragment_suggested_packs_0".
 */
public abstract class FragmentSuggestedPacksBinding extends ViewDataBinding {
  @NonNull
  public final TextView best;

  @NonNull
  public final TextView birdCount;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final ImageView iconInfo;

  /**
   * A nested binding rather than a view. Its own views are reached through it, and its root sits
   * inside this layout.
   */
  @NonNull
  public final FragmentClassicIdProgressBinding includeProgress;

  @NonNull
  public final TextView info;

  @NonNull
  public final MaterialButton installSuggestedPack;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final NestedScrollView mainContent;

  @NonNull
  public final RecyclerView otherPacks;

  @NonNull
  public final TextView otherPacksTitle;

  @NonNull
  public final TextView packDescription;

  @NonNull
  public final ImageView packImage;

  @NonNull
  public final TextView packSize;

  @NonNull
  public final TextView packTitle;

  @NonNull
  public final TextView skip;

  @NonNull
  public final TextView title;

  @Bindable
  protected PackDto mSuggestedPack;

  /**
   * Arguments are taken by position in this order. Swapping two of the same type, such as two
   * TextViews, would still compile but would store each view in the wrong field.
   */
  protected FragmentSuggestedPacksBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView best,
      TextView birdCount,
      MaterialCardView card,
      ImageView iconInfo,
      FragmentClassicIdProgressBinding includeProgress,
      TextView info,
      MaterialButton installSuggestedPack,
      ImageView logo,
      NestedScrollView mainContent,
      RecyclerView otherPacks,
      TextView otherPacksTitle,
      TextView packDescription,
      ImageView packImage,
      TextView packSize,
      TextView packTitle,
      TextView skip,
      TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.best = best;
    this.birdCount = birdCount;
    this.card = card;
    this.iconInfo = iconInfo;
    this.includeProgress = includeProgress;
    this.info = info;
    this.installSuggestedPack = installSuggestedPack;
    this.logo = logo;
    this.mainContent = mainContent;
    this.otherPacks = otherPacks;
    this.otherPacksTitle = otherPacksTitle;
    this.packDescription = packDescription;
    this.packImage = packImage;
    this.packSize = packSize;
    this.packTitle = packTitle;
    this.skip = skip;
    this.title = title;
  }

  /**
   * Abstract, so the implementing class decides how the change reaches its next binding pass. The
   * parameter may be null.
   */
  public abstract void setSuggestedPack(@Nullable PackDto suggestedPack);

  @Nullable
  public PackDto getSuggestedPack() {
    return mSuggestedPack;
  }

  @NonNull
  public static FragmentSuggestedPacksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Gives the same result as the four-argument form called with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @Deprecated
  @NonNull
  public static FragmentSuggestedPacksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id picks both the views to inflate and, through inflateInternal, the binding
    // class. The generic cast relies on that class extending this one.
    return ViewDataBinding.<FragmentSuggestedPacksBinding>inflateInternal(inflater, R.layout.fragment_suggested_packs, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSuggestedPacksBinding inflate(@NonNull LayoutInflater inflater) {
    // Fills in the default component and inflates with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)} instead.
   */
  @Deprecated
  @NonNull
  public static FragmentSuggestedPacksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachment off, the root has no parent layout parameters until the
    // caller adds it.
    return ViewDataBinding.<FragmentSuggestedPacksBinding>inflateInternal(inflater, R.layout.fragment_suggested_packs, null, false, component);
  }

  public static FragmentSuggestedPacksBinding bind(@NonNull View view) {
    // For a view inflated earlier from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)} instead.
   */
  @Deprecated
  public static FragmentSuggestedPacksBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the base class which binding to create for the existing view. The cast
    // then narrows the result to this type.
    return (FragmentSuggestedPacksBinding)bind(component, view, R.layout.fragment_suggested_packs);
  }
}
