/*
 * Concrete binding for the name card: it locates the card's views by id into a four-slot array and
 * keeps a two-bit dirty field. It carries no expressions, so executeBindings only clears the
 * flags. Storing a site keeps the value for getSite and changes nothing on screen.
 */
package com.labs.merlinbirdid.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.labs.merlinbirdid.app.R;

public class SightingLocationNameCardBindingImpl extends SightingLocationNameCardBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 3 hold the views found by id; slot 0 is the card root, and there are no
        // includes.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.instructions, 1);
        sViewsWithIds.put(R.id.name, 2);
        sViewsWithIds.put(R.id.btn_action, 3);
    }

    public SightingLocationNameCardBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private SightingLocationNameCardBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Zero observable local fields, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (androidx.cardview.widget.CardView) bindings[0]
            , (android.widget.EditText) bindings[2]
            );
        this.locationNameCard.setTag(null);
        setRootTag(root);
        // Sets the catch-all flag 0x2, so hasPendingBindings reports true until the first pass
        // clears it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Id 49 is the only variable this card accepts, the same id the fragment binding routes to
        // its own setSite.
        if (49 == variableId) {
            setSite((com.labs.merlinbirdid.app.savebird.location.model.SightingLocation) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the value: no flag is set and no rebind is requested, so getSite sees it but
     * executeBindings never reads it.
     */
    public void setSite(@Nullable com.labs.merlinbirdid.app.savebird.location.model.SightingLocation Site) {
        this.mSite = Site;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // With nothing to bind, clearing the flags under the lock is all a pass does.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): site
        flag 1 (0x2L): null
    flag mapping end*/
}
