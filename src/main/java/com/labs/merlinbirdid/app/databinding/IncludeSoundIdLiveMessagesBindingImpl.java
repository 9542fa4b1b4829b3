/*
 * Implements the two bindable variables of IncludeSoundIdLiveMessagesBinding with a dirty-bit
 * scheme guarded by synchronized(this): 0x1 marks notCovered, 0x2 marks the adapter, and 0x4 marks
 * a full invalidation. Each setter sets its bit, notifies observers with the variable's id, and
 * requests a rebind. executeBindings takes and clears the bits. Adapter-derived text and
 * visibility are refreshed when 0x2 or 0x4 is set, and whyNotIdentifying's visibility when 0x1 or
 * 0x4 is set. setVariable routes the generic ids 43 and 1 to the two setters.
 */
package com.labs.merlinbirdid.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class IncludeSoundIdLiveMessagesBindingImpl extends IncludeSoundIdLiveMessagesBinding  {

    /**
     * Both stay null: this layout has no included sub-bindings and no extra id-only views for
     * mapBindings to gather.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * The layout's root LinearLayout, taken from slot 0 of the mapped views.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * mapBindings collects 5 views. The casts below read them as 0 root, 1 title, 2 location, 3
     * manualLocation and 4 whyNotIdentifying.
     */
    public IncludeSoundIdLiveMessagesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private IncludeSoundIdLiveMessagesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            );
        // The tags on the bound views are cleared once mapping is done.
        this.location.setTag(null);
        this.manualLocation.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.title.setTag(null);
        this.whyNotIdentifying.setTag(null);
        // setRootTag stores this binding on the root view. invalidateAll then marks every view
        // dirty, so the first executeBindings fills them all.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Assigns 0x4 rather than OR-ing it in. 0x4 overlaps both masks used in executeBindings (0x6
     * and 0x5), so every view is rebound on the next pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * True while any dirty bit is set, meaning a variable changed or an invalidation has not yet
     * reached executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for any id other than 43 or 1, so callers can tell whether this layout
     * declares that variable.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (43 == variableId) {
            // The unboxing cast throws NullPointerException for a null variable and
            // ClassCastException for a non-Boolean one.
            setNotCovered((boolean) variable);
        }
        else if (1 == variableId) {
            setAdapter((com.labs.merlinbirdid.soundid.live.ui.LiveMessagesUiAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x1, notifies observers with id 43, the same id setVariable routes here, then
     * schedules a rebind.
     */
    public void setNotCovered(boolean NotCovered) {
        this.mNotCovered = NotCovered;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }
    /**
     * Sets bit 0x2 and notifies observers with id 1. A null adapter is stored as is and handled in
     * executeBindings.
     */
    public void setAdapter(@Nullable com.labs.merlinbirdid.soundid.live.ui.LiveMessagesUiAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * No observable fields are registered (local field count 0), so no field change can require a
     * rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Rebinds only the views whose inputs changed. Example: after setNotCovered(true) alone, the
     * flags are 0x1. 0x1 & 0x6 is 0, so adapter views are untouched; 0x1 & 0x5 is nonzero, so
     * whyNotIdentifying becomes VISIBLE.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock. A setter that runs during binding
        // re-marks its bit for the next pass instead of having it lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean notCovered = mNotCovered;
        java.lang.String adapterLocationName = null;
        boolean adapterShowLocation = false;
        java.lang.String adapterTitle = null;
        com.labs.merlinbirdid.soundid.live.ui.LiveMessagesUiAdapter adapter = mAdapter;
        java.lang.String adapterManualLocationButtonLabel = null;
        boolean adapterShowManualLocationButton = false;
        int adapterShowLocationAndroidViewVisibleAndroidViewGONE = 0;
        int notCoveredandroidViewGoneandroidViewVisible = 0;
        int adapterShowManualLocationButtonAndroidViewVisibleAndroidViewGONE = 0;

        // Matches an adapter change (0x2) or an invalidation (0x4).
        if ((dirtyFlags & 0x6L) != 0) {



                // With a null adapter, the defaults above remain: null strings and false flags.
                // That gives empty text, and location and manualLocation become GONE.
                if (adapter != null) {
                    // read adapter.showLocation
                    adapterShowLocation = adapter.isShowLocation();
                    // read adapter.showManualLocationButton
                    adapterShowManualLocationButton = adapter.isShowManualLocationButton();
                    // read adapter.manualLocationButtonLabel
                    adapterManualLocationButtonLabel = adapter.getManualLocationButtonLabel();
                    // read adapter.locationName
                    adapterLocationName = adapter.getLocationName();
                    // read adapter.title
                    adapterTitle = adapter.getTitle();
                }
            if((dirtyFlags & 0x6L) != 0) {
                if(adapterShowLocation) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(adapterShowManualLocationButton) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }


                // read adapter.showLocation ? View.VISIBLE : View.GONE
                adapterShowLocationAndroidViewVisibleAndroidViewGONE = ((adapterShowLocation) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read adapter.showManualLocationButton ? View.VISIBLE : View.GONE
                adapterShowManualLocationButtonAndroidViewVisibleAndroidViewGONE = ((adapterShowManualLocationButton) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Matches a notCovered change (0x1) or an invalidation (0x4).
        if ((dirtyFlags & 0x5L) != 0) {

            if((dirtyFlags & 0x5L) != 0) {
                if(notCovered) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read notCovered ? View.VISIBLE : View.GONE
                notCoveredandroidViewGoneandroidViewVisible = ((notCovered) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Text and visibility for location, manualLocation and title are written only on an
        // adapter change or an invalidation.
        if ((dirtyFlags & 0x6L) != 0) {

            TextViewBindingAdapter.setText(this.location, adapterLocationName);
            this.location.setVisibility(adapterShowLocationAndroidViewVisibleAndroidViewGONE);
            TextViewBindingAdapter.setText(this.manualLocation, adapterManualLocationButtonLabel);
            this.manualLocation.setVisibility(adapterShowManualLocationButtonAndroidViewVisibleAndroidViewGONE);
            TextViewBindingAdapter.setText(this.title, adapterTitle);
        }
        // Only whyNotIdentifying depends on notCovered. It is VISIBLE when notCovered is true and
        // GONE otherwise.
        if ((dirtyFlags & 0x5L) != 0) {

            this.whyNotIdentifying.setVisibility(notCoveredandroidViewGoneandroidViewVisible);
        }
    }
    /**
     * This starts with all bits set, but the constructor's invalidateAll replaces the value with
     * 0x4 straight away.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
