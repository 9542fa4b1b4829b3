/*
 * Binds the pack list fragment layout to its views. The static table gives four view ids their
 * slots in the array that mapBindings fills from the inflated root. The private constructor passes
 * those slots, plus the two LinearLayouts in slots 0 and 1, to the parent as the skeleton include,
 * RecyclerView, root layout, SearchView and toolbar. The two Boolean variables reach the object
 * through setVariable or their setters but are only stored, so executeBindings writes nothing to
 * views and just clears the dirty flags.
 */
package com.labs.merlinbirdid.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.labs.merlinbirdid.app.R;

public class PackListFragmentBindingImpl extends PackListFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 0 and 1 are not in this table; the constructor reads them as the root LinearLayout
        // and a second LinearLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pack_list_skeleton, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.search, 4);
        sViewsWithIds.put(R.id.packs, 5);
    }
    @NonNull
    private final android.widget.LinearLayout boundView1;

    public PackListFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 6 is the length of the bindings array, one past the highest slot index 5 used above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private PackListFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 can be null, so the skeleton binding is built only when that view is present. The
        // 0 local field count means no observable fields are watched, which fits onFieldChange
        // always returning false.
        super(bindingComponent, root, 0
            , bindings[2] != null ? PackListSkeletonBinding.bind((android.view.View) bindings[2]) : null
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.LinearLayout) bindings[0]
            , (androidx.appcompat.widget.SearchView) bindings[4]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[3]
            );
        this.boundView1 = (android.widget.LinearLayout) bindings[1];
        this.boundView1.setTag(null);
        this.rootLayout.setTag(null);
        // The tags on the two LinearLayouts are cleared first, then setRootTag links this binding
        // to the root view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the all-ones starting value with the single bit 0x4, and
                // requestRebind then schedules executeBindings to clear it.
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
        // Variable id 58 is noLocation and 57 is noLocalPacks; any other id returns false to tell
        // the caller this layout lacks that variable.
        if (58 == variableId) {
            setNoLocation((java.lang.Boolean) variable);
        }
        else if (57 == variableId) {
            setNoLocalPacks((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setNoLocation(@Nullable java.lang.Boolean NoLocation) {
        // Only stores the value: no dirty bit is set and no rebind is requested, so views are not
        // refreshed from it.
        this.mNoLocation = NoLocation;
    }
    @Override
    public void setNoLocalPacks(@Nullable java.lang.Boolean NoLocalPacks) {
        this.mNoLocalPacks = NoLocalPacks;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions are bound, so clearing the flags is the whole pass; after it
            // hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
