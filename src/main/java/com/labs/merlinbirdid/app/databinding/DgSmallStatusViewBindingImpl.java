/*
 * Concrete data binding for the small status view, showing the icon and message of a
 * DgStatusViewDto in an ImageView and a TextView. setStatusDto stores the object, marks a dirty
 * bit and requests a rebind. The library later calls executeBindings, which reads and clears the
 * dirty bits under the lock and pushes the icon and text into the views. A null DTO leaves both
 * the image and the text null.
 */
package com.labs.merlinbirdid.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class DgSmallStatusViewBindingImpl extends DgSmallStatusViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public DgSmallStatusViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a three-slot array, with index 0 the LinearLayout root, 1 the icon and
        // 2 the message, matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private DgSmallStatusViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the tags that marked these views for mapBindings, now that they are captured in
        // fields.
        this.connectionIcon.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.message.setTag(null);
        // Stores this binding on the root so it can be found from the view later. invalidateAll
        // then schedules the first pass, which with no DTO set yet writes a null icon and message.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any earlier value with just the 0x2 bit; either bit in 0x3 makes
                // executeBindings rewrite both views.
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
        // Only variable id 53, the same id setStatusDto reports to notifyPropertyChanged, is
        // accepted; any other id returns false and leaves the binding unchanged.
        if (53 == variableId) {
            setStatusDto((com.labs.merlinbirdid.swarovski.dg.view.DgStatusViewDto) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStatusDto(@Nullable com.labs.merlinbirdid.swarovski.dg.view.DgStatusViewDto StatusDto) {
        this.mStatusDto = StatusDto;
        synchronized(this) {
            // Set under the same lock executeBindings uses, so a value stored while a pass runs
            // keeps its bit for the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, since the local field count is 0, so there is never
        // a field change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags in one locked step means later setStatusDto calls
            // start a fresh set of bits instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.graphics.drawable.Drawable statusDtoConnectionIcon = null;
        com.labs.merlinbirdid.swarovski.dg.view.DgStatusViewDto statusDto = mStatusDto;
        java.lang.String statusDtoMessage = null;

        if ((dirtyFlags & 0x3L) != 0) {



                if (statusDto != null) {
                    // read statusDto.connectionIcon
                    statusDtoConnectionIcon = statusDto.getConnectionIcon();
                    // read statusDto.message
                    statusDtoMessage = statusDto.getMessage();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.connectionIcon, statusDtoConnectionIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.message, statusDtoMessage);
        }
    }
    /**
     * Starts with every bit set. The field initializer runs after the super constructor, and the
     * constructor body then calls invalidateAll, which replaces this value with 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): statusDto
        flag 1 (0x2L): null
    flag mapping end*/
}
