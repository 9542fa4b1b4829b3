/*
 * Implements the species pack item binding on a layout whose root is a LinearLayout. Setting any
 * of the six values records a dirty bit under a lock and asks ViewDataBinding for a rebind. The
 * scheduled executeBindings pass then copies only the changed values into their text views or
 * progress bars. The construction sequence (map views, clear tags, set root tag, invalidate) must
 * run in that order so the first pass finds every view and writes all of them.
 */
package com.labs.merlinbirdid.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.labs.merlinbirdid.app.R;

public class TestSpeciesPackItemBindingImpl extends TestSpeciesPackItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slots 7 to 9 are reserved for the three title views, which are found by id because no
    // expression binds them.
    sViewsWithIds.put(R.id.lite_title, 7);
    sViewsWithIds.put(R.id.download_title, 8);
    sViewsWithIds.put(R.id.extract_title, 9);
  }

  // views
  @NonNull
  private final LinearLayout mboundView0;

  public TestSpeciesPackItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Passes 10 as the view count, which must cover the highest slot index used below (9).
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private TestSpeciesPackItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot-to-field order: downloadDuration 3, downloadProgress 2, downloadTitle 8,
    // extractDuration 5, extractProgress 4, extractTitle 9, liteTitle 7, speciesCode 1,
    // totalDuration 6, while slot 0 is the LinearLayout root kept in mboundView0.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[3]
        , (com.google.android.material.progressindicator.LinearProgressIndicator) bindings[2]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[5]
        , (com.google.android.material.progressindicator.LinearProgressIndicator) bindings[4]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[6]
        );
    this.downloadDuration.setTag(null);
    this.downloadProgress.setTag(null);
    this.extractDuration.setTag(null);
    this.extractProgress.setTag(null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.speciesCode.setTag(null);
    this.totalDuration.setTag(null);
    setRootTag(root);
    // Sets only bit 0x40, so the first pass refreshes every bound view even though no setter has
    // run yet.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Overwriting with 0x40 drops individual bits, which is harmless because 0x40 is in every
      // view's mask.
      mDirtyFlags = 0x40L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Any nonzero flag, including leftover bits, counts as pending.
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // A mismatched type fails in the cast, for example a String passed for id 13 throws
    // ClassCastException before setDownloadProgress runs.
    boolean variableSet = true;
    if (74 == variableId) {
      setSpeciesCode((String) variable);
    } else if (13 == variableId) {
      setDownloadProgress((int) variable);
    } else if (17 == variableId) {
      setExtractProgress((int) variable);
    } else if (82 == variableId) {
      setTotalDuration((String) variable);
    } else if (16 == variableId) {
      setExtractDuration((String) variable);
    } else if (12 == variableId) {
      setDownloadDuration((String) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setSpeciesCode(@Nullable String SpeciesCode) {
    // The store and flag order match the other setters: value first, then bit 0x1 under the lock,
    // then the change notice and rebind request.
    this.mSpeciesCode = SpeciesCode;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(74);
    super.requestRebind();
  }

  @Override
  public void setDownloadProgress(int DownloadProgress) {
    this.mDownloadProgress = DownloadProgress;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(13);
    super.requestRebind();
  }

  @Override
  public void setExtractProgress(int ExtractProgress) {
    this.mExtractProgress = ExtractProgress;
    synchronized (this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(17);
    super.requestRebind();
  }

  @Override
  public void setTotalDuration(@Nullable String TotalDuration) {
    this.mTotalDuration = TotalDuration;
    synchronized (this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(82);
    super.requestRebind();
  }

  @Override
  public void setExtractDuration(@Nullable String ExtractDuration) {
    this.mExtractDuration = ExtractDuration;
    synchronized (this) {
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(16);
    super.requestRebind();
  }

  @Override
  public void setDownloadDuration(@Nullable String DownloadDuration) {
    this.mDownloadDuration = DownloadDuration;
    synchronized (this) {
      mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(12);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so field changes never dirty this binding.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      // Zeroing inside the lock hands the bits to this pass alone; bits set after this point start
      // a new pass.
      mDirtyFlags = 0;
    }
    String speciesCode = mSpeciesCode;
    int downloadProgress = mDownloadProgress;
    int extractProgress = mExtractProgress;
    String totalDuration = mTotalDuration;
    String extractDuration = mExtractDuration;
    String downloadDuration = mDownloadDuration;

    // Worked case: setExtractDuration and setTotalDuration before one frame leave dirtyFlags at
    // 0x18; only the 0x50 and 0x48 masks match, so exactly two text views update.
    long dirtyFlagsOrForSpeciesCode = dirtyFlags & 0x41L;
    long dirtyFlagsOrForDownloadProgress = dirtyFlags & 0x42L;
    long dirtyFlagsOrForExtractProgress = dirtyFlags & 0x44L;
    long dirtyFlagsOrForTotalDuration = dirtyFlags & 0x48L;
    long dirtyFlagsOrForExtractDuration = dirtyFlags & 0x50L;
    long dirtyFlagsOrForDownloadDuration = dirtyFlags & 0x60L;

    if ((dirtyFlagsOrForDownloadDuration) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter
          .setText(this.downloadDuration, downloadDuration);
    }
    if ((dirtyFlagsOrForDownloadProgress) != 0) {
      // A progress value is written as given and is not clamped here; the indicator's own range
      // applies.
      this.downloadProgress.setProgress(downloadProgress);
    }
    if ((dirtyFlagsOrForExtractDuration) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter
          .setText(this.extractDuration, extractDuration);
    }
    if ((dirtyFlagsOrForExtractProgress) != 0) {
      this.extractProgress.setProgress(extractProgress);
    }
    if ((dirtyFlagsOrForSpeciesCode) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.speciesCode, speciesCode);
    }
    if ((dirtyFlagsOrForTotalDuration) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.totalDuration, totalDuration);
    }
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): speciesCode
      flag 1 (0x2L): downloadProgress
      flag 2 (0x4L): extractProgress
      flag 3 (0x8L): totalDuration
      flag 4 (0x10L): extractDuration
      flag 5 (0x20L): downloadDuration
      flag 6 (0x40L): null
  flag mapping end*/
}
