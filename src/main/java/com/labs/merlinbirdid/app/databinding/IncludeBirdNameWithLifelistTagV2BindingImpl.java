/*
 * Implements the two-variable binding for the v2 bird-name include. Each setter stores its value,
 * sets a dirty bit under the object's lock and requests a rebind. executeBindings later copies and
 * clears those bits and writes only the affected values into the views. An item change updates
 * both name texts and the life-list indicator's visibility, while the show-scientific-name flag
 * changes only the scientific name's visibility. The constructor maps the inflated views into a
 * five-slot array, passes them to the superclass and ends with invalidateAll, so the first pass
 * refreshes everything.
 */
package com.labs.merlinbirdid.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.labs.merlinbirdid.app.R;

public class IncludeBirdNameWithLifelistTagV2BindingImpl extends IncludeBirdNameWithLifelistTagV2Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the barrier is located by id, in slot 4. Slots 0 to 3 hold the root and the three
        // text views, which mapBindings places by their binding tags.
        sViewsWithIds.put(R.id.barrier5, 4);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public IncludeBirdNameWithLifelistTagV2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private IncludeBirdNameWithLifelistTagV2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Barrier) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // The tags were needed only to place these views in the bindings array, so they are
        // cleared once the fields hold the views.
        this.commonName.setTag(null);
        this.lifelistIndicator.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.scientificName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs. Bit 2 alone matches both the 0x5 and the 0x6 mask
                // in executeBindings, so every bound view is written on the next pass.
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
        // Any id other than 36 or 47 leaves both fields unchanged and returns false, reporting
        // that no variable was set.
        if (36 == variableId) {
            setItem((com.labs.merlinbirdid.swarovski.falke.photoid.data.ClassificationItem) variable);
        }
        else if (47 == variableId) {
            // This is an unboxing cast, so passing null for id 47 throws NullPointerException.
            setShowScientificName((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.labs.merlinbirdid.swarovski.falke.photoid.data.ClassificationItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // The lock keeps this read-modify-write from racing with executeBindings, which copies
            // and zeroes the flags under the same lock. A bit set while a pass is running
            // therefore survives for the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }
    public void setShowScientificName(boolean ShowScientificName) {
        this.mShowScientificName = ShowScientificName;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // For example, after setShowScientificName(true) alone the copied flags are 0x2. That
        // matches 0x6 but not 0x5, so only the scientificName visibility is written, and the two
        // texts and the indicator keep their values.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.labs.merlinbirdid.swarovski.falke.photoid.data.ClassificationItem item = mItem;
        boolean showScientificName = mShowScientificName;
        int itemIsInLifelistViewVISIBLEViewGONE = 0;
        java.lang.String bindingItemBirdCommonName = null;
        int showScientificNameViewVISIBLEViewGONE = 0;
        java.lang.String bindingItemBirdScientificName = null;
        boolean itemIsInLifelist = false;
        com.labs.merlinbirdid.swarovski.falke.photoid.data.BirdWithMedia itemBird = null;
        com.labs.merlinbirdid.model.Bird itemBirdBird = null;

        if ((dirtyFlags & 0x5L) != 0) {

                // A null item leaves both name values null and the life-list flag false, so both
                // texts are cleared and the indicator is set to GONE.
                if (item != null) {
                    // read item.bird
                    itemBird = item.getBird();
                    // read item.isInLifelist
                    itemIsInLifelist = item.isInLifelist();
                }
            if((dirtyFlags & 0x5L) != 0) {
                if(itemIsInLifelist) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }

                if (itemBird != null) {
                    // read item.bird.bird
                    itemBirdBird = itemBird.getBird();
                }

            // read item.isInLifelist ? View.VISIBLE : View.GONE
            itemIsInLifelistViewVISIBLEViewGONE = itemIsInLifelist ? View.VISIBLE : View.GONE;

                // A ClassificationItem whose bird, or whose bird's inner bird, is null is handled
                // the same way: both names stay null and both texts are cleared.
                if (itemBirdBird != null) {
                    // read item.bird.bird.commonName
                    bindingItemBirdCommonName = itemBirdBird.getCommonName();
                    // read item.bird.bird.scientificName
                    bindingItemBirdScientificName = itemBirdBird.getScientificName();
                }
        }

        if ((dirtyFlags & 0x6L) != 0) {

                // read (showScientificName) ? (View.VISIBLE) : (View.GONE)
            showScientificNameViewVISIBLEViewGONE = ((showScientificName) ? (View.VISIBLE) : (View.GONE));
            if((dirtyFlags & 0x6L) != 0) {
                if(showScientificName) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
        }

        if ((dirtyFlags & 0x5L) != 0) {

                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.commonName, bindingItemBirdCommonName);
                this.lifelistIndicator.setVisibility(itemIsInLifelistViewVISIBLEViewGONE);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.scientificName, bindingItemBirdScientificName);
        }
        if ((dirtyFlags & 0x6L) != 0) {

                this.scientificName.setVisibility(showScientificNameViewVISIBLEViewGONE);
        }
    }
    // bit 0: item, bit 1: showScientificName, bit 2: full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
