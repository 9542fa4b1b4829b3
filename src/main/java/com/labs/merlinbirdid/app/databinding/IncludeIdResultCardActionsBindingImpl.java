/*
 * Implements the result card actions binding, turning the two flags isBotd and isBotdObserved into
 * the text of the timb button. Each setter stores its value, ORs a bit into mDirtyFlags, notifies
 * the property id and requests a rebind; executeBindings later takes a snapshot of the flags under
 * the object lock, clears them and rewrites the text. The info button is only looked up by id and
 * is never changed here. Bits 0x1 to 0x4 record what changed, while the higher bits describe the
 * value of a condition and exist only in the local copy during a rebind.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.labs.merlinbirdid.app.R;

public class IncludeIdResultCardActionsBindingImpl extends IncludeIdResultCardActionsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Listing R.id.info at slot 2 makes mapBindings store that button in bindings[2] by its
        // id; it has no bound expression, so it needs no tag handling.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.info, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public IncludeIdResultCardActionsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 is the root LinearLayout, 1 the timb button, 2 the info button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private IncludeIdResultCardActionsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 is passed first because the base constructor takes info before timb.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[2]
            , (com.google.android.material.button.MaterialButton) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the tags on bound views makes the view tags free again once mapping is done;
        // info keeps its own.
        this.mboundView0.setTag(null);
        this.timb.setTag(null);
        setRootTag(root);
        // Called after field initialisation, so the initial all-ones value of mDirtyFlags is
        // replaced by the single invalidate bit before any rebind runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR: a full refresh makes the separate change bits
                // unneeded.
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
        // Ids 21 and 22 are the same ids the setters pass to notifyPropertyChanged; any other id
        // returns false so the caller can tell it was not handled, and a non-Boolean value fails
        // the cast.
        if (21 == variableId) {
            setIsBotd((boolean) variable);
        }
        else if (22 == variableId) {
            setIsBotdObserved((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsBotd(boolean IsBotd) {
        this.mIsBotd = IsBotd;
        synchronized(this) {
            // The lock guards mDirtyFlags against executeBindings, which reads and clears it under
            // the same lock.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    @Override
    public void setIsBotdObserved(boolean IsBotdObserved) {
        this.mIsBotdObserved = IsBotdObserved;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed in one locked step, so a setter call during the rebind
        // leaves a fresh bit for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isBotd = mIsBotd;
        boolean isBotdObserved = mIsBotdObserved;
        java.lang.String timbText = null;
        boolean notIsBotdObserved = false;
        boolean isBotdNotObserved = false;

        if ((dirtyFlags & 0x7L) != 0) {
            // Bits 0x10 and 0x8 record which branch isBotd took; they live only in this local copy
            // and never return to mDirtyFlags.
            dirtyFlags |= isBotd ? 0x10L : 0x8L;
        }
        // Only when isBotd is true (bit 0x10) is the observed flag negated; otherwise the value
        // stays false without reading it.
        notIsBotdObserved = ((dirtyFlags & 0x10L) != 0) ? !isBotdObserved : false;
        if ((dirtyFlags & 0x7L) != 0) {
            isBotdNotObserved = isBotd ? notIsBotdObserved : false;
            // Example: isBotd true, isBotdObserved false gives isBotdNotObserved true and
            // found_it; isBotd false or isBotdObserved true gives the timb string.
            dirtyFlags |= isBotdNotObserved ? 0x40L : 0x20L;
            // the bird of the day not yet observed gets the "found it" label
            timbText = ((isBotdNotObserved)) ? timb.getResources().getString(R.string.found_it) : timb.getResources().getString(R.string.timb);
        }
        // The text is only rewritten when a flag changed or everything was invalidated, so a
        // rebind with no change leaves the button untouched.
        if ((dirtyFlags & 0x7L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timb, timbText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isBotd
        flag 1 (0x2L): isBotdObserved
        flag 2 (0x4L): invalidate all
        flag 3 (0x8L): isBotd == false
        flag 4 (0x10L): isBotd == true
        flag 5 (0x20L): isBotd && !isBotdObserved == false
        flag 6 (0x40L): isBotd && !isBotdObserved == true
    flag mapping end*/
}
