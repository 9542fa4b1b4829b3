/*
 * Shows a DTO's pending-items text on the badge of the download progress view. setDto stores the
 * DTO, sets a dirty bit and requests a rebind. executeBindings then reads getPendingItems and
 * writes the result to the badge. The progress bar and cancel button are mapped into fields but
 * receive no values here.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.labs.merlinbirdid.app.R;

public class FalkeDownloadProgressViewBindingImpl extends FalkeDownloadProgressViewBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the progress bar and cancel button are found by ID. Slot 0, the root LinearLayout,
        // and slot 1, the badge, are read from the array by index.
        sViewsWithIds.put(R.id.progress_bar, 2);
        sViewsWithIds.put(R.id.cancel, 3);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FalkeDownloadProgressViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FalkeDownloadProgressViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (com.google.android.material.progressindicator.LinearProgressIndicator) bindings[2]
            );
        this.badge.setTag(null);
        // The base class has no field for the root layout, so it is kept here; its tag is cleared
        // like the badge's.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 9 is the ID this class also passes to notifyPropertyChanged for dto. The cast throws
        // ClassCastException for a variable of any other type, while null is accepted.
        if (9 == variableId) {
            setDto((com.labs.merlinbirdid.swarovski.falke.view.FalkeDownloadProgressViewDto) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDto(@Nullable com.labs.merlinbirdid.swarovski.falke.view.FalkeDownloadProgressViewDto Dto) {
        this.mDto = Dto;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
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
        com.labs.merlinbirdid.swarovski.falke.view.FalkeDownloadProgressViewDto dto = mDto;
        java.lang.String dtoPendingItems = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null DTO leaves dtoPendingItems null, and that null is what the badge
                // receives.
                if (dto != null) {
                    // read dto.getPendingItems()
                    dtoPendingItems = dto.getPendingItems();
                }
        }
        // Bit 0x1 from setDto and bit 0x2 from invalidateAll both fall inside the 0x3 mask, so
        // either one rewrites the badge. For example, setDto after a finished pass leaves 0x1, and
        // 0x1 & 0x3 = 0x1.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.badge, dtoPendingItems);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): dto
        flag 1 (0x2L): null
    flag mapping end*/
}
