/*
 * Binds the photo download screen, where a size string and an in-progress flag drive a subtitle
 * and swap a download image for a Lottie animation. Each setter stores its value in the inherited
 * field, sets its own dirty bit under the lock, notifies observers of the property and requests a
 * rebind. executeBindings later takes and clears the flags under the same lock. If any bit was
 * set, it writes both current values to the three views at once.
 */
package com.labs.merlinbirdid.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.labs.merlinbirdid.app.BR;
import com.labs.merlinbirdid.app.R;

public class FragmentDownloadPhotoIdBindingImpl extends FragmentDownloadPhotoIdBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 4 hold the animation, download, subtitle and title views, and slot 0 is the root,
    // hence 5 slots. The superclass constructor receives them in this order.
    sViewsWithIds.put(R.id.animation_view, 1);
    sViewsWithIds.put(R.id.download, 2);
    sViewsWithIds.put(R.id.subtitle, 3);
    sViewsWithIds.put(R.id.title, 4);
  }

  @NonNull
  private final LinearLayout mboundView0;

  /**
   * One bit per variable and 0x4L for a full rebind. Starting at -1 marks everything dirty.
   */
  private long mDirtyFlags = -1L;

  public FragmentDownloadPhotoIdBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private FragmentDownloadPhotoIdBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (LottieAnimationView) bindings[1]
        , (ImageView) bindings[2]
        , (TextView) bindings[3]
        , (TextView) bindings[4]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x4L sits above the variable bits 0x1 (size) and 0x2 (in progress), so a full rebind is
      // kept apart from either variable change.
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
    boolean variableSet = true;
    // Ids come from BR, so only the size and isInProgress properties are accepted. Any other id
    // returns false.
    if (BR.size == variableId) {
      setSize((String) variable);
    }
    else if (BR.isInProgress == variableId) {
      // A null value throws NullPointerException when unboxed to boolean.
      setIsInProgress((Boolean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setSize(@Nullable String size) {
    this.mSize = size;
    synchronized(this) {
      // OR-ing keeps bits already set by other changes that are still waiting for the pending
      // rebind.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.size);
    super.requestRebind();
  }

  @Override
  public void setIsInProgress(boolean isInProgress) {
    this.mIsInProgress = isInProgress;
    synchronized(this) {
      // Bit 0x2 is this variable's own, separate from size's 0x1 and the full-rebind 0x4.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.isInProgress);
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
    String size = mSize;
    boolean isInProgress = mIsInProgress;
    // Any set bit refreshes all three views. For example, flags 0x2 after setIsInProgress(true)
    // still rewrite the subtitle from the current size, then hide the download image and show the
    // animation. With false, download becomes VISIBLE and the animation GONE.
    if (dirtyFlags != 0) {
      this.subtitle.setText(size);
      this.download.setVisibility(isInProgress ? View.GONE : View.VISIBLE);
      this.animationView.setVisibility(isInProgress ? View.VISIBLE : View.GONE);
    }
  }
}
