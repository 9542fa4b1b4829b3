/*
 * Implements the lite-pack timeout binding by showing or hiding the whole root LinearLayout
 * according to the boolean flag. The constructor maps the layout's three views into an array,
 * hands the button and text to the parent and keeps the root, then marks everything dirty. The
 * setter, invalidateAll and executeBindings share mDirtyFlags under the instance lock. Setters set
 * bits and request a rebind, and executeBindings takes and clears those bits before applying the
 * visibility.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.labs.merlinbirdid.app.R;

public class IncludeLitePackTimeoutBindingImpl extends IncludeLitePackTimeoutBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new android.util.SparseIntArray();
    // Maps view ids to slots in the bindings array. Slot 0 is left for the root.
    sViewsWithIds.put(R.id.warning_text, 1);
    sViewsWithIds.put(R.id.lite_pack_timeout_try_again, 2);
  }

  @NonNull
  private final android.widget.LinearLayout mboundView0;

  // start with every flag dirty so the first binding runs in full
  private long mDirtyFlags = -1;

  public IncludeLitePackTimeoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Uses three slots: the root at 0, the warning text at 1 and the retry button at 2.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private IncludeLitePackTimeoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.google.android.material.button.MaterialButton) bindings[2]
        , (android.widget.TextView) bindings[1]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clears the root's tag after mapBindings has read it.
    this.mboundView0.setTag(null);

    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x2 means rebind everything. It replaces any pending bits, and executeBindings
        // treats it the same as a change to the flag.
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Only id 33 is recognised. Any other id returns false to tell the caller this layout has no
    // such variable.
    boolean variableSet = true;
      // 33: binding id of isLitePackTimeOut
      if (33 == variableId) {
        setIsLitePackTimeOut((Boolean) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setIsLitePackTimeOut(boolean IsLitePackTimeOut) {
    this.mIsLitePackTimeOut = IsLitePackTimeOut;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(33);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, since the local field count is 0, so there is never a
    // change to react to.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copies and clears the bits in one locked step. A setter call made during this pass
      // therefore leaves a fresh bit for the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    boolean isLitePackTimeOut = mIsLitePackTimeOut;
    int isLitePackTimeOutViewVISIBLEViewGONE = 0;

    // Mask 0x3 covers both the flag bit and the rebind-all bit. For example,
    // setIsLitePackTimeOut(true) sets 0x1, the mask matches and the root becomes VISIBLE, while
    // false gives GONE. If neither bit is set, the root is left untouched.
    if ((dirtyFlags & 0x3L) != 0) {
        isLitePackTimeOutViewVISIBLEViewGONE = isLitePackTimeOut ? View.VISIBLE : View.GONE;
    }
    if ((dirtyFlags & 0x3L) != 0) {
        this.mboundView0.setVisibility(isLitePackTimeOutViewVISIBLEViewGONE);
    }
  }
  /* flag mapping
      flag 0 (0x1L): isLitePackTimeOut
      flag 1 (0x2L): null
    flag mapping end*/
}
