/*
 * Renders a SoundCallsItem into the collapsed row. setSound stores the item and sets dirty bit
 * 0x1, invalidateAll sets bit 0x2, and executeBindings, once either bit is set, writes the item's
 * sound call title into tvSoundcalls. The play button is only looked up by id here and receives no
 * bound value.
 */
package com.labs.merlinbirdid.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.model.SoundCallsItem;

public class BirdSoundCollapsedBindingImpl extends BirdSoundCollapsedBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the play button is located by id. Slot 0, the root, and slot 1, the title, are
        // found by their tags.
        sViewsWithIds.put(R.id.ib_playpause, 2);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public BirdSoundCollapsedBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private BirdSoundCollapsedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 is the play button and slot 1 the title. mboundView0 keeps slot 0, the root
        // LinearLayout.
        super(bindingComponent, root, 0
            , (ImageButton) bindings[2]
            , (TextView) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvSoundcalls.setTag(null);
        setRootTag(root);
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
        // Variable id 51 is the only one accepted. Any other id returns false and leaves the
        // binding unchanged.
        if (51 == variableId) {
            setSound((SoundCallsItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSound(@Nullable SoundCallsItem Sound) {
        this.mSound = Sound;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits under the lock means a setSound that arrives during the
        // pass marks a new rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String soundSoundCallTitle = null;
        SoundCallsItem sound = mSound;

        if ((dirtyFlags & 0x3L) != 0) {
                // A null sound skips the getter, so setText receives null rather than the call
                // throwing.
                if (sound != null) {
                    // read sound.soundCallTitle
                    soundSoundCallTitle = sound.getSoundCallTitle();
                }
        }
        // Runs when either bit is set, so invalidateAll rewrites the title even when the item is
        // unchanged.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.tvSoundcalls, soundSoundCallTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): sound
        flag 1 (0x2L): null
    flag mapping end*/
}
