/*
 * Implements the shimmer binding by mapping the layout's views into a five-slot array and toggling
 * the root LinearLayout's visibility from isLitePackPending. Setters and invalidateAll set bits in
 * mDirtyFlags under a lock and request a rebind; executeBindings later takes and clears those bits
 * and applies only the updates they call for. The root is VISIBLE when the flag is true and GONE
 * otherwise.
 */
package com.labs.merlinbirdid.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.labs.merlinbirdid.app.R;

public class SpeciesAccountShimmerBindingImpl extends SpeciesAccountShimmerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view IDs to slots in the array mapBindings returns; slot 0 is kept for the root,
        // which is why these start at 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.sounds, 1);
        sViewsWithIds.put(R.id.shimmer_sounds, 2);
        sViewsWithIds.put(R.id.range, 3);
        sViewsWithIds.put(R.id.shimmer_range, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public SpeciesAccountShimmerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five is the array size: the root plus the four ID views listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private SpeciesAccountShimmerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the base constructor's order (range, shimmerRange, shimmerSounds,
        // sounds), so indexes 3, 4, 2, 1 match the map above rather than counting up.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (com.facebook.shimmer.ShimmerFrameLayout) bindings[4]
            , (com.facebook.shimmer.ShimmerFrameLayout) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning, not or-ing, bit 0x2 replaces all pending bits; since executeBindings
                // tests 0x3, this bit alone forces the visibility to be reapplied.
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
        // Only the id this class also reports to notifyPropertyChanged is accepted; other ids
        // return false, and a null value fails when unboxed to boolean.
        if (32 == variableId) {
            setIsLitePackPending((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsLitePackPending(boolean IsLitePackPending) {
        this.mIsLitePackPending = IsLitePackPending;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(32);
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
            mDirtyFlags = 0;
        }
        boolean isLitePackPending = mIsLitePackPending;
        int rootViewVISIBLEIsLitePackPendingVISIBLEGONE = 0;

        if ((dirtyFlags & 0x3L) != 0) {
            if ((dirtyFlags & 0x3L) != 0) {
                if(isLitePackPending) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

            // read IsLitePackPending ? View.VISIBLE : View.GONE
            rootViewVISIBLEIsLitePackPendingVISIBLEGONE = ((isLitePackPending) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // For example, after setIsLitePackPending(false) the flags are 0x1, 0x1 & 0x3 is non-zero,
        // and the root becomes GONE; with no bits set, the view is left untouched.
        if ((dirtyFlags & 0x3L) != 0) {

            this.mboundView0.setVisibility(rootViewVISIBLEIsLitePackPendingVISIBLEGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isLitePackPending
        flag 1 (0x2L): null
        flag 2 (0x4L): isLitePackPending ? View.VISIBLE : View.GONE
        flag 3 (0x8L): isLitePackPending ? View.VISIBLE : View.GONE
    flag mapping end*/
}
