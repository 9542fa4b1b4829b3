/*
 * Keeps the bird image frame's overlay in step with the isInstalled flag, showing the overlay
 * frame when the flag is false and hiding it when it is true. A setter records the value, sets a
 * dirty bit under the object's lock and requests a rebind. executeBindings later takes and clears
 * the bits and writes the visibility. The constructor maps the views, tags the root and marks a
 * full rebind, so the first pass always runs.
 */
package com.labs.merlinbirdid.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.labs.merlinbirdid.app.BR;
import com.labs.merlinbirdid.app.R;

public class IncludeNonInstalledBirdImageFrameBindingImpl extends IncludeNonInstalledBirdImageFrameBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Maps each view id to its slot in the bindings array. Slot 0 is the root, so mapBindings is
    // asked for 4 slots.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.non_installed_bird_frame, 1);
    sViewsWithIds.put(R.id.background, 2);
    sViewsWithIds.put(R.id.thumbnail, 3);
  }

  @NonNull
  private final FrameLayout mboundView0;

  /**
   * One bit per variable and 0x2L for a full rebind. Starting at -1 marks everything dirty.
   */
  private long mDirtyFlags = -1L;

  public IncludeNonInstalledBirdImageFrameBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private IncludeNonInstalledBirdImageFrameBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (FrameLayout) bindings[1]
        , (ImageView) bindings[2]
        , (ImageView) bindings[3]
        );
    this.mboundView0 = (FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Stores this binding on the root view, so a later lookup on the same view can return it.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // This assignment replaces the initial -1 rather than adding to it. 0x2 alone is enough,
      // because executeBindings rebinds on any non-zero value.
      mDirtyFlags = 0x2L;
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
    boolean variableSet = true;
    if (BR.isInstalled == variableId) {
      // The value is unboxed, so passing null for this id throws NullPointerException. An id this
      // layout does not declare leaves variableSet false.
      setIsInstalled((Boolean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setIsInstalled(boolean isInstalled) {
    this.mIsInstalled = isInstalled;
    synchronized(this) {
      // Bit 0x1 marks isInstalled as changed. Taking the lock means a concurrent executeBindings
      // either sees this bit or leaves it for the next pass.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.isInstalled);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered (local field count 0), so there is nothing to react to.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Reads and clears the flags in one locked step, so a setter that runs during the binding
      // pass sets bits for the next pass and is not lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    boolean isInstalled = mIsInstalled;
    if (dirtyFlags != 0) {
      // Example: setIsInstalled(true) leaves the flags at 0x1, and this line sets the overlay
      // frame to GONE; false makes it VISIBLE.
      this.nonInstalledBirdFrame.setVisibility(isInstalled ? View.GONE : View.VISIBLE);
    }
  }
}
