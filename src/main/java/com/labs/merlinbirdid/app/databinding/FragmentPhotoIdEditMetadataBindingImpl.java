/*
 * Implements the edit-metadata binding, in which only the date and location text views depend on
 * data. Each shows the adapter's value when that value is not blank, and the unknown string
 * otherwise. setAdapter and invalidateAll set bits in mDirtyFlags under the object's lock and
 * request a rebind. executeBindings takes and clears the bits, reads getDate and getLocation once
 * each, and writes both text views in the same pass. The constructor invalidates everything, so
 * the fallback text appears even before an adapter is set.
 */
package com.labs.merlinbirdid.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.labs.merlinbirdid.app.R;

import org.apache.commons.lang3.StringUtils;

public class FragmentPhotoIdEditMetadataBindingImpl extends FragmentPhotoIdEditMetadataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 3 to 7 hold the views found by id. Slot 0 is the root LinearLayout, and slots 1
        // and 2 are location and date, which are matched without an entry here.
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.subtitle, 4);
        sViewsWithIds.put(R.id.image, 5);
        sViewsWithIds.put(R.id.i_dont_know, 6);
        sViewsWithIds.put(R.id.btn_next, 7);
    }
    /**
     * Holds the root view so that its tag can be cleared; it is not otherwise used in binding.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentPhotoIdEditMetadataBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: root, location, date, and the five views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentPhotoIdEditMetadataBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order of the casts follows the constructor parameters of the parent class, for
        // example btnNext from slot 7 and title from slot 3, not the order of the slots.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (com.google.android.material.button.MaterialButton) bindings[6]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the tags on the views that mapBindings matched without an id, now that they have
        // been located.
        this.date.setTag(null);
        this.location.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // A full invalidation guarantees that the first pass writes both text fields, even if the
        // adapter stays null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the full-invalidation bit. Assigning it replaces a pending 0x1, which
                // is harmless because 0x2 alone forces every field to update.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reading under the lock pairs with the setters, so a change made on another thread is
            // reported.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 1 is handled here. Other ids return false, and a value that is not a
        // MetadataUiAdapter throws ClassCastException.
        if (1 == variableId) {
            setAdapter((edu.nornedor.birds.merlin.id.photo.ui.metadata.MetadataUiAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAdapter(@Nullable edu.nornedor.birds.merlin.id.photo.ui.metadata.MetadataUiAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            // Bit 0x1 marks an adapter change; OR-ing it keeps any pending full invalidation.
            mDirtyFlags |= 0x1L;
        }
        // Uses id 1, the same id setVariable accepts, so property observers see the new adapter.
        notifyPropertyChanged(1);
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
            // Taking a snapshot and then clearing means that a setAdapter call during this pass
            // leaves its bit for the next pass, rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String adapterGetLocation = null;
        java.lang.String adapterGetDate = null;
        // Copies the field once, so that both getters are called on the same adapter even if
        // setAdapter runs mid-pass.
        edu.nornedor.birds.merlin.id.photo.ui.metadata.MetadataUiAdapter adapter = mAdapter;
        boolean adapterDateNotBlank = false;
        java.lang.String adapterDateNotBlankAdapterDateDateAndroidStringUnknown = null;
        boolean adapterLocationNotBlank = false;
        java.lang.String adapterLocationNotBlankAdapterLocationLocationAndroidStringUnknown = null;

        // The work runs when either the adapter bit 0x1 or the full-invalidation bit 0x2 is set.
        if ((dirtyFlags & 0x3L) != 0) {


            // With a null adapter both strings stay null, and StringUtils.isNotBlank(null) is
            // false, so both views fall back to unknown.
            if (adapter != null) {
                // read adapter.date
                adapterGetDate = adapter.getDate();
                // read adapter.location
                adapterGetLocation = adapter.getLocation();
            }


            // read StringUtils.isNotBlank(adapter.date)
            adapterDateNotBlank = StringUtils.isNotBlank(adapterGetDate);
            // read StringUtils.isNotBlank(adapter.location)
            adapterLocationNotBlank = StringUtils.isNotBlank(adapterGetLocation);
                if ((dirtyFlags & 0x3L) != 0) {
                    // StringUtils.isNotBlank is false for null, empty and whitespace-only strings.
                    // A date of "   " is therefore replaced by the unknown string, while " 3 May"
                    // is shown as it is, spaces included.
                    if(adapterDateNotBlank) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
                if ((dirtyFlags & 0x3L) != 0) {
                    if(adapterLocationNotBlank) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                // read StringUtils.isNotBlank(adapter.date) ? adapter.date : @string/unknown
                adapterDateNotBlankAdapterDateDateAndroidStringUnknown = ((adapterDateNotBlank) ? adapterGetDate : (date.getResources().getString(R.string.unknown)));
                // read StringUtils.isNotBlank(adapter.location) ? adapter.location : @string/unknown
                adapterLocationNotBlankAdapterLocationLocationAndroidStringUnknown = ((adapterLocationNotBlank) ? adapterGetLocation : (location.getResources().getString(R.string.unknown)));
        }
        // Both text views are written together, because a single adapter change can alter both
        // values.
        if ((dirtyFlags & 0x3L) != 0) {

            // The date and location strings are resolved in the block above, either from the
            // adapter or from R.string.unknown through each view's own resources.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.date, adapterDateNotBlankAdapterDateDateAndroidStringUnknown);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.location, adapterLocationNotBlankAdapterLocationLocationAndroidStringUnknown);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
