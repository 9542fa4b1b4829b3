/*
 * Implements the Falke settings binding. It copies the language settings into button visibilities,
 * enabled states and two language labels, and formats the device name into a string resource.
 * setLangSettings and setDeviceName each set their own dirty bit and request a rebind, while
 * setFalkeState only stores its value, and executeBindings never reads it. executeBindings
 * snapshots and clears mDirtyFlags under the lock. It then updates the language views under mask
 * 0xa and the device name under mask 0xc, so each setter refreshes only its own views, and
 * invalidateAll's bit 0x8 refreshes both groups.
 */
package com.labs.merlinbirdid.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;
import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.app.settings.swarovski.falke.FalkeLanguageSettingsAdapter;
import com.labs.merlinbirdid.swarovski.falke.FalkeState;

@SuppressWarnings("unchecked")
public class FragmentFalkeSettingsBindingImpl extends FragmentFalkeSettingsBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slots 8 to 15 are found by id. Slots 0 to 7 are the views whose tags the constructor clears.
    sViewsWithIds.put(R.id.contents, 8);
    sViewsWithIds.put(R.id.falke_logo, 9);
    sViewsWithIds.put(R.id.falke_title, 10);
    sViewsWithIds.put(R.id.lang_pref_title, 11);
    sViewsWithIds.put(R.id.shimmer_view_container, 12);
    sViewsWithIds.put(R.id.falke_settings_container, 13);
    sViewsWithIds.put(R.id.use_another, 14);
    sViewsWithIds.put(R.id.falke_status_container, 15);
  }

  // views
  @NonNull
  private final ConstraintLayout mboundView0;

  public FragmentFalkeSettingsBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 16 slots, covering indices 0 to 15.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
  }

  private FragmentFalkeSettingsBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The slot order must match the base constructor. Slot 0, the root ConstraintLayout, is not
    // passed up and is kept in mboundView0 instead.
    super(bindingComponent, root, 0, (MaterialButton) bindings[5], (LinearLayout) bindings[8], (MaterialButton) bindings[6], (TextView) bindings[7], (ImageView) bindings[9], (LinearLayout) bindings[13], (FrameLayout) bindings[15], (TextView) bindings[10], (TextView) bindings[11], (TextView) bindings[2], (TextView) bindings[1], (TextView) bindings[4], (TextView) bindings[3], (ShimmerFrameLayout) bindings[12], (MaterialButton) bindings[14]);
    this.activate.setTag(null);
    this.deactivate.setTag(null);
    this.deviceName.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.primaryLang.setTag(null);
    this.primaryLangLabel.setTag(null);
    this.secondaryLang.setTag(null);
    this.secondaryLangLabel.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Assigning 0x8 drops any other pending bits. This is harmless because 0x8 lies in both
      // masks, 0xa and 0xc, so every bound view is rewritten.
      mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Ids 10, 38 and 7 route to the three setters. Any other id stores nothing and returns false.
    if (10 == variableId) {
      setFalkeState((FalkeState) variable);
    } else if (38 == variableId) {
      setLangSettings((FalkeLanguageSettingsAdapter) variable);
    } else if (7 == variableId) {
      setDeviceName((String) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setFalkeState(@Nullable FalkeState FalkeState) {
    // Stores the value without setting a dirty bit, notifying observers or requesting a rebind.
    this.mFalkeState = FalkeState;
  }

  @Override
  public void setLangSettings(
      @Nullable FalkeLanguageSettingsAdapter LangSettings) {
    this.mLangSettings = LangSettings;
    synchronized (this) {
      // Bit 0x2 selects the language views in executeBindings.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(38);
    super.requestRebind();
  }

  @Override
  public void setDeviceName(@Nullable String DeviceName) {
    this.mDeviceName = DeviceName;
    synchronized (this) {
      // Bit 0x4 selects only the device name text.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(7);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      // Clearing the flags in the same locked step keeps a concurrent setter's bit for the next
      // pass.
      mDirtyFlags = 0;
    }
    FalkeLanguageSettingsAdapter langSettings = mLangSettings;
    String deviceNameValue = mDeviceName;
    int activateVisibility = 0;
    int deactivateVisibility = 0;
    boolean langSettingsSettingsEnabled = false;
    boolean langSettingsFalkeActivated = false;
    String langSettingsPrimaryLanguageName = null;
    String langSettingsSecondaryLanguageName = null;
    String deviceNameText = null;

    // Mask 0xa means langSettings changed (0x2) or everything was invalidated (0x8).
    if ((dirtyFlags & 0xaL) != 0) {
      // With a null adapter the settings stay disabled, both language labels are set to null,
      // activate is shown and deactivate is hidden.
      if (langSettings != null) {
        // read langSettings.settingsEnabled
        langSettingsSettingsEnabled = langSettings.isSettingsEnabled();
        // read langSettings.falkeActivated
        langSettingsFalkeActivated = langSettings.isFalkeActivated();
        // read langSettings.primaryLanguageName
        langSettingsPrimaryLanguageName = langSettings.getPrimaryLanguageName();
        // read langSettings.secondaryLanguageName
        langSettingsSecondaryLanguageName = langSettings.getSecondaryLanguageName();
      }
      // Records the branch taken: 0xa0 sets flags 5 and 7 when the device is activated, and 0x50
      // sets flags 4 and 6 otherwise.
      if ((dirtyFlags & 0xaL) != 0) {
        if (langSettingsFalkeActivated) {
          dirtyFlags |= 0xa0L;
        } else {
          dirtyFlags |= 0x50L;
        }
      }

      // read langSettings.falkeActivated ? View.GONE : View.VISIBLE
      activateVisibility = ((langSettingsFalkeActivated) ? (View.GONE) : (View.VISIBLE));
      // read langSettings.falkeActivated ? View.VISIBLE : View.GONE
      deactivateVisibility = ((langSettingsFalkeActivated) ? (View.VISIBLE) : (View.GONE));
    }
    // Mask 0xc means deviceName changed (0x4) or everything was invalidated. A change to
    // langSettings alone does not reformat the name.
    if ((dirtyFlags & 0xcL) != 0) {
      // read @string/device_name
      deviceNameText = this.deviceName.getResources().getString(R.string.device_name, deviceNameValue);
    }
    // activate and deactivate always get opposite visibilities. An activated device shows
    // deactivate and hides activate; otherwise it is the reverse.
    if ((dirtyFlags & 0xaL) != 0) {
      this.activate.setVisibility(activateVisibility);
      this.deactivate.setVisibility(deactivateVisibility);
      // All four language views share one enabled value, applied to clickable, enabled and
      // focusable alike. Disabling the settings therefore also stops taps and focus on the labels.
      this.primaryLang.setClickable(langSettingsSettingsEnabled);
      this.primaryLang.setEnabled(langSettingsSettingsEnabled);
      this.primaryLang.setFocusable(langSettingsSettingsEnabled);
      TextViewBindingAdapter.setText(this.primaryLang, langSettingsPrimaryLanguageName);
      this.primaryLangLabel.setClickable(langSettingsSettingsEnabled);
      this.primaryLangLabel.setEnabled(langSettingsSettingsEnabled);
      this.primaryLangLabel.setFocusable(langSettingsSettingsEnabled);
      this.secondaryLang.setClickable(langSettingsSettingsEnabled);
      this.secondaryLang.setEnabled(langSettingsSettingsEnabled);
      this.secondaryLang.setFocusable(langSettingsSettingsEnabled);
      TextViewBindingAdapter.setText(this.secondaryLang, langSettingsSecondaryLanguageName);
      this.secondaryLangLabel.setClickable(langSettingsSettingsEnabled);
      this.secondaryLangLabel.setEnabled(langSettingsSettingsEnabled);
      this.secondaryLangLabel.setFocusable(langSettingsSettingsEnabled);
    }
    // Written separately from the language views, so a device name change leaves them untouched.
    if ((dirtyFlags & 0xcL) != 0) {
      TextViewBindingAdapter.setText(this.deviceName, deviceNameText);
    }
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): falkeState
      flag 1 (0x2L): langSettings
      flag 2 (0x4L): deviceName
      flag 3 (0x8L): null
      flag 4 (0x10L): langSettings.falkeActivated ? View.GONE : View.VISIBLE
      flag 5 (0x20L): langSettings.falkeActivated ? View.GONE : View.VISIBLE
      flag 6 (0x40L): langSettings.falkeActivated ? View.VISIBLE : View.GONE
      flag 7 (0x80L): langSettings.falkeActivated ? View.VISIBLE : View.GONE
    flag mapping end*/
}
