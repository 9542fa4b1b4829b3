/*
 * Shows the playback "no matches" panel and fills its location text from a UiState. setUiState
 * stores the state, marks bit 0 dirty, announces the change and requests a rebind, while
 * invalidateAll sets bit 1 instead. executeBindings then takes and clears the flags under the
 * lock. If either bit was set, it reads the location name from the state and writes a formatted
 * string into the location TextView. The other views are only exposed as fields for callers.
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
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.core.data.MerlinLocation;
import com.labs.merlinbirdid.soundid.playback.UiState;

public class IncludePlaybackNoMatchesBindingImpl extends IncludePlaybackNoMatchesBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only slots 2 and 3 are listed by id; slot 0, the root exposed as noMatches, and slot 1,
        // location, are the views whose tags the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.why_not_identifying, 2);
        sViewsWithIds.put(R.id.btn_start_new_record3, 3);
    }

    public IncludePlaybackNoMatchesBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private IncludePlaybackNoMatchesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[3]
            , (TextView) bindings[1]
            , (LinearLayout) bindings[0]
            , (TextView) bindings[2]
            );
        this.location.setTag(null);
        this.noMatches.setTag(null);
        setRootTag(root);
        // The first invalidateAll ensures executeBindings runs at least once, so the location text
        // is set even if setUiState is never called.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false, telling the caller this layout has no such variable.
        if (87 == variableId) {
            setUiState((UiState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUiState(@Nullable UiState UiState) {
        this.mUiState = UiState;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(87);
        // The rebind is only requested here; the text changes when executeBindings runs.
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
            // Copying and zeroing under the lock means a setUiState arriving during this pass sets
            // a fresh bit and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        UiState uiState = mUiState;
        String androidXWidgetTextViewResourcesGetStringLocationGetNameUiState = null;

        // Mask 0x3 covers both the uiState bit and the invalidate-all bit.
        if ((dirtyFlags & 0x3L) != 0) {
                // read uiState.location.getName()
                MerlinLocation locationGetNameUiState = null;
                String locationGetNameUiState1 = null;
                // A null state or a state with no location leaves the name null rather than
                // throwing; that null is still passed to getString as the format argument.
                if (uiState != null) {
                    // read uiState.location
                    locationGetNameUiState = uiState.getLocation();
                }
                if (locationGetNameUiState != null) {
                    locationGetNameUiState1 = locationGetNameUiState.getName();
                }

                // read R.string.for_string
                androidXWidgetTextViewResourcesGetStringLocationGetNameUiState = location.getResources().getString(R.string.for_string, locationGetNameUiState1);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.location, androidXWidgetTextViewResourcesGetStringLocationGetNameUiState);
        }
    }
    // bit 0: uiState, bit 1: invalidate all
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
