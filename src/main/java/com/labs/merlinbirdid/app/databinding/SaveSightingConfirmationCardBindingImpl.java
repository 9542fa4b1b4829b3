/*
 * Connects a SightingSummary to the text and date views of the save-sighting confirmation card
 * through the data binding library. The constructor maps the layout's views into a ten-slot array,
 * passes them to the superclass fields, and marks everything dirty. setSummary and invalidateAll
 * record bits in mDirtyFlags and request a rebind. executeBindings later takes and clears those
 * bits under the lock and, if any are set, reads the summary's fields and writes them into the
 * views. Flag 0x1 tracks the summary and 0x2 a full invalidation.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.labs.merlinbirdid.app.R;

public class SaveSightingConfirmationCardBindingImpl extends SaveSightingConfirmationCardBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that carry only an ID get fixed slots 5 to 9 in the bindings array. Slots 0 to 4
        // hold the views with binding expressions, which mapBindings finds through their tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.change_location, 5);
        sViewsWithIds.put(R.id.divider, 6);
        sViewsWithIds.put(R.id.change_date, 7);
        sViewsWithIds.put(R.id.barrier_change, 8);
        sViewsWithIds.put(R.id.btn_save, 9);
    }

    public SaveSightingConfirmationCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the slot count: five bound views plus the five ID-only views listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private SaveSightingConfirmationCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order must match the superclass constructor parameters. For example, slot 8 is the
        // Barrier and slot 9 is the save button.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Barrier) bindings[8]
            , (android.widget.TextView) bindings[1]
            , (com.google.android.material.button.MaterialButton) bindings[9]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[4]
            , (com.google.android.material.divider.MaterialDivider) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // The tags that were used to locate the bound views are cleared now that the views are
        // held in fields.
        this.birdName.setTag(null);
        this.confirmationPanel.setTag(null);
        this.date.setTag(null);
        this.locationName.setTag(null);
        this.scientificName.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting value of mDirtyFlags with only the invalidate bit, so the
        // first pass binds every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing drops a pending summary bit. executeBindings tests
                // both bits with the same mask, so the result is unchanged.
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
        // Returns false for any ID other than 58, telling the caller this binding has no such
        // variable.
        boolean variableSet = true;
        // 58 is the binding variable id of "summary"
        if (58 == variableId) {
            setSummary((com.labs.merlinbirdid.app.savebird.location.model.SightingSummary) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSummary(@Nullable com.labs.merlinbirdid.app.savebird.location.model.SightingSummary Summary) {
        // The field is written before the flag is set, so a pass that sees bit 0x1 also reads this
        // summary.
        this.mSummary = Summary;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(58);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field changes never trigger a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshotting and clearing under the lock means that a setSummary arriving during this
        // pass sets a fresh bit and gets its own rebind.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field com.labs.merlinbirdid.app.savebird.location.model.SightingSummary Summary
        com.labs.merlinbirdid.app.savebird.location.model.SightingSummary summary = mSummary;
        // field com.labs.merlinbirdid.app.savebird.location.model.SightingLocation Summary.site
        com.labs.merlinbirdid.app.savebird.location.model.SightingLocation summarySite = null;
        // field java.lang.String Summary.commonName
        java.lang.String summaryCommonName = null;
        java.lang.String nullSummaryLocationDisplayName = null;
        // field java.util.Date Summary.date
        java.util.Date summaryDate = null;
        // field java.lang.String Summary.scientificName
        java.lang.String summaryScientificName = null;

        // Mask 0x3 covers both flags. For example, after setSummary the snapshot is 0x1, 0x1 & 0x3
        // is 1, and all four values are re-read.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null summary or a null site the locals stay null, so the views receive
                // null values instead of keeping old text.
                if (summary != null) {
                    // read Summary.commonName
                    summaryCommonName = summary.getCommonName();
                    // read Summary.site
                    summarySite = summary.getSite();
                    // read Summary.date
                    summaryDate = summary.getDate();
                    // read Summary.scientificName
                    summaryScientificName = summary.getScientificName();
                }


                if (summarySite != null) {
                    // read Summary.site.displayName
                    nullSummaryLocationDisplayName = (summarySite.getDisplayName());
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.birdName, summaryCommonName);
            // The Date goes through bindDate rather than setText, since it is not a String.
            com.labs.merlinbirdid.util.databinding.DateTypeConverterKt.bindDate(this.date, summaryDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.locationName, nullSummaryLocationDisplayName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.scientificName, summaryScientificName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): summary
        flag 1 (0x2L): null
    flag mapping end*/
}
