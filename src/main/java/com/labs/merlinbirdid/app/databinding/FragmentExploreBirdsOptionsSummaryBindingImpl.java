/*
 * Turns a bird count, a life-list count and a life-list filter flag into plural text and
 * visibility on two text views of the options summary. Setters for those three values store the
 * value, set a bit in mDirtyFlags, notify listeners and request a rebind; the header setter only
 * stores its value. executeBindings takes and clears the bits under the lock, then recomputes and
 * writes just the text and visibility tied to the bits that are set. The masks 0x11, 0x13 and 0x18
 * each include the invalidate-all bit 0x10, so a full invalidation refreshes both views.
 */
package com.labs.merlinbirdid.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.labs.merlinbirdid.app.R;

import edu.nornedor.birds.merlin.explore.ui.HeaderSummaryAdapter;

public class FragmentExploreBirdsOptionsSummaryBindingImpl extends FragmentExploreBirdsOptionsSummaryBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 3 and 4 come from ids; slot 0 is the root layout and slots 1 and 2 are the count
        // and warning text views, which the constructor untags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.filter_summary, 3);
        sViewsWithIds.put(R.id.searchProgress, 4);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public FragmentExploreBirdsOptionsSummaryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots, indices 0 through 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentExploreBirdsOptionsSummaryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            , (LinearProgressIndicator) bindings[4]
            , (TextView) bindings[2]
            );
        this.filterSummaryBirds.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The tags used to locate bound views are cleared once the slots are filled.
        this.warningHideLifelist.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 alone reaches every block in executeBindings because each mask contains it.
                mDirtyFlags = 0x10L;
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
        // Unknown ids return false; id 12 selects the header here just as it does in the
        // explore-birds binding.
        if (39 == variableId) {
            setLifeListCount((Integer) variable);
        }
        else if (23 == variableId) {
            setIsLifeListFilter((Boolean) variable);
        }
        else if (12 == variableId) {
            setHeader((HeaderSummaryAdapter) variable);
        }
        else if (37 == variableId) {
            setItemCount((Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setLifeListCount(int LifeListCount) {
        this.mLifeListCount = LifeListCount;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }
    public void setIsLifeListFilter(boolean IsLifeListFilter) {
        this.mIsLifeListFilter = IsLifeListFilter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    // The header is not bound in this layout, so no rebind is requested.
    public void setHeader(@Nullable HeaderSummaryAdapter Header) {
        this.mHeader = Header;
    }
    public void setItemCount(int ItemCount) {
        this.mItemCount = ItemCount;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(37);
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
            // Clearing in the same locked step keeps bits set by a concurrent setter for the next
            // pass.
            mDirtyFlags = 0;
        }
        int lifeListCount = mLifeListCount;
        boolean isLifeListFilter = mIsLifeListFilter;
        int itemCount = mItemCount;
        java.lang.String warningHideLifelistR0ComAndroidResourcesPluralsWarningHideLifelistLifeListCountCastInt = null;
        int isLifeListFilterWarningHideLifelistVISIBLEWarningHideLifelistGONE = 0;
        java.lang.String filterSummaryBirdsR0ComAndroidResourcesPluralsExploreBirdsNumberOfBirdsItemCountCastInt = null;
        int filterSummaryBirdsViewVISIBLEViewGONE = 0;

        if ((dirtyFlags & 0x11L) != 0) {
                // getQuantityString uses lifeListCount twice, to pick the plural form and as the
                // format argument; for a count of 1 an English locale picks the singular form.
                warningHideLifelistR0ComAndroidResourcesPluralsWarningHideLifelistLifeListCountCastInt = warningHideLifelist.getResources().getQuantityString(R.plurals.warning_hide_lifelist, lifeListCount, (java.lang.Integer)lifeListCount);
        }
        if ((dirtyFlags & 0x13L) != 0) {
                // The warning shows only when the filter is on and at least one life-list bird is
                // counted; for example, filter true with count 0 gives GONE, as does filter false
                // with count 5.
                isLifeListFilterWarningHideLifelistVISIBLEWarningHideLifelistGONE = ((isLifeListFilter && lifeListCount > 0) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x18L) != 0) {
                filterSummaryBirdsR0ComAndroidResourcesPluralsExploreBirdsNumberOfBirdsItemCountCastInt = filterSummaryBirds.getResources().getQuantityString(R.plurals.explore_birds_number_of_birds, itemCount, (java.lang.Integer)itemCount);
                // An itemCount of 0 hides the count line; the text is still computed and set, just
                // not shown.
                filterSummaryBirdsViewVISIBLEViewGONE = ((itemCount > 0) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x18L) != 0) {
            TextViewBindingAdapter.setText(this.filterSummaryBirds, filterSummaryBirdsR0ComAndroidResourcesPluralsExploreBirdsNumberOfBirdsItemCountCastInt);
            this.filterSummaryBirds.setVisibility(filterSummaryBirdsViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            TextViewBindingAdapter.setText(this.warningHideLifelist, warningHideLifelistR0ComAndroidResourcesPluralsWarningHideLifelistLifeListCountCastInt);
        }
        if ((dirtyFlags & 0x13L) != 0) {
            this.warningHideLifelist.setVisibility(isLifeListFilterWarningHideLifelistVISIBLEWarningHideLifelistGONE);
        }
    }
    /**
     * Starts fully set; the constructor's invalidateAll replaces it with 0x10 before the first
     * binding pass.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): lifeListCount
        flag 1 (0x2L): isLifeListFilter
        flag 2 (0x4L): header
        flag 3 (0x8L): itemCount
        flag 4 (0x10L): invalidate all
    flag mapping end*/
}
