/*
 * Concrete binding that renders a FalkeStatusViewDto onto the v2 status layout: badge count, last
 * identified bird name, connection icon, message text and color, and warning or info backgrounds.
 * setStatusDto stores the DTO, sets dirty bit 0x1 and requests a rebind, while invalidateAll sets
 * 0x2. executeBindings takes and clears mDirtyFlags under the lock, reads the DTO once, derives
 * every color, text and visibility, and writes them all when either bit was set. The
 * showLastFalkeId switch drives the group, name and thumbnail together and gives the message the
 * opposite visibility.
 */
package com.labs.merlinbirdid.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.labs.merlinbirdid.app.R;

public class FalkeStatusViewV2BindingImpl extends FalkeStatusViewV2Binding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // latest and logo are located by id and stored at slots 9 and 10 of the eleven-slot array
        // that mapBindings fills.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.latest, 9);
        sViewsWithIds.put(R.id.logo, 10);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Inner LinearLayout whose background follows the Bluetooth state; the outer one at index 0 is
     * kept only to clear its tag.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public FalkeStatusViewV2BindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Slots: 0 and 1 the two LinearLayouts, 2 thumbnail, 3 message, 4 commonName, 5 the group,
        // 6 badge, 7 connIcon, 8 expansion, 9 latest, 10 logo.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FalkeStatusViewV2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.FrameLayout) bindings[8]
            , (androidx.constraintlayout.widget.Group) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            );
        // Tags used by mapBindings are reset once mapped; latest and logo were found by id, so
        // theirs are left as they are.
        this.badge.setTag(null);
        this.commonName.setTag(null);
        this.connIcon.setTag(null);
        this.expansion.setTag(null);
        this.lastFalkeIdGroup.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.message.setTag(null);
        this.thumbnail.setTag(null);
        // Stores this binding on the root view so the runtime can retrieve it from that view
        // later.
        setRootTag(root);
        // Forces a first full pass so the views get the null-DTO defaults before any setStatusDto
        // call.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs; 0x2 alone is enough because every write below is gated
                // on 0x3.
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
        // 53 is the same id passed to notifyPropertyChanged in setStatusDto; any other id leaves
        // state untouched and reports false.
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
        // Null is accepted; executeBindings then falls back to defaults for every field.
        this.mStatusDto = StatusDto;
        synchronized(this) {
            // Set under the lock because executeBindings reads and clears the same field under it.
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
        // Take the pending bits and clear them together; a setter call during this pass sets a
        // fresh bit and schedules another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int backgroundMboundView1StatusDtoIsBluetoothOffColorBMoreInfoBaseColorSurfaceContainerWarningColorBMoreInfoBaseColorSurfaceContainerInfo = 0;
        boolean statusDtoIsBluetoothOff = false;
        java.lang.String statusDtoMessage = null;
        java.lang.String commonNameStatusDtoLastIdCommonName = null;
        boolean statusDtoShowConnectionIcon = false;
        boolean statusDtoShowBadge = false;
        android.graphics.drawable.Drawable statusDtoConnectionIcon = null;
        int backgroundExpansionStatusDtoIsBluetoothOffColorBMoreInfoBaseColorSurfaceContainerWarningColorBMoreInfoBaseColorSurfaceContainerInfo = 0;
        com.labs.merlinbirdid.swarovski.falke.view.FalkeBirdDto statusDtoLastId = null;
        int statusDtoPendingPictures = 0;
        // Second read of isBluetoothOff, used only to pick the message text color.
        boolean statusDtoIsBluetoothOffText = false;
        boolean statusDtoShowLastFalkeId = false;
        java.lang.String badgeStringValueOfStatusDtoPendingPictures = null;
        int messageColorBMoreInfoBaseColorTextWarningMessageColorBMoreInfoBaseColorInfoDefault = 0;
        java.lang.String javaLangStringValueOfStatusDtoPendingPictures = null;
        int messageStatusDtoShowLastFalkeIdGONEVISIBLE = 0;
        int lastFalkeIdGroupStatusDtoShowLastFalkeIdVISIBLEGONE = 0;
        boolean statusDtoPendingPicturesInt0 = false;
        int badgeStatusDtoShowBadgeVISIBLEGONE = 0;
        int connIconStatusDtoShowConnectionIconVISIBLEGONE = 0;

        // One read of the field so the whole pass works from a single DTO.
        com.labs.merlinbirdid.swarovski.falke.view.FalkeStatusViewDto statusDto = mStatusDto;

        // Only a new DTO (0x1) or a full refresh (0x2) triggers recomputation; 0x3 masks exactly
        // those two bits.
        if ((dirtyFlags & 0x3L) != 0) {



                // If the DTO is null every local keeps its default: no text or icon, a count of 0
                // and all show flags false, which gives info colors, a visible message and hidden
                // badge, icon and last-ID views.
                if (statusDto != null) {
                    // read statusDto.isBluetoothOff
                    statusDtoIsBluetoothOff = statusDto.isBluetoothOff();
                    // read statusDto.message
                    statusDtoMessage = statusDto.getMessage();
                    // read statusDto.isBluetoothOff
                    statusDtoIsBluetoothOffText = statusDto.isBluetoothOff();
                    // read statusDto.pendingPictures
                    statusDtoPendingPictures = statusDto.getPendingPictures();
                    // read statusDto.lastId
                    statusDtoLastId = statusDto.getLastId();
                    // read statusDto.connectionIcon
                    statusDtoConnectionIcon = statusDto.getConnectionIcon();
                    // read statusDto.showConnectionIcon
                    statusDtoShowConnectionIcon = statusDto.isShowConnectionIcon();
                    // read statusDto.showBadge
                    statusDtoShowBadge = statusDto.isShowBadge();
                    // read statusDto.showLastFalkeId
                    statusDtoShowLastFalkeId = statusDto.isShowLastFalkeId();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(statusDtoIsBluetoothOff) {
                        dirtyFlags |= 0xa00L;
                }
                else {
                        dirtyFlags |= 0x500L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(statusDtoIsBluetoothOffText) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(statusDtoShowConnectionIcon) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(statusDtoShowBadge) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            // showLastFalkeId is read once but feeds two opposite visibilities computed below.
            if((dirtyFlags & 0x3L) != 0) {
                if(statusDtoShowLastFalkeId) {
                        dirtyFlags |= 0xa000L;
                }
                else {
                        dirtyFlags |= 0x5000L;
                }
            }


                // read statusDto.isBluetoothOff ? @color/base_color_surface_container_warning : @color/base_color_surface_container_info
                backgroundMboundView1StatusDtoIsBluetoothOffColorBMoreInfoBaseColorSurfaceContainerWarningColorBMoreInfoBaseColorSurfaceContainerInfo = ((statusDtoIsBluetoothOff) ? (getColorFromResource(mboundView1, R.color.base_color_surface_container_warning)) : (getColorFromResource(mboundView1, R.color.base_color_surface_container_info)));
                // read statusDto.isBluetoothOff ? @color/base_color_surface_container_warning : @color/base_color_surface_container_info
                backgroundExpansionStatusDtoIsBluetoothOffColorBMoreInfoBaseColorSurfaceContainerWarningColorBMoreInfoBaseColorSurfaceContainerInfo = ((statusDtoIsBluetoothOff) ? (getColorFromResource(expansion, R.color.base_color_surface_container_warning)) : (getColorFromResource(expansion, R.color.base_color_surface_container_info)));
                // read statusDto.isBluetoothOff ? @color/base_color_text_warning : @color/base_color_info_default
                messageColorBMoreInfoBaseColorTextWarningMessageColorBMoreInfoBaseColorInfoDefault = ((statusDtoIsBluetoothOffText) ? (getColorFromResource(message, R.color.base_color_text_warning)) : (getColorFromResource(message, R.color.base_color_info_default)));
                // read (statusDto.pendingPictures > 0)
                statusDtoPendingPicturesInt0 = (statusDtoPendingPictures > 0);
                // read statusDto.showLastFalkeId ? View.GONE : View.VISIBLE
                messageStatusDtoShowLastFalkeIdGONEVISIBLE = ((statusDtoShowLastFalkeId) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read statusDto.showConnectionIcon ? View.VISIBLE : View.GONE
                connIconStatusDtoShowConnectionIconVISIBLEGONE = ((statusDtoShowConnectionIcon) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read statusDto.showBadge ? View.VISIBLE : View.GONE
                badgeStatusDtoShowBadgeVISIBLEGONE = ((statusDtoShowBadge) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read statusDto.showLastFalkeId ? View.VISIBLE : View.GONE
                lastFalkeIdGroupStatusDtoShowLastFalkeIdVISIBLEGONE = ((statusDtoShowLastFalkeId) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

            // Bit 0x8 is set here only when pendingPictures is positive, and it alone gates the
            // String.valueOf call further down.
            if((dirtyFlags & 0x3L) != 0) {
                if(statusDtoPendingPicturesInt0) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

                // read statusDto.lastId != null ? statusDto.lastId.commonName : null
                commonNameStatusDtoLastIdCommonName = ((statusDtoLastId != null) ? (statusDtoLastId.getCommonName()) : (null));
        }
        // Formatting is skipped when there is nothing to count; e.g. 3 pending pictures gives the
        // badge text "3", while 0 or a negative count leaves this null.
        if ((dirtyFlags & 0x8L) != 0) {
                // read String.valueOf(statusDto.pendingPictures)
                javaLangStringValueOfStatusDtoPendingPictures = java.lang.String.valueOf(statusDtoPendingPictures);
        }
        // Kept outside the 0x8 block so a non-positive count still resets the badge text, here to
        // the empty_string resource.
        if ((dirtyFlags & 0x3L) != 0) {
                // read (statusDto.pendingPictures > 0) ? String.valueOf(statusDto.pendingPictures) : @string/empty_string
                badgeStringValueOfStatusDtoPendingPictures = ((statusDtoPendingPicturesInt0) ? (javaLangStringValueOfStatusDtoPendingPictures) : (badge.getResources().getString(R.string.empty_string)));
        }
        // Every view is written from the locals on each pass, including when the DTO is null, so
        // values left by an earlier DTO are overwritten.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.badge, badgeStringValueOfStatusDtoPendingPictures);
            this.badge.setVisibility(badgeStatusDtoShowBadgeVISIBLEGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.commonName, commonNameStatusDtoLastIdCommonName);
            // commonName reuses the group's visibility value, so it tracks showLastFalkeId rather
            // than whether a name exists.
            this.commonName.setVisibility(lastFalkeIdGroupStatusDtoShowLastFalkeIdVISIBLEGONE);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.connIcon, statusDtoConnectionIcon);
            this.connIcon.setVisibility(connIconStatusDtoShowConnectionIconVISIBLEGONE);
            // Colors are wrapped as ColorDrawables for setBackground; expansion and mboundView1
            // both use the warning surface color when Bluetooth is off and the info surface color
            // otherwise.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.expansion, androidx.databinding.adapters.Converters.convertColorToDrawable(backgroundExpansionStatusDtoIsBluetoothOffColorBMoreInfoBaseColorSurfaceContainerWarningColorBMoreInfoBaseColorSurfaceContainerInfo));
            this.lastFalkeIdGroup.setVisibility(lastFalkeIdGroupStatusDtoShowLastFalkeIdVISIBLEGONE);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView1, androidx.databinding.adapters.Converters.convertColorToDrawable(backgroundMboundView1StatusDtoIsBluetoothOffColorBMoreInfoBaseColorSurfaceContainerWarningColorBMoreInfoBaseColorSurfaceContainerInfo));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.message, statusDtoMessage);
            // Uses the separate Bluetooth read: base_color_text_warning when off,
            // base_color_info_default otherwise.
            this.message.setTextColor(messageColorBMoreInfoBaseColorTextWarningMessageColorBMoreInfoBaseColorInfoDefault);
            // Example: showLastFalkeId true makes the message GONE while the group, name and
            // thumbnail are VISIBLE; false reverses both.
            this.message.setVisibility(messageStatusDtoShowLastFalkeIdGONEVISIBLE);
            // The thumbnail also follows showLastFalkeId; only its visibility is bound here, never
            // its image.
            this.thumbnail.setVisibility(lastFalkeIdGroupStatusDtoShowLastFalkeIdVISIBLEGONE);
        }
    }
    /**
     * The all-ones start is replaced by 0x2 when the constructor calls invalidateAll, because Java
     * runs field initializers before that constructor body.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
