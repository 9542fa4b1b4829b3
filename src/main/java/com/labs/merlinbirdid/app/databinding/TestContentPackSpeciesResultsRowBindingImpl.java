/*
 * Binds six values onto the views of one table row: a species code, two progress integers and
 * three duration strings. Each setter stores its value, sets one bit in mDirtyFlags, notifies
 * listeners and requests a rebind. executeBindings later takes and clears those bits and writes
 * only the marked values into their views. Bit 0x40 means a full refresh and is part of every
 * view's mask, so the invalidateAll call that ends construction makes the first pass write all six
 * views.
 */
package com.labs.merlinbirdid.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TableRow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.labs.merlinbirdid.app.R;

public class TestContentPackSpeciesResultsRowBindingImpl extends TestContentPackSpeciesResultsRowBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression are found by id and go to slots 7 to 9
        // of the bindings array, after the expression-bound views in slots 0 to 6; the constructor
        // reads the three title views from these slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.lite_title, 7);
        sViewsWithIds.put(R.id.download_title, 8);
        sViewsWithIds.put(R.id.extract_title, 9);
    }
    // views
    @NonNull
    private final TableRow mboundView0;

    public TestContentPackSpeciesResultsRowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated row once and fills a 10-slot array, one slot per tracked
        // view, which the private constructor then unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private TestContentPackSpeciesResultsRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast reads a fixed slot, so the superclass parameters receive slots 3, 2, 8, 5, 4,
        // 9, 7, 1 and 6 in that order; if the layout's slot order changes, these indices must
        // change with it or a cast fails. The leading 0 means no observable fields are watched.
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
        // Clearing the tags removes the markers that mapBindings used to find these views.
        this.downloadDuration.setTag(null);
        this.downloadProgress.setTag(null);
        this.extractDuration.setTag(null);
        this.extractProgress.setTag(null);
        this.mboundView0 = (android.widget.TableRow) bindings[0];
        this.mboundView0.setTag(null);
        this.speciesCode.setTag(null);
        this.totalDuration.setTag(null);
        // setRootTag links the root view back to this binding; invalidateAll then queues the first
        // full pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are replaced here, not ORed: the 0x40 bit alone matches every view's
                // mask, so any per-value bits still pending are covered anyway.
                mDirtyFlags = 0x40L;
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
        // Ids are matched against the same numbers each setter passes to notifyPropertyChanged; an
        // unknown id returns false and changes nothing. The (int) casts unbox, so a null or
        // non-Integer value for a progress variable throws.
        boolean variableSet = true;
        if (74 == variableId) {
            setSpeciesCode((String) variable);
        }
        else if (13 == variableId) {
            setDownloadProgress((int) variable);
        }
        else if (17 == variableId) {
            setExtractProgress((int) variable);
        }
        else if (82 == variableId) {
            setTotalDuration((String) variable);
        }
        else if (16 == variableId) {
            setExtractDuration((String) variable);
        }
        else if (12 == variableId) {
            setDownloadDuration((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSpeciesCode(@Nullable String SpeciesCode) {
        // The field is written before its bit is set under the lock, so a pass that sees 0x1 also
        // reads this value. requestRebind schedules executeBindings. The other five setters follow
        // the same steps with their own bit and id.
        this.mSpeciesCode = SpeciesCode;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(74);
        super.requestRebind();
    }
    public void setDownloadProgress(int DownloadProgress) {
        this.mDownloadProgress = DownloadProgress;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    public void setExtractProgress(int ExtractProgress) {
        this.mExtractProgress = ExtractProgress;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    public void setTotalDuration(@Nullable String TotalDuration) {
        this.mTotalDuration = TotalDuration;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(82);
        super.requestRebind();
    }
    public void setExtractDuration(@Nullable String ExtractDuration) {
        this.mExtractDuration = ExtractDuration;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    public void setDownloadDuration(@Nullable String DownloadDuration) {
        this.mDownloadDuration = DownloadDuration;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because this row watches no observable fields.
        return false;
    }

 @Override
 protected void executeBindings() {
    long dirtyFlags = 0;
    // Flags are read and zeroed in one locked step, so a setter that runs during the view updates
    // below sets a fresh bit and causes another pass instead of being lost.
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    String speciesCode = mSpeciesCode;
    int downloadProgress = mDownloadProgress;
    int extractProgress = mExtractProgress;
    String totalDuration = mTotalDuration;
    String extractDuration = mExtractDuration;
    String downloadDuration = mDownloadDuration;

    // Each mask is that value's own bit plus 0x40. Example: after setDownloadProgress(50) alone,
    // dirtyFlags is 0x2. Then 0x2 & 0x42 is nonzero, so the bar gets 50, while 0x2 & 0x41, 0x2 &
    // 0x44 and the other masks give 0, and those views are skipped.
    long dirtyFlagsOrForSpeciesCode = dirtyFlags & 0x41L;
    long dirtyFlagsOrForDownloadProgress = dirtyFlags & 0x42L;
    long dirtyFlagsOrForExtractProgress = dirtyFlags & 0x44L;
    long dirtyFlagsOrForTotalDuration = dirtyFlags & 0x48L;
    long dirtyFlagsOrForExtractDuration = dirtyFlags & 0x50L;
    long dirtyFlagsOrForDownloadDuration = dirtyFlags & 0x60L;

    if ((dirtyFlagsOrForDownloadDuration) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.downloadDuration, downloadDuration);
    }
    if ((dirtyFlagsOrForDownloadProgress) != 0) {
            this.downloadProgress.setProgress(downloadProgress);
    }
    if ((dirtyFlagsOrForExtractDuration) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.extractDuration, extractDuration);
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
    private  long mDirtyFlags = 0xffffffffffffffffL;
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
