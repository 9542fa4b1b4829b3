/*
 * Fills in SoundLibraryItemBinding for the sound library row. It keeps a long of dirty bits: 0x1
 * marks a new item and 0x2 marks a full rebind. setItem and invalidateAll set those bits and
 * request a rebind. executeBindings takes and clears the bits under the lock, then writes the
 * item's name into the title view. The other four view fields are only handed to the superclass
 * and are never written here.
 */
package com.labs.merlinbirdid.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.labs.merlinbirdid.app.BR;
import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.soundid.data.SoundLibraryItem;

public class SoundLibraryItemBindingImpl extends SoundLibraryItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The indices match the casts in the private constructor: 1 CheckBox, 2 and 3 TextView, 4
    // LinearLayout, 5 TextView.
    sViewsWithIds.put(R.id.item_check, 1);
    sViewsWithIds.put(R.id.title, 2);
    sViewsWithIds.put(R.id.subtitle, 3);
    sViewsWithIds.put(R.id.common_names, 4);
    sViewsWithIds.put(R.id.more, 5);
  }

  @NonNull
  private final LinearLayout mboundView0;

  /**
   * One bit per variable and 0x2L for a full rebind. Starting at -1 marks everything dirty.
   */
  private long mDirtyFlags = -1L;

  public SoundLibraryItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Array size 6 holds the root at index 0 plus the five mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private SoundLibraryItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (CheckBox) bindings[1]
        , (TextView) bindings[2]
        , (TextView) bindings[3]
        , (LinearLayout) bindings[4]
        , (TextView) bindings[5]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Sets the full-rebind bit so the first executeBindings writes the title even if setItem is
    // never called.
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
    // BR.item is routed to setItem, and any other id returns false without storing anything. A
    // value that is not a SoundLibraryItem makes the cast throw ClassCastException.
    if (BR.item == variableId) {
      setItem((SoundLibraryItem) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItem(@Nullable SoundLibraryItem item) {
    this.mItem = item;
    synchronized(this) {
      // Bits are OR-ed, not assigned. After construction the flags are 0x2, and setItem raises
      // them to 0x3, so one pass handles both.
      mDirtyFlags |= 0x1L;
    }
    // Tells observers of this binding that the item property changed before the rebind is
    // scheduled.
    notifyPropertyChanged(BR.item);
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
    SoundLibraryItem item = mItem;
    // Any nonzero bit, either the item bit or the full-rebind bit, leads to the same single title
    // update.
    if (dirtyFlags != 0) {
      // A null item leaves the title showing whatever text it already had.
      if (item != null) this.title.setText(item.getName());
    }
  }
}
