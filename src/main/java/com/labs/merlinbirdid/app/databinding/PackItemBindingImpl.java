/*
 * Implements PackItemBinding for a LinearLayout root with thumbnail, title, description and status
 * views. Each setter stores its value, ORs its own dirty bit (pack 0x1, isInstalled 0x2,
 * statusText 0x4) under a lock on this, announces the change by BR id and schedules a rebind.
 * executeBindings takes and clears the flags, then, if any bit was set, writes the pack's name and
 * description into title and description and the status string into status. setVariable routes BR
 * ids to these typed setters.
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

import com.labs.merlinbirdid.app.BR;
import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto;

public class PackItemBindingImpl extends PackItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.thumbnail, 1);
    sViewsWithIds.put(R.id.title, 2);
    sViewsWithIds.put(R.id.description, 3);
    // Slots 1 to 4 receive thumbnail, title, description and status, in the order the constructor
    // passes them to the superclass.
    sViewsWithIds.put(R.id.status, 4);
  }

  @NonNull
  private final LinearLayout mboundView0;

  /**
   * One bit per variable and 0x8L for a full rebind. Starting at -1 marks everything dirty.
   */
  private long mDirtyFlags = -1L;

  public PackItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The count 5 sizes the slot array: the root plus the four id-mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private PackItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (TextView) bindings[2]
        , (TextView) bindings[3]
        , (TextView) bindings[4]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks a full rebind so the first scheduled pass fills every view.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x8 is the bit above the three variable bits, so a full rebind can be told apart from a
      // single variable change.
      mDirtyFlags = 0x8L;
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
    // Each BR id is checked in turn, and a match goes through the typed setter so the dirty bit
    // and change notice are handled; an id not listed returns false.
    if (BR.pack == variableId) {
      setPack((PackDto) variable);
    }
    else if (BR.isInstalled == variableId) {
      setIsInstalled((Boolean) variable);
    }
    else if (BR.statusText == variableId) {
      setStatusText((String) variable);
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
      // The OR keeps bits set by other setters since the last rebind; for example, setPack then
      // setStatusText leaves 0x1 | 0x4 = 0x5.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.pack);
    // Scheduling instead of binding at once lets a run of setter calls share one executeBindings
    // pass.
    super.requestRebind();
  }

  @Override
  public void setIsInstalled(boolean isInstalled) {
    this.mIsInstalled = isInstalled;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.isInstalled);
    super.requestRebind();
  }

  @Override
  public void setStatusText(@Nullable String statusText) {
    this.mStatusText = statusText;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.statusText);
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
      // Clearing the flags under the lock means a setter that runs during this pass sets a new bit
      // and triggers another rebind.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    PackDto pack = mPack;
    boolean isInstalled = mIsInstalled;
    String statusText = mStatusText;
    // Any nonzero flag rewrites all three text views; for example, dirtyFlags 0x4 after
    // setStatusText alone still resets title and description from the current pack.
    if (dirtyFlags != 0) {
      // A null pack clears title and description so a reused row doesn't show text from an earlier
      // pack.
      if (pack != null) {
          this.title.setText(pack.getName());
          this.description.setText(pack.getDescription());
      } else {
          this.title.setText(null);
          this.description.setText(null);
      }
      // A null status string clears the status view.
      this.status.setText(statusText);
    }
  }
}
