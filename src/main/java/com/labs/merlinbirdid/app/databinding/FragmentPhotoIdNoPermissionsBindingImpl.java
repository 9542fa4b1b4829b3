/*
 * Implements the no-permissions binding, which copies mText into the root's unexposed TextView at
 * slot 1. setText and invalidateAll set bits in mDirtyFlags under the object's lock and request a
 * rebind. executeBindings takes and clears the bits and sets the text when bit 0x1 (text changed)
 * or 0x2 (full invalidation) is present. The constructor invalidates everything, so the first pass
 * runs even if setText is never called.
 */
package com.labs.merlinbirdid.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.labs.merlinbirdid.app.R;

public class FragmentPhotoIdNoPermissionsBindingImpl extends FragmentPhotoIdNoPermissionsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only openSettings is found by id, at slot 2. Slot 0 is the root and slot 1 the text
        // view, and both are matched without an id.
        sViewsWithIds.put(R.id.open_settings, 2);
    }
    /**
     * Kept so that its tag can be cleared after mapping; nothing else reads it.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * The only view this binding writes data into; it is private, so callers change it only
     * through setText.
     */
    @NonNull
    private final android.widget.TextView mboundView1;

    public FragmentPhotoIdNoPermissionsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: root, text view, and the settings button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentPhotoIdNoPermissionsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[2]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clearing the tags after mapBindings leaves the root and text view untagged once they are
        // held in fields.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 replaces any pending 0x1, because a full invalidation already sets
                // the text.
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
        // Only variable id 59 is handled; other ids return false, and a value that is not a String
        // throws ClassCastException.
        if (59 == variableId) {
            setText((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setText(@Nullable java.lang.String Text) {
        this.mText = Text;
        synchronized(this) {
            // OR-ing bit 0x1 keeps a pending full invalidation from invalidateAll.
            mDirtyFlags |= 0x1L;
        }
        // Uses id 59, the same id setVariable accepts, so observers of the property are told about
        // the change.
        notifyPropertyChanged(59);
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
            // Clearing the flags in the same lock as the read means that a setText racing this
            // pass leaves its bit for the next pass.
            mDirtyFlags = 0;
        }
        // Read once, so that the value written is the one current at the start of the pass.
        java.lang.String text = mText;

        // For example, after setText("x") the snapshot is 0x1, and 0x1 & 0x3 is not zero, so the
        // view gets "x"; with a snapshot of 0 nothing is written.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, text);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): text
        flag 1 (0x2L): null
    flag mapping end*/
}
