/*
 * Concrete data binding for the larger status view. Besides showing the connection icon and
 * message of a DgStatusViewDto, it picks the message text color and the root background from the
 * DTO's warning state. setStatusDto sets a dirty bit and requests a rebind. executeBindings later
 * copies and clears the bits under a lock, computes the values and writes all four view properties
 * together. A null DTO gives a null icon and message and the info colors.
 */
package com.labs.merlinbirdid.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.labs.merlinbirdid.app.R;

public class DgStatusViewBindingImpl extends DgStatusViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // logo is found by its id instead of a binding tag and gets slot 3 in the bindings array;
        // no expression targets it, so this class never writes it.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.logo, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public DgStatusViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 is the LinearLayout root, 1 the message, 2 the connection icon and 3 the
        // logo, which the casts in the private constructor rely on.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DgStatusViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        // Only the tagged views have their tags cleared; logo, located by id, is left as it is.
        this.connIcon.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.message.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, so the pending state becomes exactly the 0x2 bit.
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
        // Accepts only variable id 53, the id setStatusDto passes to notifyPropertyChanged; any
        // other id returns false.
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
            // Set under the lock shared with executeBindings so a change made during a pass is not
            // cleared without being applied.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, since the local field count is 0, so nothing reaches a
        // rebind through here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing in one locked step lets a concurrent setStatusDto schedule its
            // own later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults to false, so a null DTO takes the info branch for both colors.
        boolean statusDtoIsWarning = false;

        com.labs.merlinbirdid.swarovski.dg.view.DgStatusViewDto statusDto = mStatusDto;
        android.graphics.drawable.Drawable statusDtoConnectionIcon = null;
        java.lang.String statusDtoMessage = null;
        int statusDtoIsWarningTextColor = 0;
        int statusDtoIsWarningBackgroundColor = 0;

        // Any change to the DTO or a full invalidation re-reads every value and both colors. For
        // example, isWarning true gives base_color_warning_default text on a
        // base_color_surface_container_warning background, while false gives
        // base_color_info_default on base_color_surface_container_info.
        if ((dirtyFlags & 0x3L) != 0) {



                if (statusDto != null) {
                    // read statusDto.isWarning()
                    statusDtoIsWarning = statusDto.isWarning();
                    // read statusDto.connectionIcon
                    statusDtoConnectionIcon = statusDto.getConnectionIcon();
                    // read statusDto.message
                    statusDtoMessage = statusDto.getMessage();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(statusDtoIsWarning) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                }
            }


                // read statusDto.isWarning() ? warning text color : info text color
                statusDtoIsWarningTextColor = ((statusDtoIsWarning) ? (getColorFromResource(message, R.color.base_color_warning_default)) : (getColorFromResource(message, R.color.base_color_info_default)));
                // read statusDto.isWarning() ? warning surface color : info surface color
                statusDtoIsWarningBackgroundColor = ((statusDtoIsWarning) ? (getColorFromResource(mboundView0, R.color.base_color_surface_container_warning)) : (getColorFromResource(mboundView0, R.color.base_color_surface_container_info)));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.connIcon, statusDtoConnectionIcon);
            // The background color int is wrapped in a drawable before being set on the root,
            // while the text color is set directly on the message.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView0, androidx.databinding.adapters.Converters.convertColorToDrawable(statusDtoIsWarningBackgroundColor));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.message, statusDtoMessage);
            this.message.setTextColor(statusDtoIsWarningTextColor);
        }
    }
    /**
     * Starts with all bits set until the constructor's invalidateAll replaces it with 0x2. Only
     * bits 0x1 and 0x2 decide whether executeBindings writes the views.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): statusDto
        flag 1 (0x2L): null
        flags 2-5 (0x4L, 0x8L, 0x10L, 0x20L): branches of statusDto.isWarning() for the colors
    flag mapping end*/
}
