/*
 * Implements the header binding by keeping a bit set of pending changes and applying them to the
 * location TextView when a rebind runs. setHeaderText and invalidateAll set bits and request a
 * rebind. executeBindings takes and clears the bits under the lock, then writes the text and shows
 * or hides the view depending on whether the text is empty. Every read and write of mDirtyFlags
 * holds the instance lock.
 */
package com.labs.merlinbirdid.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ClassicIdHeaderBindingImpl extends ClassicIdHeaderBinding {

    /**
     * Both are null because there are no included layouts and no extra id-only views, so
     * mapBindings collects just the one bound view.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ClassicIdHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // With a count of 1, mapBindings fills bindings[0], which the private constructor casts to
        // the location TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ClassicIdHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[0]
            );
        this.location.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so the first rebind fills the view even if setHeaderText is
        // never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x2 alone is enough: executeBindings reacts to
                // either of the two low bits.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the initial all-ones value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 13 is the same id that setHeaderText passes to notifyPropertyChanged. Any other id is
        // ignored, and the method reports that by returning false.
        if (13 == variableId) {
            // The cast throws ClassCastException if a non-String value is passed for this id.
            setHeaderText((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHeaderText(@Nullable String HeaderText) {
        this.mHeaderText = HeaderText;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock. A setHeaderText that arrives during the
            // update then sets fresh bits and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String headerText = mHeaderText;
        int textViewAndroidVisibility = 0;

        // Work is done only when bit 0x1 (header text changed) or bit 0x2 (full invalidation) is
        // set. With neither, the view is left untouched.
        if ((dirtyFlags & 0x3L) != 0) {
            // For example, null or "" gives false and therefore GONE, while "abc" gives true and
            // VISIBLE.
            boolean headerTextNotEmpty = headerText != null && headerText.length() > 0;
            if ((dirtyFlags & 0x3L) != 0) {
                if (headerTextNotEmpty) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            // The header is hidden when there is no text to show
            textViewAndroidVisibility = headerTextNotEmpty ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Text and visibility are written in the same pass, so a cleared header is both
            // emptied and hidden.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.location, headerText);
            this.location.setVisibility(textViewAndroidVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): HeaderText
        flag 1 (0x2L): null
        flag 2 (0x4L): header text is empty ? View.GONE
        flag 3 (0x8L): header text is non-empty ? View.VISIBLE
    flag mapping end*/
}
