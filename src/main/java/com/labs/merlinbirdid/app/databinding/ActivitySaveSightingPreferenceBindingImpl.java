/*
 * Turns the two Boolean variables of the save-sighting preference layout into view state: isEbird
 * sets the checked state of ebirdSwitch, and isEbirdInstalled decides which of two scroll
 * containers is visible. Each setter sets a bit in mDirtyFlags under the object lock and requests
 * a rebind. executeBindings later snapshots and clears those bits and updates only the views whose
 * bits were set. Bit 0x4, set by invalidateAll, forces both groups to refresh.
 */
package com.labs.merlinbirdid.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.labs.merlinbirdid.app.R;

public class ActivitySaveSightingPreferenceBindingImpl extends ActivitySaveSightingPreferenceBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps layout ids to slots 4 to 20 of the bindings array; slots 0 to 3 (root LinearLayout,
        // inner NestedScrollView, switch and container) have no entry here and are filled by
        // mapBindings without one.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_bar, 4);
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.ebird_installed, 6);
        sViewsWithIds.put(R.id.title1, 7);
        sViewsWithIds.put(R.id.text, 8);
        sViewsWithIds.put(R.id.rectangle, 9);
        sViewsWithIds.put(R.id.use_ebird, 10);
        sViewsWithIds.put(R.id.already, 11);
        sViewsWithIds.put(R.id.learn_more1, 12);
        sViewsWithIds.put(R.id.photo, 13);
        sViewsWithIds.put(R.id.icon_container, 14);
        sViewsWithIds.put(R.id.ebird_icon, 15);
        sViewsWithIds.put(R.id.credit, 16);
        sViewsWithIds.put(R.id.title2, 17);
        sViewsWithIds.put(R.id.description, 18);
        sViewsWithIds.put(R.id.get_ebird, 19);
        sViewsWithIds.put(R.id.learn_more2, 20);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView1;

    public ActivitySaveSightingPreferenceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 is the size of the bindings array, one slot for each view index 0 to 20 used in the
        // next constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private ActivitySaveSightingPreferenceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable objects are watched; each index must match
        // the slot mapBindings filled, for example slot 11 is the already TextView and slot 2 the
        // switch.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[11]
            , (com.google.android.material.appbar.AppBarLayout) bindings[4]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[18]
            , (android.widget.ImageView) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.core.widget.NestedScrollView) bindings[3]
            , (android.widget.Switch) bindings[2]
            , (android.widget.TextView) bindings[19]
            , (androidx.cardview.widget.CardView) bindings[14]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[20]
            , (android.widget.ImageView) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[17]
            , (androidx.appcompat.widget.Toolbar) bindings[5]
            , (android.widget.TextView) bindings[10]
            );
        // Tags are cleared on the views this binding drives once mapBindings has placed them in
        // the array.
        this.ebirdInstalledContainer.setTag(null);
        this.ebirdSwitch.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.core.widget.NestedScrollView) bindings[1];
        this.mboundView1.setTag(null);
        // setRootTag links the root view to this binding before the first full pass is scheduled.
        setRootTag(root);
        // Runs after the field initializer set mDirtyFlags to all ones, replacing that with 0x4.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone passes both masks in executeBindings (0x4 & 0x5 and 0x4 & 0x6 are
                // non-zero), so the switch and both containers are all refreshed.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the full-invalidate bit, means executeBindings still has work
            // to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 5 and 6 are isEbird and isEbirdInstalled; any other id returns false so the caller
        // knows the variable is not in this layout, and a value of another type throws
        // ClassCastException at the cast.
        if (5 == variableId) {
            setIsEbird((java.lang.Boolean) variable);
        }
        else if (6 == variableId) {
            setIsEbirdInstalled((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setIsEbird(@Nullable java.lang.Boolean IsEbird) {
        // The field is written before the dirty bit, so a pending pass reads the new value.
        this.mIsEbird = IsEbird;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners of property 5 are notified first; requestRebind then schedules executeBindings
        // instead of running it now.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    public void setIsEbirdInstalled(@Nullable java.lang.Boolean IsEbirdInstalled) {
        this.mIsEbirdInstalled = IsEbirdInstalled;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields were registered, so this callback never causes a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags under the lock lets a setter called during this pass set
        // fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isEbird = mIsEbird;
        boolean isEbirdJavaLangBooleanFalse = false;
        java.lang.Boolean isEbirdInstalled = mIsEbirdInstalled;
        boolean isEbirdInstalledJavaLangBooleanFalse = false;
        int isEbirdInstalledVisibilityViewGONEViewVISIBLE = 0;
        int isEbirdInstalledInverseVISIBLEGONE = 0;

        // 0x5 covers isEbird (0x1) and full invalidation (0x4).
        if ((dirtyFlags & 0x5L) != 0) {



                // read isEbird
                isEbirdJavaLangBooleanFalse = androidx.databinding.ViewDataBinding.safeUnbox(isEbird);
        }
        // 0x6 covers isEbirdInstalled (0x2) and full invalidation; safeUnbox turns null into
        // false, so an unset variable is treated as not installed.
        if ((dirtyFlags & 0x6L) != 0) {



                // read isEbirdInstalled
                isEbirdInstalledJavaLangBooleanFalse = androidx.databinding.ViewDataBinding.safeUnbox(isEbirdInstalled);
            if((dirtyFlags & 0x6L) != 0) {
                if(isEbirdInstalledJavaLangBooleanFalse) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }


                // read isEbirdInstalled ? View.GONE : View.VISIBLE
                isEbirdInstalledVisibilityViewGONEViewVISIBLE = ((isEbirdInstalledJavaLangBooleanFalse) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read isEbirdInstalled ? View.VISIBLE : View.GONE
                isEbirdInstalledInverseVISIBLEGONE = ((isEbirdInstalledJavaLangBooleanFalse) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Example: after setIsEbirdInstalled(TRUE) the flags are 0x2, so ebirdInstalledContainer
        // becomes GONE and mboundView1 VISIBLE, while the 0x5 block below is skipped and the
        // switch keeps its state.
        if ((dirtyFlags & 0x6L) != 0) {

            this.ebirdInstalledContainer.setVisibility(isEbirdInstalledVisibilityViewGONEViewVISIBLE);
            this.mboundView1.setVisibility(isEbirdInstalledInverseVISIBLEGONE);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Right after construction both variables are null and the flags are 0x4, so the
            // switch is set unchecked, ebirdInstalledContainer is VISIBLE and mboundView1 is GONE.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.ebirdSwitch, isEbirdJavaLangBooleanFalse);
        }
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll overwrites it with 0x4 before
     * any pass runs.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isEbird
        flag 1 (0x2L): isEbirdInstalled
        flag 2 (0x4L): null
    flag mapping end*/
}
