/*
 * Declares the abstract binding for the Falke settings layout. It holds fifteen view references
 * taken in constructor order, three bindable variables (a FalkeState, a
 * FalkeLanguageSettingsAdapter and a device name) and static factories. Every inflate and bind
 * overload ends in a ViewDataBinding call tied to R.layout.fragment_falke_settings; the overloads
 * without a component pass DataBindingUtil's default component. The setters are abstract, so a
 * subclass decides how each variable reaches the views, while the getters here only return the
 * stored fields.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;
import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.app.settings.swarovski.falke.FalkeLanguageSettingsAdapter;
import com.labs.merlinbirdid.swarovski.falke.FalkeState;

public abstract class FragmentFalkeSettingsBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton activate;

  @NonNull
  public final LinearLayout contents;

  @NonNull
  public final MaterialButton deactivate;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final ImageView falkeLogo;

  @NonNull
  public final LinearLayout falkeSettingsContainer;

  @NonNull
  public final FrameLayout falkeStatusContainer;

  @NonNull
  public final TextView falkeTitle;

  @NonNull
  public final TextView langPrefTitle;

  @NonNull
  public final TextView primaryLang;

  @NonNull
  public final TextView primaryLangLabel;

  @NonNull
  public final TextView secondaryLang;

  @NonNull
  public final TextView secondaryLangLabel;

  @NonNull
  public final ShimmerFrameLayout shimmerViewContainer;

  @NonNull
  public final MaterialButton useAnother;

  /**
   * Protected so the implementing subclass can store the value; it is read back through
   * getFalkeState.
   */
  @Bindable
  protected FalkeState mFalkeState;

  /**
   * Holds the adapter whose settings drive the language views in the subclass; it may be null.
   */
  @Bindable
  protected FalkeLanguageSettingsAdapter mLangSettings;

  @Bindable
  protected String mDeviceName;

  /**
   * The views arrive in the same order as the fields are declared. _localFieldCount is passed
   * straight to ViewDataBinding.
   */
  protected FragmentFalkeSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton activate, LinearLayout contents, MaterialButton deactivate,
      TextView deviceName, ImageView falkeLogo, LinearLayout falkeSettingsContainer,
      FrameLayout falkeStatusContainer, TextView falkeTitle, TextView langPrefTitle,
      TextView primaryLang, TextView primaryLangLabel, TextView secondaryLang,
      TextView secondaryLangLabel, ShimmerFrameLayout shimmerViewContainer,
      MaterialButton useAnother) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activate = activate;
    this.contents = contents;
    this.deactivate = deactivate;
    this.deviceName = deviceName;
    this.falkeLogo = falkeLogo;
    this.falkeSettingsContainer = falkeSettingsContainer;
    this.falkeStatusContainer = falkeStatusContainer;
    this.falkeTitle = falkeTitle;
    this.langPrefTitle = langPrefTitle;
    this.primaryLang = primaryLang;
    this.primaryLangLabel = primaryLangLabel;
    this.secondaryLang = secondaryLang;
    this.secondaryLangLabel = secondaryLangLabel;
    this.shimmerViewContainer = shimmerViewContainer;
    this.useAnother = useAnother;
  }

  /**
   * The implementation decides whether a new value marks the binding dirty or triggers a rebind.
   */
  public abstract void setFalkeState(@Nullable FalkeState falkeState);

  @Nullable
  public FalkeState getFalkeState() {
    return mFalkeState;
  }

  public abstract void setLangSettings(
      @Nullable FalkeLanguageSettingsAdapter langSettings);

  @Nullable
  public FalkeLanguageSettingsAdapter getLangSettings() {
    return mLangSettings;
  }

  public abstract void setDeviceName(@Nullable String deviceName);

  @Nullable
  public String getDeviceName() {
    return mDeviceName;
  }

  @NonNull
  public static FragmentFalkeSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot keeps LayoutInflater's meaning: when it is true, the inflated view is added to
    // root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentFalkeSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_falke_settings and binds it through the given component;
    // the result is typed as this class.
    return ViewDataBinding.<FragmentFalkeSettingsBinding>inflateInternal(inflater, R.layout.fragment_falke_settings, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFalkeSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component, like the three-argument overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentFalkeSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so no parent layout params are applied to the
    // root.
    return ViewDataBinding.<FragmentFalkeSettingsBinding>inflateInternal(inflater, R.layout.fragment_falke_settings, null, false, component);
  }

  public static FragmentFalkeSettingsBinding bind(@NonNull View view) {
    // Binds a view that is already inflated, without inflating again.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFalkeSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from fragment_falke_settings.
    return (FragmentFalkeSettingsBinding)bind(component, view, R.layout.fragment_falke_settings);
  }
}
