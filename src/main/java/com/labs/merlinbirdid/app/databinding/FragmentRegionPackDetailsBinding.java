/*
 * Declares the view references and bindable values for the region pack details screen, and the
 * static entry points that inflate or bind its layout. A concrete subclass receives every view
 * from the inflated layout through the constructor and implements each setter so that a new value
 * is stored and the views are refreshed. Callers get an instance from inflate or bind, then push
 * the pack, its state, any warning and the preformatted size and bird-count strings through the
 * setters. The getters only read back the protected fields, so they show the last values set, or
 * null before any set.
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
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.daasuu.bl.BubbleLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.labs.merlinbirdid.app.R;

import edu.nornedor.birds.merlin.packs.data.PackDetailState;
import edu.nornedor.birds.merlin.packs.data.RegionPackVO;
import edu.nornedor.birds.merlin.packs.ui.RegionPackWarning;
import edu.nornedor.birds.merlin.util.view.ProgressButton;

public abstract class FragmentRegionPackDetailsBinding extends ViewDataBinding {
  /**
   * View references from the layout, each final and assigned once in the constructor; code that
   * reads them can rely on them being non-null for the life of the binding.
   */
  @NonNull
  public final MaterialButton addButton;

  @NonNull
  public final MaterialButton addExtendedButton;

  @NonNull
  public final LinearLayout birdCount;

  @NonNull
  public final LinearLayout bottomItems;

  @NonNull
  public final BubbleLayout bubbleInfo;

  @NonNull
  public final TextView creditText;

  @NonNull
  public final MaterialButton deletingButton;

  @NonNull
  public final TextView description;

  @NonNull
  public final MaterialSwitch extendedSwitch;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView infoButton;

  @NonNull
  public final View loadingOverlay;

  @NonNull
  public final RecyclerView partnerLogos;

  @NonNull
  public final TextView partnership;

  /**
   * Typed as the app's own ProgressButton, so its extra methods are usable without a cast, unlike
   * progressCircular below, which is a library indicator.
   */
  @NonNull
  public final ProgressButton progress;

  @NonNull
  public final CircularProgressIndicator progressCircular;

  @NonNull
  public final MaterialButton removeButton;

  /**
   * Held as a TextView, not a MaterialButton like the other remove and add controls, so only
   * TextView methods are available on it.
   */
  @NonNull
  public final TextView removeExtendedButton;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LinearLayout sizeOnDeviceText;

  @NonNull
  public final TextView title;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Counts and sizes arrive as ready strings, so number and unit formatting must happen before the
   * setter is called; the binding only passes the text through.
   */
  @Bindable
  protected String mBirdsToAdd;

  @Bindable
  protected String mBirdsToRemove;

  @Bindable
  protected String mExtendedSizeToRemove;

  /**
   * The bindable fields are protected and written by the subclass's setters; a direct write to a
   * field skips the refresh that the setter performs.
   */
  @Bindable
  protected RegionPackVO mPack;

  @Bindable
  protected String mSizeToAdd;

  @Bindable
  protected String mSizeToExtend;

  /**
   * Screen state and warning are plain object values with no observation here, so a change inside
   * the same instance shows only after the setter is called again.
   */
  @Bindable
  protected PackDetailState mState;

  @Bindable
  protected String mTotalSizeToRemove;

  @Bindable
  protected RegionPackWarning mWarning;

  /**
   * The views must be passed in this exact order, because the subclass hands them over by
   * position; _localFieldCount is passed on to the base class unchanged.
   */
  protected FragmentRegionPackDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton addButton, MaterialButton addExtendedButton,
      LinearLayout birdCount, LinearLayout bottomItems, BubbleLayout bubbleInfo,
      TextView creditText, MaterialButton deletingButton, TextView description,
      MaterialSwitch extendedSwitch, ImageView image, ImageView infoButton, View loadingOverlay,
      RecyclerView partnerLogos, TextView partnership, ProgressButton progress,
      CircularProgressIndicator progressCircular, MaterialButton removeButton,
      TextView removeExtendedButton, ConstraintLayout rootLayout, NestedScrollView scrollView,
      LinearLayout sizeOnDeviceText, TextView title, MaterialToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addButton = addButton;
    this.addExtendedButton = addExtendedButton;
    this.birdCount = birdCount;
    this.bottomItems = bottomItems;
    this.bubbleInfo = bubbleInfo;
    this.creditText = creditText;
    this.deletingButton = deletingButton;
    this.description = description;
    this.extendedSwitch = extendedSwitch;
    this.image = image;
    this.infoButton = infoButton;
    this.loadingOverlay = loadingOverlay;
    this.partnerLogos = partnerLogos;
    this.partnership = partnership;
    this.progress = progress;
    this.progressCircular = progressCircular;
    this.removeButton = removeButton;
    this.removeExtendedButton = removeExtendedButton;
    this.rootLayout = rootLayout;
    this.scrollView = scrollView;
    this.sizeOnDeviceText = sizeOnDeviceText;
    this.title = title;
    this.toolbar = toolbar;
  }

  /**
   * Each abstract setter is implemented by the subclass to store the value and schedule a rebind;
   * each matching getter returns that stored value, null until the first set.
   */
  public abstract void setBirdsToAdd(@Nullable String birdsToAdd);

  @Nullable
  public String getBirdsToAdd() {
    return mBirdsToAdd;
  }

  public abstract void setBirdsToRemove(@Nullable String birdsToRemove);

  @Nullable
  public String getBirdsToRemove() {
    return mBirdsToRemove;
  }

  public abstract void setExtendedSizeToRemove(@Nullable String extendedSizeToRemove);

  @Nullable
  public String getExtendedSizeToRemove() {
    return mExtendedSizeToRemove;
  }

  public abstract void setPack(@Nullable RegionPackVO pack);

  @Nullable
  public RegionPackVO getPack() {
    return mPack;
  }

  public abstract void setSizeToAdd(@Nullable String sizeToAdd);

  @Nullable
  public String getSizeToAdd() {
    return mSizeToAdd;
  }

  public abstract void setSizeToExtend(@Nullable String sizeToExtend);

  @Nullable
  public String getSizeToExtend() {
    return mSizeToExtend;
  }

  public abstract void setState(@Nullable PackDetailState state);

  @Nullable
  public PackDetailState getState() {
    return mState;
  }

  public abstract void setTotalSizeToRemove(@Nullable String totalSizeToRemove);

  @Nullable
  public String getTotalSizeToRemove() {
    return mTotalSizeToRemove;
  }

  public abstract void setWarning(@Nullable RegionPackWarning warning);

  @Nullable
  public RegionPackWarning getWarning() {
    return mWarning;
  }

  /**
   * Inflates with the default binding component; with attachToRoot true the new view is added to
   * root, with false root only supplies layout parameters.
   */
  @NonNull
  public static FragmentRegionPackDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Shared by the other inflate overloads, which pass either a null parent or the default
   * component into the same inflateInternal call with this layout id.
   */
  @NonNull
  @Deprecated
  public static FragmentRegionPackDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentRegionPackDetailsBinding>inflateInternal(inflater, R.layout.fragment_region_pack_details, root, attachToRoot, component);
  }

  /**
   * Without a parent, the root view gets no layout parameters from a container until it is added
   * to one.
   */
  @NonNull
  public static FragmentRegionPackDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRegionPackDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentRegionPackDetailsBinding>inflateInternal(inflater, R.layout.fragment_region_pack_details, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating a new one.
   */
  public static FragmentRegionPackDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRegionPackDetailsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind looks up the binding for the given layout id, and the result is cast to this
    // type.
    return (FragmentRegionPackDetailsBinding)bind(component, view, R.layout.fragment_region_pack_details);
  }
}
