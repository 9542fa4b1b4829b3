/*
 * Implements the result details binding. It passes the showScientificName flag down to the
 * included result item binding and keeps that binding's pending work and lifecycle owner tied to
 * this one. Bits in mDirtyFlags record what changed: 0x1 the included binding, 0x2 the flag and
 * 0x4 a full refresh. executeBindings takes and clears them under the object's lock, pushes the
 * flag down when 0x2 or 0x4 is set, and then runs the included binding's own pending work.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class FragmentSoundIdResultItemDetailsBindingImpl extends FragmentSoundIdResultItemDetailsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Five slots: the root in slot 0 includes sound_id_result_item, whose binding fills slot
        // 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"sound_id_result_item"},
            new int[] {1},
            new int[] {com.labs.merlinbirdid.app.R.layout.sound_id_result_item});
        sViewsWithIds = new android.util.SparseIntArray();
        // The remaining views fill slots 2 to 4 and are found by id.
        sViewsWithIds.put(com.labs.merlinbirdid.app.R.id.sounds, 2);
        sViewsWithIds.put(com.labs.merlinbirdid.app.R.id.learn_more, 3);
        sViewsWithIds.put(com.labs.merlinbirdid.app.R.id.timb, 4);
    }
    @NonNull
    private final android.widget.LinearLayout boundView0;

    /**
     * Starts at -1 until the constructor's invalidateAll sets it to 0x4.
     */
    private long mDirtyFlags = -1L;

    public FragmentSoundIdResultItemDetailsBindingImpl(@Nullable DataBindingComponent bindings, @NonNull View root) {
        this(bindings, root, mapBindings(bindings, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentSoundIdResultItemDetailsBindingImpl(DataBindingComponent bindings, View root, Object[] bindingComponents) {
        // The count of 1 makes the included binding watched field 0, the only case onFieldChange
        // handles.
        super(bindings, root, 1
            , (com.labs.merlinbirdid.app.databinding.SoundIdResultItemBinding) bindingComponents[1]
            , (com.google.android.material.button.MaterialButton) bindingComponents[3]
            , (androidx.recyclerview.widget.RecyclerView) bindingComponents[2]
            , (com.google.android.material.button.MaterialButton) bindingComponents[4]
            );
        // Registers includeItem as a child binding so that its changes reach onFieldChange.
        setContainedBinding(this.includeItem);
        this.boundView0 = (android.widget.LinearLayout) bindingComponents[0];
        this.boundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // A full refresh also invalidates the included binding, so both redo every value.
        includeItem.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here too.
        if (includeItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (47 == variableId) {
            // The cast unboxes, so passing null for id 47 throws a NullPointerException.
            setShowScientificName((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setShowScientificName(boolean ShowScientificName) {
        this.mShowScientificName = ShowScientificName;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included binding observes the same lifecycle as this one.
        this.includeItem.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeItem((com.labs.merlinbirdid.app.databinding.SoundIdResultItemBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeItem(com.labs.merlinbirdid.app.databinding.SoundIdResultItemBinding IncludeItem, int fieldId) {
        // field id 0 stands for a change of all properties
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean showScientificName = mShowScientificName;
        // 0x6 covers the flag and a full refresh, so a change reported only by the included
        // binding (0x1) does not push the flag again. For example, after
        // setShowScientificName(true) the flags are 0x2 and true is passed down.
        if ((dirtyFlags & 0x6L) != 0) {
            this.includeItem.setShowScientificName(showScientificName);
        }
        // Runs after the flag is pushed, so the included binding shows the new value in this same
        // pass.
        executeBindingsOn(includeItem);
    }
}
