/*
 * Binds the explore-birds screen layout to two bindable values, a header and a progress flag. A
 * static table assigns view ids to slots 3 to 16 of a 17-slot array, which mapBindings fills from
 * the inflated tree, and the private constructor hands those slots to the superclass as typed view
 * fields. Each setter stores its value, sets one bit in mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears the bits under the object lock and updates only the views
 * whose inputs changed. The bit values must stay in step across invalidateAll, the setters and the
 * masks in executeBindings.
 */
package com.labs.merlinbirdid.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.labs.merlinbirdid.app.R;

import edu.nornedor.birds.merlin.explore.ui.HeaderSummaryAdapter;
import edu.nornedor.birds.merlin.explore.ui.view.FastScrollerView;

public class FragmentExploreBirdsBindingImpl extends FragmentExploreBirdsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 0 to 2 have no entry here; they hold the root, the subtitle and the progress bar,
        // which the constructor untags after mapping.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_bar, 3);
        sViewsWithIds.put(R.id.collapsing_toolbar, 4);
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.search, 6);
        sViewsWithIds.put(R.id.alphabetRecyclerView, 7);
        sViewsWithIds.put(R.id.familyRecyclerView, 8);
        sViewsWithIds.put(R.id.mostLikelyRecyclerView, 9);
        sViewsWithIds.put(R.id.alphabetFastScroller, 10);
        sViewsWithIds.put(R.id.familyFastScroller, 11);
        sViewsWithIds.put(R.id.empty_list, 12);
        sViewsWithIds.put(R.id.adjust_filters, 13);
        sViewsWithIds.put(R.id.fastScrollerOverlay, 14);
        sViewsWithIds.put(R.id.fastScrollerLabel, 15);
        sViewsWithIds.put(R.id.hereNow, 16);
    }

    public FragmentExploreBirdsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is one more than the highest slot, 16, so every slot in the table fits in the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentExploreBirdsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked, which is why
        // onFieldChange returns false; the cast order must match the superclass constructor's
        // parameter order.
        super(bindingComponent, root, 0
            , (MaterialButton) bindings[13]
            , (FastScrollerView) bindings[10]
            , (RecyclerView) bindings[7]
            , (AppBarLayout) bindings[3]
            , (CollapsingToolbarLayout) bindings[4]
            , (CoordinatorLayout) bindings[0]
            , (LinearLayout) bindings[12]
            , (FastScrollerView) bindings[11]
            , (RecyclerView) bindings[8]
            , (TextView) bindings[15]
            , (FrameLayout) bindings[14]
            , (FloatingActionButton) bindings[16]
            , (RecyclerView) bindings[9]
            , (LinearProgressIndicator) bindings[2]
            , (SearchView) bindings[6]
            , (TextView) bindings[1]
            , (MaterialToolbar) bindings[5]
            );
        // The tags used to locate these bound views are cleared once their slots are filled.
        this.coordinator.setTag(null);
        this.progress.setTag(null);
        this.subtitle.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings pass writes both the subtitle text
        // and the progress visibility.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This overwrites rather than ORs, because 0x4 alone is enough: both masks in
                // executeBindings, 0x5 and 0x6, include it.
                mDirtyFlags = 0x4L;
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
        // Ids other than 12 and 28 leave the binding untouched and return false, so the caller can
        // tell the variable belongs elsewhere.
        if (12 == variableId) {
            setHeader((HeaderSummaryAdapter) variable);
        }
        else if (28 == variableId) {
            setIsProgress((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHeader(@Nullable HeaderSummaryAdapter Header) {
        this.mHeader = Header;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    public void setIsProgress(boolean IsProgress) {
        this.mIsProgress = IsProgress;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(28);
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
            // Copying and clearing the bits in one locked step means a setter that runs while
            // bindings execute sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        HeaderSummaryAdapter header = mHeader;
        java.lang.String HeaderDescription = null;
        boolean IsProgress = mIsProgress;
        int isProgressViewGONE = 0;

        // 0x5 is the header bit or the invalidate-all bit; with a null header the description
        // stays null and the subtitle text is set to null.
        if ((dirtyFlags & 0x5L) != 0) {
                if (header != null) {
                    HeaderDescription = header.getDescription(getRoot().getContext());
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
                // For example, isProgress true gives VISIBLE and false gives GONE, so the bar
                // takes no layout space while hidden.
                isProgressViewGONE = ((IsProgress) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.progress.setVisibility(isProgressViewGONE);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.subtitle, HeaderDescription);
        }
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with 0x4 before any
     * binding runs.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): header
        flag 1 (0x2L): isProgress
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
