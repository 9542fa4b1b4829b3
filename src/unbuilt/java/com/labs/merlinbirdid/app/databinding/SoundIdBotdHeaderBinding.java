/*
 * Declares the data-binding contract for the sound_id_botd_header layout: seven public views and
 * two bindable values, isClosable and a BirdOfTheDay object. Setters are abstract and getters read
 * protected fields, so a subclass stores each value and schedules the view updates. Every inflate
 * and bind overload resolves to ViewDataBinding's inflateInternal or bind with this layout ID,
 * taking DataBindingUtil's default component when none is passed.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.labs.merlinbirdid.app.R;

import edu.nornedor.birds.merlin.botd.BirdOfTheDay;

import eightbitlab.com.blurview.BlurView;

public abstract class SoundIdBotdHeaderBinding extends ViewDataBinding {
  @NonNull
  public final BlurView blurView;

  @NonNull
  public final LinearLayout botdCard;

  @NonNull
  public final ImageButton botdClose;

  @NonNull
  public final TextView botdCommonName;

  @NonNull
  public final CardView botdHeader;

  @NonNull
  public final ImageView botdImage;

  @NonNull
  public final TextView botdTitle;

  /**
   * Backs getIsClosable; the subclass setter assigns it before requesting a rebind.
   */
  @Bindable
  protected boolean mIsClosable;

  /**
   * May be null; the subclass reads its common name only when it is non-null.
   */
  @Bindable
  protected BirdOfTheDay mBotd;

  /**
   * Views are kept in this parameter order, alphabetical by field name; a subclass passes its
   * array slots to match, whatever their index.
   */
  protected SoundIdBotdHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BlurView blurView, LinearLayout botdCard, ImageButton botdClose, TextView botdCommonName,
      CardView botdHeader, ImageView botdImage, TextView botdTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.blurView = blurView;
    this.botdCard = botdCard;
    this.botdClose = botdClose;
    this.botdCommonName = botdCommonName;
    this.botdHeader = botdHeader;
    this.botdImage = botdImage;
    this.botdTitle = botdTitle;
  }

  public abstract void setIsClosable(boolean isClosable);

  public boolean getIsClosable() {
    return mIsClosable;
  }

  public abstract void setBotd(@Nullable BirdOfTheDay botd);

  @Nullable
  public BirdOfTheDay getBotd() {
    return mBotd;
  }

  @NonNull
  public static SoundIdBotdHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with DataBindingUtil's default component, so this and the four-argument overload
    // share one inflation path.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.sound_id_botd_header, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static SoundIdBotdHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns its binding, attaching to root only when
    // attachToRoot is true.
    return ViewDataBinding.<SoundIdBotdHeaderBinding>inflateInternal(inflater, R.layout.sound_id_botd_header, root, attachToRoot, component);
  }

  @NonNull
  public static SoundIdBotdHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as above with no parent and no attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.sound_id_botd_header, null, false, component)
   */
  @NonNull
  @Deprecated
  public static SoundIdBotdHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent the root gets no parent-derived layout params until it is added
    // somewhere.
    return ViewDataBinding.<SoundIdBotdHeaderBinding>inflateInternal(inflater, R.layout.sound_id_botd_header, null, false, component);
  }

  public static SoundIdBotdHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static SoundIdBotdHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // The general ViewDataBinding that bind returns is cast to this layout's binding type.
    return (SoundIdBotdHeaderBinding)bind(component, view, R.layout.sound_id_botd_header);
  }
}
