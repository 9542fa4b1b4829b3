/*
 * Binds a BirdListItemDto to a LinearLayout row holding two TextViews, common_name and
 * scientific_name. setItem stores the item, sets bit 0x1 and schedules a rebind. executeBindings
 * then takes the flags and, when the item bit or the full-rebind bit is set, copies both names
 * from the item, or null when no item is set, into the two TextViews.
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

import com.labs.merlinbirdid.app.BR;
import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.app.packs.v2.ui.details.BirdListItemDto;

public class PackBirdListItemBindingImpl extends PackBirdListItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.common_name, 1);
    // Slots 1 and 2 of the mapped array hold common_name and scientific_name, in the order the
    // constructor passes them to the superclass.
    sViewsWithIds.put(R.id.scientific_name, 2);
  }

  @NonNull
  private final LinearLayout mboundView0;

  /**
   * One bit per variable and 0x2L for a full rebind. Starting at -1 marks everything dirty.
   */
  private long mDirtyFlags = -1L;

  public PackBirdListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The count 3 covers the root in slot 0 plus the two id-mapped TextViews.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private PackBirdListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
        , (TextView) bindings[2]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigning 0x2 drops a pending item bit, but executeBindings still writes both names
      // because its mask 0x3 includes 0x2.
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
    // Only BR.item is accepted; the value is cast to BirdListItemDto, and any other id returns
    // false without storing anything.
    if (BR.item == variableId) {
      setItem((BirdListItemDto) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItem(@Nullable BirdListItemDto item) {
    this.mItem = item;
    synchronized(this) {
      // The bit is set under the same lock executeBindings uses to read and clear the flags, so a
      // change made while a rebind is in progress is kept for the next one.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.item);
    // requestRebind schedules the view update instead of running it at once, so several setItem
    // calls in a row end in one pass over the views.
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
    // mItem is read once into a local so both names come from the same item even if setItem runs
    // again during this pass.
    BirdListItemDto item = mItem;
    java.lang.String itemCommonName = null;
    java.lang.String itemScientificName = null;

    // Mask 0x3 combines the item bit 0x1 and the full-rebind bit 0x2; for example, after setItem
    // only, 0x1 AND 0x3 is 1 and both TextViews are rewritten.
    if ((dirtyFlags & 0x3L) != 0) {
      if (item != null) {
        // read item.commonName, item.scientificName
        itemCommonName = item.getCommonName();
        itemScientificName = item.getScientificName();
      }
    }
    // batch finished
    if ((dirtyFlags & 0x3L) != 0) {
      // When the item is null, both names stay null and the TextViews are cleared instead of
      // keeping the text from an earlier row.
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.commonName, itemCommonName);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.scientificName, itemScientificName);
    }
  }
}
