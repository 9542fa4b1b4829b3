/*
 * Drives the header of an offline bird-pack screen from two variables, a RegionPackWarning and a
 * pack header state. Each setter stores its value, sets its own dirty bit (warning 0x1, state 0x2)
 * and requests a rebind; invalidateAll sets 0x4, which counts for both. executeBindings snapshots
 * the flags and derives extra bits in the same local value to decide which warning string to
 * resolve. It then updates the warning container, the warning text and the visibility of the
 * pack-size and progress sections. Only the views held as fields change; the rest are exposed to
 * callers.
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
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.labs.merlinbirdid.app.R;

import edu.nornedor.birds.merlin.packs.ui.RegionPackWarning;
import edu.nornedor.birds.merlin.packs.ui.offline.OfflineBirdsHeaderAdapter;

public class OfflinePackHeaderBindingImpl extends OfflinePackHeaderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.top_text, 5);
        sViewsWithIds.put(R.id.pack_metadata, 6);
        sViewsWithIds.put(R.id.pack_size_text, 7);
        sViewsWithIds.put(R.id.progress_bar, 8);
        sViewsWithIds.put(R.id.progress_text, 9);
        // Slots 0 to 4 are absent here: the root, packSize (slot 1), progressItems (slot 2) and
        // the warning container and text (slots 3 and 4) are the views whose tags the constructor
        // clears.
        sViewsWithIds.put(R.id.try_again_button, 10);
    }
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Container shown or hidden by warning.showWarning.
     */
    @NonNull
    private final LinearLayout mboundView3;
    /**
     * Receives the formatted problem-downloading message; its resources also supply the strings.
     */
    @NonNull
    private final TextView mboundView4;

    public OfflinePackHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private OfflinePackHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[6]
            , (LinearLayout) bindings[1]
            , (TextView) bindings[7]
            , (LinearProgressIndicator) bindings[8]
            , (LinearLayout) bindings[2]
            , (TextView) bindings[9]
            , (TextView) bindings[5]
            , (MaterialButton) bindings[10]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.packSize.setTag(null);
        this.progressItems.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all bits with 0x4 so the first executeBindings passes both the 0x5 and
                // 0x6 checks and fills every view.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (88 == variableId) {
            setWarning((RegionPackWarning) variable);
        }
        else if (76 == variableId) {
            setState((OfflineBirdsHeaderAdapter.OfflinePackHeaderState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setWarning(@Nullable RegionPackWarning Warning) {
        this.mWarning = Warning;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(88);
        super.requestRebind();
    }
    @Override
    public void setState(@Nullable OfflineBirdsHeaderAdapter.OfflinePackHeaderState State) {
        this.mState = State;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(76);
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
            // Clearing inside the lock means a setter called during this pass re-marks its bit and
            // schedules another pass.
            mDirtyFlags = 0;
        }
        RegionPackWarning warning = mWarning;
        OfflineBirdsHeaderAdapter.OfflinePackHeaderState state = mState;
        boolean warningShowWarning = false;
        boolean warningIsInternetWarning = false;
        int warningNumWarningBirds = 0;
        int warningShowWarningVisibility = 0;
        int stateDownloadingVisibility = 0;
        int stateNotDownloadingVisibility = 0;
        String keepTryingText = null;
        String checkInternetText = null;
        String warningText = null;

        // Example: a warning with showWarning true, isInternetWarning true and 3 birds sets 0x10
        // and 0x100, shows the container and later formats the check-internet string with 3.
        if ((dirtyFlags & 0x5L) != 0) {
            // A null warning keeps both flags false, so the container is hidden and the
            // keep-trying string is resolved with a bird count of 0.
            if (warning != null) {
                // read warning.showWarning
                warningShowWarning = warning.getShowWarning();
                // read warning.isInternetWarning()
                warningIsInternetWarning = warning.isInternetWarning();
            }
            if (warningShowWarning) {
                    dirtyFlags |= 0x10L;
            }
            else {
                    dirtyFlags |= 0x8L;
            }
            // 0x80: "keep trying" text needed, 0x100: "check internet" text needed
            if (warningIsInternetWarning) {
                    dirtyFlags |= 0x100L;
            }
            else {
                    dirtyFlags |= 0x80L;
            }
            warningShowWarningVisibility = warningShowWarning ? View.VISIBLE : View.GONE;
        }

        // Mask 0x6 is the state bit or invalidate-all. A null state, or one that is neither
        // Downloading nor NotDownloading, leaves both sections GONE.
        if ((dirtyFlags & 0x6L) != 0) {
            boolean stateDownloading = state instanceof OfflineBirdsHeaderAdapter.OfflinePackHeaderState.Downloading;
            boolean stateNotDownloading = state instanceof OfflineBirdsHeaderAdapter.OfflinePackHeaderState.NotDownloading;
            if (stateDownloading) {
                    dirtyFlags |= 0x40L;
            }
            else {
                    dirtyFlags |= 0x20L;
            }
            if (stateNotDownloading) {
                    dirtyFlags |= 0x400L;
            }
            else {
                    dirtyFlags |= 0x200L;
            }
            // Downloading shows progressItems and NotDownloading shows packSize, as applied at the
            // end of this method.
            stateDownloadingVisibility = stateDownloading ? View.VISIBLE : View.GONE;
            stateNotDownloadingVisibility = stateNotDownloading ? View.VISIBLE : View.GONE;
        }

        // 0x180 is the union of the two text bits; the 0x5 block sets exactly one of them, so only
        // the matching string is loaded. When only the state changed, neither bit is set and the
        // warning text is left untouched.
        if ((dirtyFlags & 0x180L) != 0) {
            if (warning != null) {
                // read warning.getNumWarningBirds()
                warningNumWarningBirds = warning.getNumWarningBirds();
            }
            if ((dirtyFlags & 0x80L) != 0) {
                // Both strings take the bird count as their single format argument.
                keepTryingText = mboundView4.getResources().getString(R.string.problem_downloading_x_birds_merlin_will_keep_trying, warningNumWarningBirds);
            }
            if ((dirtyFlags & 0x100L) != 0) {
                checkInternetText = mboundView4.getResources().getString(R.string.problem_downloading_x_birds_check_internet, warningNumWarningBirds);
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // The choice repeats the isInternetWarning test that picked which string was resolved,
            // so the selected string is always the one just loaded.
            warningText = warningIsInternetWarning ? checkInternetText : keepTryingText;
            this.mboundView3.setVisibility(warningShowWarningVisibility);
            TextViewBindingAdapter.setText(this.mboundView4, warningText);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.packSize.setVisibility(stateNotDownloadingVisibility);
            this.progressItems.setVisibility(stateDownloadingVisibility);
        }
    }
    // bit 0: warning, bit 1: state, bit 2: invalidate all
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
