/*
 * Declares the typed view references and the bindable state for the sound_id_result_item layout
 * row, on top of the data binding library's ViewDataBinding. The view fields are filled once in
 * the constructor and never change after that. The four boolean flags are protected so that
 * subclass setters can write them and schedule a rebind, while the getters here only read them
 * back. Every static inflate and bind overload ends in inflateInternal or ViewDataBinding.bind
 * with this one layout, so callers get the binding typed as this class.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.labs.merlinbirdid.app.R;

public abstract class SoundIdResultItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView botdLabel;

  @NonNull
  public final TextView commonName;

  @NonNull
  public final View divider;

  @NonNull
  public final Group group2;

  @NonNull
  public final ImageView icSound;

  /**
   * Wraps an included layout's views in their own binding object.
   */
  @NonNull
  public final IncludeCuriousAboutThisBirdBinding includeCuriousAboutThisBird;

  @NonNull
  public final IncludeInlineNuggetBinding includeInlineNugget;

  @NonNull
  public final ConstraintLayout itemContainer;

  @NonNull
  public final LinearLayout itemContent;

  @NonNull
  public final LinearLayout itemInfo;

  @NonNull
  public final TextView scientificName;

  @NonNull
  public final ShapeableImageView thumbnail;

  /**
   * Written by the subclass setters and read by the subclass when it rebinds views, so they must
   * be changed through the setters, not assigned directly, for any view to update.
   */
  @Bindable
  protected boolean mShowScientificName;

  @Bindable
  protected boolean mIsLiveResult;

  @Bindable
  protected boolean mIsBotd;

  @Bindable
  protected boolean mIsInstalled;

  /**
   * _localFieldCount is handed straight to ViewDataBinding as the number of observable fields the
   * subclass tracks; each view argument is stored in the field of the same name.
   */
  protected SoundIdResultItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView botdLabel, TextView commonName, View divider, Group group2, ImageView icSound,
      IncludeCuriousAboutThisBirdBinding includeCuriousAboutThisBird,
      IncludeInlineNuggetBinding includeInlineNugget, ConstraintLayout itemContainer,
      LinearLayout itemContent, LinearLayout itemInfo, TextView scientificName,
      ShapeableImageView thumbnail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.botdLabel = botdLabel;
    this.commonName = commonName;
    this.divider = divider;
    this.group2 = group2;
    this.icSound = icSound;
    this.includeCuriousAboutThisBird = includeCuriousAboutThisBird;
    this.includeInlineNugget = includeInlineNugget;
    this.itemContainer = itemContainer;
    this.itemContent = itemContent;
    this.itemInfo = itemInfo;
    this.scientificName = scientificName;
    this.thumbnail = thumbnail;
  }

  /**
   * Each setter is left to the subclass, which decides whether a change marks a dirty bit and
   * requests a rebind.
   */
  public abstract void setShowScientificName(boolean showScientificName);

  public boolean getShowScientificName() {
    return mShowScientificName;
  }

  public abstract void setIsLiveResult(boolean isLiveResult);

  public boolean getIsLiveResult() {
    return mIsLiveResult;
  }

  public abstract void setIsBotd(boolean isBotd);

  public boolean getIsBotd() {
    return mIsBotd;
  }

  public abstract void setIsInstalled(boolean isInstalled);

  public boolean getIsInstalled() {
    return mIsInstalled;
  }

  /**
   * attachToRoot has the usual LayoutInflater meaning, and the binding component is the default
   * set through DataBindingUtil.
   */
  @NonNull
  public static SoundIdResultItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object for
   * backward compatibility
   */
  @NonNull
  @Deprecated
  public static SoundIdResultItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SoundIdResultItemBinding>inflateInternal(inflater, R.layout.sound_id_result_item, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the returned root view
   * itself.
   */
  @NonNull
  public static SoundIdResultItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object for
   * backward compatibility
   */
  @NonNull
  @Deprecated
  public static SoundIdResultItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SoundIdResultItemBinding>inflateInternal(inflater, R.layout.sound_id_result_item, null, false, component);
  }

  /**
   * Expects the root view of a sound_id_result_item layout.
   */
  public static SoundIdResultItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object for
   * backward compatibility
   */
  @Deprecated
  public static SoundIdResultItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (SoundIdResultItemBinding)bind(component, view, R.layout.sound_id_result_item);
  }
}
