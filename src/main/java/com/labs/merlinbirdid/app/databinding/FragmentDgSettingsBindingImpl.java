/*
 * Implements the settings binding for its one variable, dgState, whose isActive flag chooses which
 * of the activate and deactivate buttons is visible. Setting the variable marks a dirty bit under
 * the object's lock and requests a rebind. executeBindings later takes and clears the bits and
 * applies the visibility. Views that have ids but no bound expressions are found through
 * sViewsWithIds, while the root and the two buttons fill the low slots of the bindings array.
 */
package com.labs.merlinbirdid.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.labs.merlinbirdid.app.R;

public class FragmentDgSettingsBindingImpl extends FragmentDgSettingsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the seven-entry bindings array: contents goes to 3, dg_logo to
        // 4, dg_title to 5 and dg_status_container to 6, matching the casts in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.contents, 3);
        sViewsWithIds.put(R.id.dg_logo, 4);
        sViewsWithIds.put(R.id.dg_title, 5);
        sViewsWithIds.put(R.id.dg_status_container, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentDgSettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: 0 is the root, 1 and 2 are the buttons, and 3 to 6 are the views listed in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentDgSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (com.google.android.material.button.MaterialButton) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.TextView) bindings[5]
            );
        // Slots 0 to 2 are absent from sViewsWithIds; their tags are cleared now that the views
        // are held in fields.
        this.activate.setTag(null);
        this.deactivate.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Forces a first full binding pass, so the buttons get their visibility even if dgState is
        // never set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit, and executeBindings tests 0x3, so this alone
                // triggers a full pass. The assignment replaces the current bits rather than
                // adding to them.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit, whether 0x1 from setDgState or 0x2 from invalidateAll, counts as
            // pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 8 is the variable id also passed to notifyPropertyChanged for dgState. A value of any
        // other type here throws ClassCastException, and any other id returns false without
        // setting anything.
        if (8 == variableId) {
            setDgState((com.labs.merlinbirdid.swarovski.dg.DgState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDgState(@Nullable com.labs.merlinbirdid.swarovski.dg.DgState DgState) {
        this.mDgState = DgState;
        synchronized(this) {
            // 0x1 marks dgState as changed. It is set under the same lock that executeBindings
            // uses to read and clear the bits.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, because the local field count is 0, so a field change
        // never causes a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and then clearing under the lock means a setDgState that arrives during this
        // pass sets the bit again and gets its own rebind.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.labs.merlinbirdid.swarovski.dg.DgState dgState = mDgState;
        boolean dgStateIsActive = false;
        int dgStateIsActiveViewGONEViewVISIBLE = 0;
        int dgStateIsActiveViewVISIBLEViewGONE = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null state leaves isActive false, so it is shown the same way as an inactive
                // one.
                if (dgState != null) {
                    // read dgState.isActive()
                    dgStateIsActive = dgState.isActive();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(dgStateIsActive) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                }
            }


                // read dgState.isActive() ? android.view.View.GONE : android.view.View.VISIBLE
                dgStateIsActiveViewGONEViewVISIBLE = ((dgStateIsActive) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read dgState.isActive() ? android.view.View.VISIBLE : android.view.View.GONE
                dgStateIsActiveViewVISIBLEViewGONE = ((dgStateIsActive) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // For an active state, activate gets GONE and deactivate gets VISIBLE. For an inactive or
        // null state, activate is VISIBLE and deactivate is GONE.
        if ((dirtyFlags & 0x3L) != 0) {

            this.activate.setVisibility(dgStateIsActiveViewGONEViewVISIBLE);
            this.deactivate.setVisibility(dgStateIsActiveViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
