/*
 * Binds the live sound-ID layout: 20 slots covering the root, the id'd views and two nested
 * bindings. Three variables share one dirty bitmask: 0x1 fileName, 0x2 isFilterByFrequency, 0x4
 * isLocationCovered, plus 0x8 for a full rebind. Each setter sets its bit and requests a rebind.
 * executeBindings then pushes fileName into its TextView and the negated isLocationCovered into
 * the included messages binding, and finally runs that binding's own pass. invalidateAll,
 * hasPendingBindings and setLifecycleOwner are all forwarded to the messages include as well.
 */
package com.labs.merlinbirdid.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.labs.merlinbirdid.app.BR;
import com.labs.merlinbirdid.app.R;

public class FragmentSoundIdLiveBindingImpl extends FragmentSoundIdLiveBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // The include at slot 9 under the root is turned into a binding object by mapBindings, which
    // is why slot 9 is cast to IncludeSoundIdLiveMessagesBinding.
    sIncludes = new ViewDataBinding.IncludedLayouts(20);
    sIncludes.setIncludes(0,
        new String[] {"include_sound_id_live_messages"},
        new int[] {9},
        new int[] {R.layout.include_sound_id_live_messages});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.location, 2);
    sViewsWithIds.put(R.id.file_name, 3);
    sViewsWithIds.put(R.id.duration, 4);
    sViewsWithIds.put(R.id.spectrogram_container, 5);
    sViewsWithIds.put(R.id.listening, 6);
    sViewsWithIds.put(R.id.hearing_bird, 7);
    sViewsWithIds.put(R.id.bird_detected_lottie_loop, 8);
    // This include is mapped only as a plain view with an id, so the constructor wraps it with
    // IncludeSoundIdLiveLocationRequiredBinding.bind.
    sViewsWithIds.put(R.id.include_location_denied, 10);
    sViewsWithIds.put(R.id.best_matches_container, 11);
    sViewsWithIds.put(R.id.best_matches, 12);
    sViewsWithIds.put(R.id.live_results, 13);
    sViewsWithIds.put(R.id.loading, 14);
    sViewsWithIds.put(R.id.footer, 15);
    sViewsWithIds.put(R.id.bubble_stop, 16);
    sViewsWithIds.put(R.id.btn_stop_recording, 17);
    sViewsWithIds.put(R.id.btn_close, 18);
    sViewsWithIds.put(R.id.cancel, 19);
  }

  @NonNull
  private final ConstraintLayout mboundView0;

  /**
   * One bit per variable and 0x8L for a full rebind. Starting at -1 marks everything dirty.
   */
  private long mDirtyFlags = -1L;

  public FragmentSoundIdLiveBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
  }

  private FragmentSoundIdLiveBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (MaterialToolbar) bindings[1]
        , (TextView) bindings[2]
        , (TextView) bindings[3]
        , (TextView) bindings[4]
        , (FrameLayout) bindings[5]
        , (TextView) bindings[6]
        , (TextView) bindings[7]
        , (LottieAnimationView) bindings[8]
        , (IncludeSoundIdLiveMessagesBinding) bindings[9]
        , bindings[10] != null ? IncludeSoundIdLiveLocationRequiredBinding.bind((View) bindings[10]) : null
        , (LinearLayout) bindings[11]
        , (TextView) bindings[12]
        , (RecyclerView) bindings[13]
        , (CircularProgressIndicator) bindings[14]
        , (LinearLayout) bindings[15]
        , (TextView) bindings[16]
        , (MaterialButton) bindings[17]
        , (MaterialButton) bindings[18]
        , (MaterialButton) bindings[19]
        );
    // Registers the included binding with this one, so rebind requests from it are routed through
    // this binding.
    setContainedBinding(this.includeMessages);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Sets only the full-rebind bit, 0x8. Every mask in executeBindings contains 0x8, so every
      // branch runs on the next pass.
      mDirtyFlags = 0x8L;
    }
    // Invalidates the nested binding too, so the whole tree is rebound.
    includeMessages.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // A pending pass in the include also counts as pending here.
    if (includeMessages.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (BR.fileName == variableId) {
      setFileName((String) variable);
    }
    else if (BR.isFilterByFrequency == variableId) {
      // The cast unboxes, so a null value for this id throws a NullPointerException.
      setIsFilterByFrequency((boolean) variable);
    }
    else if (BR.isLocationCovered == variableId) {
      setIsLocationCovered((boolean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setFileName(@Nullable String fileName) {
    this.mFileName = fileName;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Notifies property listeners of the change to fileName. The two boolean setters do not take
    // this step.
    notifyPropertyChanged(BR.fileName);
    super.requestRebind();
  }

  @Override
  public void setIsFilterByFrequency(boolean isFilterByFrequency) {
    this.mIsFilterByFrequency = isFilterByFrequency;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    super.requestRebind();
  }

  @Override
  public void setIsLocationCovered(boolean isLocationCovered) {
    this.mIsLocationCovered = isLocationCovered;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // The include gets the same lifecycle owner so its own observers follow this screen.
    includeMessages.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String fileName = mFileName;
    boolean isFilterByFrequency = mIsFilterByFrequency;
    boolean isLocationCovered = mIsLocationCovered;
    // 0x9 is fileName or full rebind. After setIsLocationCovered alone, the flags are 0x4, and 0x4
    // & 0x9 is 0, so the text is left as is.
    if ((dirtyFlags & 0x9L) != 0) {
      this.fileName.setText(fileName);
    }
    // 0xc is isLocationCovered or full rebind. With flags 0x4 and isLocationCovered true, the
    // include receives setNotCovered(false).
    if ((dirtyFlags & 0xcL) != 0) {
      includeMessages.setNotCovered(!isLocationCovered);
    }
    // Runs after the include's variable is set, so the nested views reflect the new value in this
    // same pass.
    executeBindingsOn(includeMessages);
  }
}
