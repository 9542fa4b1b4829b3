/*
 * Drives the pack list item's status text from the isInstalled variable. setIsInstalled stores the
 * value, sets dirty bit 0x1, notifies property 30 and requests a rebind. executeBindings copies
 * and clears the flags under the lock and, when bit 0x1 or 0x2 is set, makes statusText VISIBLE
 * for true and GONE for false or null. invalidateAll sets bit 0x2, so the first pass after
 * construction always applies the visibility.
 */
package com.labs.merlinbirdid.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.labs.merlinbirdid.app.R;

public class PackListItemBindingImpl extends PackListItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 (root ConstraintLayout) and slot 1 (statusText) are not in this table; the
        // constructor reads them by index.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.thumbnail, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.barrier1, 4);
        sViewsWithIds.put(R.id.barrier2, 5);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout boundView0;

    public PackListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private PackListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's order: barriers from slots 4 and 5 first, then
        // statusText from slot 1, thumbnail from 2 and title from 3.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Barrier) bindings[4]
            , (androidx.constraintlayout.widget.Barrier) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.boundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.boundView0.setTag(null);
        this.statusText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means rebind everything; with 0x1 it makes up the 0x3 mask that
                // executeBindings tests.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The field starts with all bits set, so a binding counts as pending from creation
            // until its first executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 30 is isInstalled, the same id setIsInstalled passes to notifyPropertyChanged.
        if (30 == variableId) {
            setIsInstalled((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsInstalled(@Nullable java.lang.Boolean IsInstalled) {
        this.mIsInstalled = IsInstalled;
        // The bit is set under the same lock that executeBindings uses to copy and clear the
        // flags, so a change made during a pass stays marked for the next pass.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(30);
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
            // Copying then zeroing means any bit set after this point survives for a later pass
            // instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isInstalled = mIsInstalled;
        int isInstalledViewVISIBLEViewGONE = 0;

        if ((dirtyFlags & 0x3L) != 0) {

                    // safeUnbox turns null into false, so an unset or null isInstalled hides
                    // statusText.
                    boolean isInstalledBoolean = androidx.databinding.ViewDataBinding.safeUnbox(isInstalled);
                if((dirtyFlags & 0x3L) != 0) {
                    if(isInstalledBoolean) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(isInstalled) ? View.VISIBLE : View.GONE
                    isInstalledViewVISIBLEViewGONE = ((isInstalledBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        // Example: setIsInstalled(true) leaves flags at 0x1, and 0x1 & 0x3 is nonzero, so
        // statusText becomes VISIBLE; setIsInstalled(false) gives GONE.
        if ((dirtyFlags & 0x3L) != 0) {

            this.statusText.setVisibility(isInstalledViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
