/*
 * Implements the list item binding with a three-bit mask: 0x1 for the item, 0x2 for the
 * scientific-name toggle and 0x4 for invalidateAll. Setters store their value, set their bit,
 * notify and request a rebind. executeBindings then updates only the scientific name view, taking
 * its text from the item and its visibility from the toggle. The common name, thumbnail, divider
 * and arrow are only referenced and are never written here.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.labs.merlinbirdid.app.R;

public class BirdIdResultListItemBindingImpl extends BirdIdResultListItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 2 to 5 are found by id. Slots 0 and 1, the container and the scientific name, are the
     * views whose tags the constructor clears.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.thumbnail, 2);
        sViewsWithIds.put(R.id.common_name, 3);
        sViewsWithIds.put(R.id.divider, 4);
        sViewsWithIds.put(R.id.ic_arrow, 5);
    }

    /**
     * Six slots cover indices 0 to 5.
     */
    public BirdIdResultListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    /**
     * The indices must line up with the base constructor's parameter order, for example
     * bindings[0] as itemContainer and bindings[1] as scientificName.
     */
    private BirdIdResultListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[2]
            );
        // Clears the tags that were used to locate these two views.
        this.itemContainer.setTag(null);
        this.scientificName.setTag(null);
        setRootTag(root);
        // Sets the mask to 0x4 and schedules the first pass.
        invalidateAll();
    }

    /**
     * 0x4 matches both 0x5 and 0x6, so one pass refreshes the text and the visibility.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Reports whether any change or invalidation is still waiting to be applied.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only ids 36 (item) and 47 (scientific-name toggle) are accepted, and any other id returns
     * false. A null value for id 47 fails when it is unboxed to boolean.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (36 == variableId) {
            setItem((com.labs.merlinbirdid.swarovski.falke.photoid.data.ClassificationItem) variable);
        }
        else if (47 == variableId) {
            setShowScientificName((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the item before setting bit 0x1, so the pass that clears the bit sees this value.
     */
    @Override
    public void setItem(@Nullable com.labs.merlinbirdid.swarovski.falke.photoid.data.ClassificationItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }
    /**
     * Stores the flag before setting bit 0x2 for the same reason.
     */
    @Override
    public void setShowScientificName(boolean ShowScientificName) {
        this.mShowScientificName = ShowScientificName;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    /**
     * Always false because no observable fields are tracked.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Copies and clears the mask under the lock, so a setter that runs during the pass sets its
     * bit again and gets another pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.labs.merlinbirdid.swarovski.falke.photoid.data.ClassificationItem item = mItem;
        boolean showScientificName = mShowScientificName;
        java.lang.String itemBirdBirdScientificName = null;
        com.labs.merlinbirdid.model.Bird itemBirdBird = null;
        int showScientificNameViewVISIBLEViewGONE = 0;
        com.labs.merlinbirdid.swarovski.falke.photoid.data.BirdWithMedia itemBird = null;

        // Follows the chain item, then bird, then bird again, one null check at a time. Any null
        // link leaves the scientific name null, and that null is then written to the view.
        if ((dirtyFlags & 0x5L) != 0) {



                if (item != null) {
                    // read item.bird
                    itemBird = item.getBird();
                }


                if (itemBird != null) {
                    // read item.bird.bird
                    itemBirdBird = itemBird.getBird();
                }


                if (itemBirdBird != null) {
                    // read item.bird.bird.scientificName
                    itemBirdBirdScientificName = itemBirdBird.getScientificName();
                }
        }
        // Bits 0x10 and 0x8 only record which branch was taken in the local copy, and nothing
        // after this reads them.
        if ((dirtyFlags & 0x6L) != 0) {



                if (showScientificName) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }


                // read showScientificName ? View.VISIBLE : View.GONE
                showScientificNameViewVISIBLEViewGONE = ((showScientificName) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Runs on 0x1 or 0x4. For example, a mask of 0x2 left by setShowScientificName alone skips
        // this block and changes only the visibility.
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.scientificName, itemBirdBirdScientificName);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.scientificName.setVisibility(showScientificNameViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): showScientificName
        flag 2 (0x4L): null
        flag 3 (0x8L): showScientificName ? View.VISIBLE : View.GONE (false)
        flag 4 (0x10L): showScientificName ? View.VISIBLE : View.GONE (true)
    flag mapping end*/
}
