/*
 * Declares the data-bound contract for the include_bird_of_the_day layout. It holds typed
 * references to its blur overlay, title, common name, image, share button and container, plus four
 * nested bindings for included sub-layouts covering location permission, location services, a
 * required pack and progress. A single bindable BirdOfTheDay variable drives the bound views; its
 * setter is abstract and is implemented by a subclass that schedules the rebind. Every static
 * inflate and bind overload routes through ViewDataBinding with the layout id, and the shorter
 * ones supply DataBindingUtil's default component.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.labs.merlinbirdid.app.R;

import edu.nornedor.birds.merlin.home.birdoftheday.BirdOfTheDay;

import eightbitlab.com.blurview.BlurView;

public abstract class IncludeBirdOfTheDayBinding extends ViewDataBinding {
  @NonNull
  public final BlurView blurView;

  @NonNull
  public final TextView botdCommonName;

  @NonNull
  public final FrameLayout botdContainer;

  @NonNull
  public final ImageView botdImage;

  @NonNull
  public final ImageView botdShare;

  @NonNull
  public final TextView botdTitle;

  /**
   * The four include fields are plain view bindings, not data-bound ones. Setting botd does not
   * reach into them, so their views change only through their own fields.
   */
  @NonNull
  public final IncludeBirdOfTheDayLocationPermissionBinding includeBotdLocationPermission;

  @NonNull
  public final IncludeBirdOfTheDayLocationServicesBinding includeBotdLocationServices;

  @NonNull
  public final IncludeBirdOfTheDayPackRequiredBinding includeBotdPackRequired;

  @NonNull
  public final IncludeBirdOfTheDayProgressBinding includeBotdProgress;

  /**
   * This is null until setBotd is called. A rebind while it is null shows the unobserved state
   * with an empty name.
   */
  @Bindable
  protected BirdOfTheDay mBotd;

  protected IncludeBirdOfTheDayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BlurView blurView, TextView botdCommonName, FrameLayout botdContainer, ImageView botdImage,
      ImageView botdShare, TextView botdTitle,
      IncludeBirdOfTheDayLocationPermissionBinding includeBotdLocationPermission,
      IncludeBirdOfTheDayLocationServicesBinding includeBotdLocationServices,
      IncludeBirdOfTheDayPackRequiredBinding includeBotdPackRequired,
      IncludeBirdOfTheDayProgressBinding includeBotdProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.blurView = blurView;
    this.botdCommonName = botdCommonName;
    this.botdContainer = botdContainer;
    this.botdImage = botdImage;
    this.botdShare = botdShare;
    this.botdTitle = botdTitle;
    this.includeBotdLocationPermission = includeBotdLocationPermission;
    this.includeBotdLocationServices = includeBotdLocationServices;
    this.includeBotdPackRequired = includeBotdPackRequired;
    this.includeBotdProgress = includeBotdProgress;
  }

  public abstract void setBotd(@Nullable BirdOfTheDay botd);

  @Nullable
  public BirdOfTheDay getBotd() {
    return mBotd;
  }

  @NonNull
  public static IncludeBirdOfTheDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncludeBirdOfTheDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Callers that need a specific binding component use this overload; the other inflate variants
    // pass DataBindingUtil.getDefaultComponent().
    return ViewDataBinding.<IncludeBirdOfTheDayBinding>inflateInternal(inflater, R.layout.include_bird_of_the_day, root, attachToRoot, component);
  }

  @NonNull
  public static IncludeBirdOfTheDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncludeBirdOfTheDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<IncludeBirdOfTheDayBinding>inflateInternal(inflater, R.layout.include_bird_of_the_day, null, false, component);
  }

  public static IncludeBirdOfTheDayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IncludeBirdOfTheDayBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from include_bird_of_the_day for the lookup under this layout id to yield
    // this type.
    return (IncludeBirdOfTheDayBinding)bind(component, view, R.layout.include_bird_of_the_day);
  }
}
