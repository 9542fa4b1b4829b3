/*
 * Applies two values to the live best-matches header: the date-and-location text goes to the
 * label, and the paused flag hides the hearing-bird view. Each typed setter stores its value, sets
 * its own dirty bit under the lock and requests a rebind. executeBindings swaps out the flags and
 * writes both views whenever any bit is set. Six views with ids are mapped into the fields passed
 * to the parent constructor, and the constructor marks a full rebind.
 */
package com.labs.merlinbirdid.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.labs.merlinbirdid.app.BR;
import com.labs.merlinbirdid.app.R;

public class IncludeSoundIdLiveBestMatchesHeaderBindingImpl extends IncludeSoundIdLiveBestMatchesHeaderBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 6 follow the order of the super call below. With the root in slot 0, mapBindings
    // is asked for 7 slots.
    sViewsWithIds.put(R.id.barrier, 1);
    sViewsWithIds.put(R.id.best_matches, 2);
    sViewsWithIds.put(R.id.bird_detected_lottie_loop, 3);
    sViewsWithIds.put(R.id.guideline_one_third, 4);
    sViewsWithIds.put(R.id.hearing_bird, 5);
    sViewsWithIds.put(R.id.label, 6);
  }

  @NonNull
  private final ConstraintLayout mboundView0;

  /**
   * One bit per variable and 0x4L for a full rebind. Starting at -1 marks everything dirty.
   */
  private long mDirtyFlags = -1L;

  public IncludeSoundIdLiveBestMatchesHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private IncludeSoundIdLiveBestMatchesHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (Barrier) bindings[1]
        , (TextView) bindings[2]
        , (LottieAnimationView) bindings[3]
        , (Guideline) bindings[4]
        , (TextView) bindings[5]
        , (TextView) bindings[6]
        );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x4 is the full-rebind bit, the one just above the two variable bits 0x1 and 0x2.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns false for every id, so values reach this binding only through setDateAndLocation and
    // setIsPaused.
    boolean variableSet = true;
    variableSet = false;
    return variableSet;
  }

  @Override
  public void setDateAndLocation(@Nullable String dateAndLocation) {
    // Sets bit 0x1 and requests a rebind, with no property-change notification.
    this.mDateAndLocation = dateAndLocation;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    super.requestRebind();
  }

  @Override
  public void setIsPaused(@Nullable Boolean isPaused) {
    // A null value is stored as is; executeBindings treats null the same as false.
    this.mIsPaused = isPaused;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    super.requestRebind();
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
    String dateAndLocation = mDateAndLocation;
    Boolean isPaused = mIsPaused;
    if (dirtyFlags != 0) {
      // Both views are written whenever any bit is set, so changing one value also rewrites the
      // other. A null date leaves the label empty.
      this.label.setText(dateAndLocation);
      // Boolean.TRUE.equals handles null: null or false shows the view, and only TRUE hides it.
      // Example: after setIsPaused(null), hearingBird stays VISIBLE.
      this.hearingBird.setVisibility(Boolean.TRUE.equals(isPaused) ? View.GONE : View.VISIBLE);
    }
  }
}
