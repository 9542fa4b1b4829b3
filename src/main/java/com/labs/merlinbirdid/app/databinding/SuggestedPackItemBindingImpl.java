/*
 * Fills in SuggestedPackItemBinding for one suggested pack row. Dirty bit 0x1 marks a new pack and
 * 0x2 marks a full rebind, and both are set and cleared under the object's lock. setPack stores
 * the pack, sets its bit and requests a rebind. executeBindings then copies the pack's name,
 * description and pluralized bird count into the three text views. The install button is only
 * handed to the superclass.
 */
package com.labs.merlinbirdid.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.labs.merlinbirdid.app.BR;
import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto;

public class SuggestedPackItemBindingImpl extends SuggestedPackItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The indices match the constructor's casts: 1 to 3 are TextViews and 4 is the MaterialButton.
    sViewsWithIds.put(R.id.title, 1);
    sViewsWithIds.put(R.id.description, 2);
    sViewsWithIds.put(R.id.bird_count, 3);
    sViewsWithIds.put(R.id.install, 4);
  }

  @NonNull
  private final LinearLayout mboundView0;

  /**
   * One bit per variable and 0x2L for a full rebind. Starting at -1 marks everything dirty.
   */
  private long mDirtyFlags = -1L;

  public SuggestedPackItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Size 5 is the root at index 0 plus the four mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private SuggestedPackItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
        , (TextView) bindings[2]
        , (TextView) bindings[3]
        , (MaterialButton) bindings[4]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Starts with the full-rebind bit set so the views are written on the first pass even before
    // any pack is set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
    // Only BR.pack is accepted, and any other id returns false. A value of another type throws
    // ClassCastException at the cast.
    if (BR.pack == variableId) {
      setPack((PackDto) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setPack(@Nullable PackDto pack) {
    this.mPack = pack;
    synchronized(this) {
      // OR-ing keeps a pending full rebind. For example, the flags go from 0x2 after construction
      // to 0x3.
      mDirtyFlags |= 0x1L;
    }
    // Observers of this binding hear about the pack change before the views are rebound.
    notifyPropertyChanged(BR.pack);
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
    PackDto pack = mPack;
    // Either bit leads to the same update of all three text views.
    if (dirtyFlags != 0) {
      // With a null pack, the three views keep the text they already had.
      if (pack != null) {
          this.title.setText(pack.getName());
          this.description.setText(pack.getDescription());
          // The first getNumBirds picks the plural form and the second fills the format argument.
          // In English, 1 selects the one form and 12 the other form, each shown with its own
          // number.
          this.birdCount.setText(this.birdCount.getResources().getQuantityString(R.plurals.bird_count, pack.getNumBirds(), pack.getNumBirds()));
      }
    }
  }
}
