/*
 * Binds a playback import-progress layout whose root is a LinearLayout holding a progress
 * indicator and a message text. The constructor maps the inflated views into a three-slot array.
 * It passes slots 1 and 2 to the parent class, keeps slot 0 as the root, and calls invalidateAll
 * to schedule a first pass. A UiState can be stored through setVariable or setUiState, but
 * executeBindings writes nothing to any view and only clears the dirty flags. The only shared
 * state is mDirtyFlags, guarded by locking on this.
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

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.soundid.playback.UiState;

public class IncludePlaybackImportProgressBindingImpl extends IncludePlaybackImportProgressBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers are indexes into the array mapBindings fills: the progress indicator lands
        // in slot 1 and the message in slot 2, matching the casts in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.import_progress, 1);
        sViewsWithIds.put(R.id.import_message, 2);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public IncludePlaybackImportProgressBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private IncludePlaybackImportProgressBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (LinearProgressIndicator) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR, replaces the all-ones starting value with only the
                // invalidate-all bit.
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
        // The value is only stored; no dirty bit is set and no rebind is requested.
        this.mUiState = UiState;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // bit 0: uiState, bit 1: invalidate all
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
