/*
 * Declares the typed views, the two nested include bindings and three bindable variables of the
 * live sound-ID screen. The variable setters are abstract; FragmentSoundIdLiveBindingImpl
 * implements them by storing the value, setting a dirty bit and requesting a rebind. The getters
 * only return the stored fields. The static inflate and bind methods pass the layout id and a
 * binding component to the ViewDataBinding machinery, which returns the concrete binding cast to
 * this type.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.labs.merlinbirdid.app.R;

/**
 * Data binding for fragment_sound_id_live.xml. The layout is bound by FragmentSoundIdLiveBindingImpl, which DataBinderMapperImpl
 * creates from the root's tag "layout/fragment_sound_id_live_0".
 */
public abstract class FragmentSoundIdLiveBinding extends ViewDataBinding {
  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView location;

  @NonNull
  public final TextView fileName;

  @NonNull
  public final TextView duration;

  @NonNull
  public final FrameLayout spectrogramContainer;

  @NonNull
  public final TextView listening;

  @NonNull
  public final TextView hearingBird;

  @NonNull
  public final LottieAnimationView birdDetectedLottieLoop;

  /**
   * Binding of the included messages layout. The implementation gives it the negated
   * isLocationCovered value during each binding pass.
   */
  @NonNull
  public final IncludeSoundIdLiveMessagesBinding includeMessages;

  /**
   * Binding for the view with id include_location_denied, built by
   * IncludeSoundIdLiveLocationRequiredBinding.bind on that view.
   */
  @NonNull
  public final IncludeSoundIdLiveLocationRequiredBinding includeLocationDenied;

  @NonNull
  public final LinearLayout bestMatchesContainer;

  @NonNull
  public final TextView bestMatches;

  @NonNull
  public final RecyclerView liveResults;

  @NonNull
  public final CircularProgressIndicator loading;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final TextView bubbleStop;

  @NonNull
  public final MaterialButton btnStopRecording;

  @NonNull
  public final MaterialButton btnClose;

  @NonNull
  public final MaterialButton cancel;

  /**
   * Text shown in the fileName view once a binding pass runs.
   */
  @Bindable
  protected String mFileName;

  /**
   * Holds the last value passed to setIsFilterByFrequency.
   */
  @Bindable
  protected boolean mIsFilterByFrequency;

  /**
   * Its negation is handed to includeMessages as the not-covered flag.
   */
  @Bindable
  protected boolean mIsLocationCovered;

  /**
   * _localFieldCount is the number of observable fields the binding tracks. The implementation
   * passes 0.
   */
  protected FragmentSoundIdLiveBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialToolbar toolbar,
      TextView location,
      TextView fileName,
      TextView duration,
      FrameLayout spectrogramContainer,
      TextView listening,
      TextView hearingBird,
      LottieAnimationView birdDetectedLottieLoop,
      IncludeSoundIdLiveMessagesBinding includeMessages,
      IncludeSoundIdLiveLocationRequiredBinding includeLocationDenied,
      LinearLayout bestMatchesContainer,
      TextView bestMatches,
      RecyclerView liveResults,
      CircularProgressIndicator loading,
      LinearLayout footer,
      TextView bubbleStop,
      MaterialButton btnStopRecording,
      MaterialButton btnClose,
      MaterialButton cancel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.location = location;
    this.fileName = fileName;
    this.duration = duration;
    this.spectrogramContainer = spectrogramContainer;
    this.listening = listening;
    this.hearingBird = hearingBird;
    this.birdDetectedLottieLoop = birdDetectedLottieLoop;
    this.includeMessages = includeMessages;
    this.includeLocationDenied = includeLocationDenied;
    this.bestMatchesContainer = bestMatchesContainer;
    this.bestMatches = bestMatches;
    this.liveResults = liveResults;
    this.loading = loading;
    this.footer = footer;
    this.bubbleStop = bubbleStop;
    this.btnStopRecording = btnStopRecording;
    this.btnClose = btnClose;
    this.cancel = cancel;
  }

  /**
   * Implementations mark the fileName bit dirty and request a rebind, so the view updates on the
   * next pass rather than right away.
   */
  public abstract void setFileName(@Nullable String fileName);

  @Nullable
  public String getFileName() {
    // Null until setFileName is called.
    return mFileName;
  }

  public abstract void setIsFilterByFrequency(boolean isFilterByFrequency);

  public boolean getIsFilterByFrequency() {
    // false until a value is set, the Java default for the field.
    return mIsFilterByFrequency;
  }

  public abstract void setIsLocationCovered(boolean isLocationCovered);

  public boolean getIsLocationCovered() {
    return mIsLocationCovered;
  }

  @NonNull
  public static FragmentSoundIdLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the component registered as the default with DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @Deprecated
  @NonNull
  public static FragmentSoundIdLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout under root and resolves the binding class from the
    // layout id. The layout is attached only when attachToRoot is true.
    return ViewDataBinding.<FragmentSoundIdLiveBinding>inflateInternal(inflater, R.layout.fragment_sound_id_live, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSoundIdLiveBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the result is not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)} instead.
   */
  @Deprecated
  @NonNull
  public static FragmentSoundIdLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSoundIdLiveBinding>inflateInternal(inflater, R.layout.fragment_sound_id_live, null, false, component);
  }

  /**
   * For a view already inflated from fragment_sound_id_live.
   */
  public static FragmentSoundIdLiveBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)} instead.
   */
  @Deprecated
  public static FragmentSoundIdLiveBinding bind(@NonNull View view, @Nullable Object component) {
    // The ViewDataBinding bind call chooses the binding class from the layout id. The cast assumes
    // that id resolves to a subclass of this type.
    return (FragmentSoundIdLiveBinding)bind(component, view, R.layout.fragment_sound_id_live);
  }
}
