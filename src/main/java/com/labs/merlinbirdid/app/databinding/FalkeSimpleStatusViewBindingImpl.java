/*
 * Concrete binding that pushes a FalkeStatusViewDto onto the simple status layout. setStatusDto or
 * setVariable stores the DTO, sets a dirty bit and asks the runtime to rebind; the runtime then
 * calls executeBindings, which reads the DTO once and writes the icon, text, text color and
 * progress visibility. mDirtyFlags is shared between the setter and the binding pass and is only
 * touched under the instance lock. The constructor ends with invalidateAll so the first pass
 * applies defaults even before any DTO is set.
 */
package com.labs.merlinbirdid.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.labs.merlinbirdid.app.R;

public class FalkeSimpleStatusViewBindingImpl extends FalkeSimpleStatusViewBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // With no included layouts and no id-only views, mapBindings finds all four views through
        // their binding tags.
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * Root ConstraintLayout; it is kept only so its binding tag can be cleared.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FalkeSimpleStatusViewBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a four-slot array: 0 the root, 1 the icon, 2 the message, 3 the
        // progress bar, matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FalkeSimpleStatusViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ProgressBar) bindings[3]
            );
        // The tags were only needed by mapBindings to locate the views, so they are reset to null
        // once mapped.
        this.connIcon.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.message.setTag(null);
        this.progressBar.setTag(null);
        // Stores this binding on the root view so the runtime can retrieve it from that view
        // later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, which is enough because every write in executeBindings
                // is gated on 0x3 and 0x2 falls inside it.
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
        if (53 == variableId) {
            setStatusDto((com.labs.merlinbirdid.swarovski.falke.view.FalkeStatusViewDto) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStatusDto(@Nullable com.labs.merlinbirdid.swarovski.falke.view.FalkeStatusViewDto StatusDto) {
        // The field is written before the flag and the rebind request, so the scheduled pass sees
        // the new DTO; null is allowed and binds as an empty status.
        this.mStatusDto = StatusDto;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default: 
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock: a setStatusDto arriving during this pass sets a fresh
        // bit and gets its own pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String statusDtoMessage = null;
        boolean statusDtoIsBluetoothOff = false;
        boolean statusDtoIsProgress = false;
        android.graphics.drawable.Drawable statusDtoConnectionIcon = null;
        boolean statusDtoConnectionIconJavaLangObjectNull = false;
        int messageStatusDtoIsBluetoothOffColorPirateGoldMessageColorPrimaryText = 0;
        int progressBarStatusDtoIsProgressVISIBLEProgressGONE = 0;
        int connIconStatusDtoConnectionIconVISIBLEGONE = 0;

        // Read once into a local so every view is bound from the same DTO even if the field is
        // replaced mid-pass.
        com.labs.merlinbirdid.swarovski.falke.view.FalkeStatusViewDto statusDto = mStatusDto;

        // 0x3 covers both a new DTO (0x1) and a full refresh (0x2); with neither set, nothing is
        // recomputed or written.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null DTO the defaults stand: no drawable, null text, progress bar and
                // icon GONE, and the primary_text color.
                if (statusDto != null) {
                    // read statusDto.connectionIcon
                    statusDtoConnectionIcon = statusDto.getConnectionIcon();
                    // read statusDto.message
                    statusDtoMessage = statusDto.getMessage();
                    // read statusDto.isProgress
                    statusDtoIsProgress = statusDto.isProgress();
                    // read statusDto.isBluetoothOff
                    statusDtoIsBluetoothOff = statusDto.isBluetoothOff();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(statusDtoIsProgress) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(statusDtoIsBluetoothOff) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read (statusDto.connectionIcon != null)
                statusDtoConnectionIconJavaLangObjectNull = (statusDtoConnectionIcon) != (null);
            // read statusDto.isProgress ? View.VISIBLE : View.GONE
            progressBarStatusDtoIsProgressVISIBLEProgressGONE = ((statusDtoIsProgress) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read statusDto.isBluetoothOff ? @color/pirate_gold : @color/primary_text
            messageStatusDtoIsBluetoothOffColorPirateGoldMessageColorPrimaryText = ((statusDtoIsBluetoothOff) ? (getColorFromResource(message, R.color.pirate_gold)) : (getColorFromResource(message, R.color.primary_text)));

            if((dirtyFlags & 0x3L) != 0) {
                if(statusDtoConnectionIconJavaLangObjectNull) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


            // read (statusDto.connectionIcon != null) ? View.VISIBLE : View.GONE
            connIconStatusDtoConnectionIconVISIBLEGONE = ((statusDtoConnectionIconJavaLangObjectNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Example: a DTO with isProgress true, isBluetoothOff false and a non-null icon shows the
        // icon, colors the message primary_text and makes the progress bar VISIBLE.
        if ((dirtyFlags & 0x3L) != 0) {

            // The drawable is set even when null, which clears an icon left by a previous DTO; the
            // next line then hides the view.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.connIcon, statusDtoConnectionIcon);
            this.connIcon.setVisibility(connIconStatusDtoConnectionIconVISIBLEGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.message, statusDtoMessage);
            // The color was resolved from the message view's own resources; pirate_gold is used
            // only when Bluetooth is reported off.
            this.message.setTextColor(messageStatusDtoIsBluetoothOffColorPirateGoldMessageColorPrimaryText);
            this.progressBar.setVisibility(progressBarStatusDtoIsProgressVISIBLEProgressGONE);
        }
    }
    /**
     * Starts as all ones, but the constructor replaces it with 0x2 through invalidateAll, because
     * Java runs field initializers before that constructor body.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
