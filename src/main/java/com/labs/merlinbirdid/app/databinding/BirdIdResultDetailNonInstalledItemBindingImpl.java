/*
 * Implements the detail item binding by recording changed inputs as bits in a mask and updating
 * only the affected views on the next executeBindings pass. Each setter stores its value, sets its
 * bit, notifies its property id and requests a rebind. executeBindings copies and clears the mask
 * under the lock, then works out the texts and VISIBLE/GONE values only for inputs whose bit is
 * set. invalidateAll sets bit 0x10, which matches all four test masks (0x11, 0x12, 0x14, 0x18), so
 * the pass after construction updates every bound view.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.labs.merlinbirdid.app.R;

public class BirdIdResultDetailNonInstalledItemBindingImpl extends BirdIdResultDetailNonInstalledItemBinding {

    /**
     * Null because this layout includes no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives slots 6 to 9 of the bindings array to views looked up by id. Slots 0 to 5 are the
     * views touched by bound expressions, and those are the ones whose tags the constructor
     * clears.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.thumbnail, 6);
        sViewsWithIds.put(R.id.tags, 7);
        sViewsWithIds.put(R.id.description, 8);
        sViewsWithIds.put(R.id.check_packs, 9);
    }
    // views
    @NonNull
    private final LinearLayout container;

    /**
     * Ten slots cover indices 0 to 9 used below, and mapBindings fills the array from the root
     * view before the private constructor runs.
     */
    public BirdIdResultDetailNonInstalledItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    /**
     * The array indices must match the parameter order of the base constructor. For example,
     * bindings[5] goes to tagRare and bindings[4] goes to tagUncommon, so swapping them would bind
     * the rare flag to the wrong tag.
     */
    private BirdIdResultDetailNonInstalledItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[9]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.ImageView) bindings[6]
            );
        // The tags that were used to find these views are cleared once the views are mapped.
        this.commonName.setTag(null);
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.scientificName.setTag(null);
        this.tagLifelist.setTag(null);
        this.tagRare.setTag(null);
        this.tagUncommon.setTag(null);
        // Links the root view to this binding so bind() on the same root finds this instance.
        setRootTag(root);
        // Without this call the mask would stay at its all-ones start value with no rebind
        // requested. Here it becomes 0x10 and the first pass is scheduled.
        invalidateAll();
    }

    /**
     * Replaces the mask with 0x10 instead of OR-ing into it. This is enough because 0x10 alone
     * satisfies every test in executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    /**
     * True while any bit is set, meaning some setter or invalidateAll has run since the last pass.
     * There are no included bindings to check.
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
     * Dispatches by id: 34 to setIsUncommon, 36 to setItem, 29 to setIsRare, 47 to
     * setShowScientificName. Any other id returns false and changes nothing. A null passed for a
     * boolean id fails when it is unboxed.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (34 == variableId) {
            setIsUncommon((boolean) variable);
        }
        else if (36 == variableId) {
            setItem((com.labs.merlinbirdid.swarovski.falke.photoid.data.ClassificationItem) variable);
        }
        else if (29 == variableId) {
            setIsRare((boolean) variable);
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
     * Writes the field before setting bit 0x1, so a pass that sees the bit reads the new value.
     * Calling it twice before a pass still gives one update with the latest value.
     */
    @Override
    public void setIsUncommon(boolean IsUncommon) {
        this.mIsUncommon = IsUncommon;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }
    /**
     * Accepts null. The next pass then clears both name texts and hides the lifelist tag.
     */
    @Override
    public void setItem(@Nullable com.labs.merlinbirdid.swarovski.falke.photoid.data.ClassificationItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }
    @Override
    public void setIsRare(boolean IsRare) {
        this.mIsRare = IsRare;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    @Override
    public void setShowScientificName(boolean ShowScientificName) {
        this.mShowScientificName = ShowScientificName;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    /**
     * Always false because the binding watches no observable fields; its local field count is 0.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Runs on the binding's own schedule after requestRebind, and it works in two phases: first it
     * computes values, then it applies them to views.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the mask atomically. A setter that runs after this point sets its bit
        // again and requests another pass, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are read once into locals so each derived value in this pass comes from the
        // same read.
        boolean isUncommon = mIsUncommon;
        com.labs.merlinbirdid.swarovski.falke.photoid.data.ClassificationItem item = mItem;
        boolean isRare = mIsRare;
        boolean showScientificName = mShowScientificName;
        boolean itemInLifelist = false;
        java.lang.String itemBirdBirdCommonName = null;
        com.labs.merlinbirdid.model.Bird itemBirdBird = null;
        java.lang.String itemBirdBirdScientificName = null;
        int itemIsInLifelistViewVISIBLEViewGONE = 0;
        int isRareViewVISIBLEViewGONE = 0;
        int isUncommonViewVISIBLEViewGONE = 0;
        com.labs.merlinbirdid.swarovski.falke.photoid.data.BirdWithMedia itemBird = null;
        int showScientificNameViewVISIBLEViewGONE = 0;

        // Runs when setIsUncommon or invalidateAll marked the mask.
        if ((dirtyFlags & 0x11L) != 0) {



                // Bits 0x1000 and 0x800 are set only in the local copy to record which branch was
                // taken. No later test in this method reads them.
                if (isUncommon) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }


                // read isUncommon ? View.VISIBLE : View.GONE
                isUncommonViewVISIBLEViewGONE = ((isUncommon) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Follows the chain item, then bird, then bird again, one null check at a time. If item is
        // null, both names stay null and inLifelist stays false, which gives GONE for the lifelist
        // tag.
        if ((dirtyFlags & 0x12L) != 0) {



                if (item != null) {
                    // read item.bird
                    itemBird = item.getBird();
                    // read item.inLifelist
                    itemInLifelist = item.isInLifelist();
                }


                if (itemBird != null) {
                    // read item.bird.bird
                    itemBirdBird = itemBird.getBird();
                }
                if ((dirtyFlags & 0x12L) != 0) {
                    if (itemInLifelist) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }


                // read item.bird.bird.commonName
                itemBirdBirdCommonName = (itemBirdBird != null) ? itemBirdBird.getCommonName() : null;
                // read item.bird.bird.scientificName
                itemBirdBirdScientificName = (itemBirdBird != null) ? itemBirdBird.getScientificName() : null;
                // read item.inLifelist ? View.VISIBLE : View.GONE
                itemIsInLifelistViewVISIBLEViewGONE = ((itemInLifelist) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Runs when setIsRare or invalidateAll marked the mask.
        if ((dirtyFlags & 0x14L) != 0) {



                if (isRare) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }


                // read isRare ? View.VISIBLE : View.GONE
                isRareViewVISIBLEViewGONE = ((isRare) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Runs when setShowScientificName or invalidateAll marked the mask.
        if ((dirtyFlags & 0x18L) != 0) {



                if (showScientificName) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }


                // read showScientificName ? View.VISIBLE : View.GONE
                showScientificNameViewVISIBLEViewGONE = ((showScientificName) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
            // In the apply phase each view changes only when its input's bit or the invalidate bit
            // is set. For example, after only setIsRare(true) the mask is 0x4, so only the 0x14
            // block runs and tagRare becomes VISIBLE while the other views stay as they are.
            if ((dirtyFlags & 0x11L) != 0) {

                this.tagUncommon.setVisibility(isUncommonViewVISIBLEViewGONE);
            }
            if ((dirtyFlags & 0x18L) != 0) {

                this.scientificName.setVisibility(showScientificNameViewVISIBLEViewGONE);
            }
            // The scientific name's text follows the item, but its visibility follows a separate
            // flag. The text is therefore written even while the view is GONE.
            if ((dirtyFlags & 0x12L) != 0) {

                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.commonName, itemBirdBirdCommonName);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.scientificName, itemBirdBirdScientificName);
                this.tagLifelist.setVisibility(itemIsInLifelistViewVISIBLEViewGONE);
            }
            if ((dirtyFlags & 0x14L) != 0) {

                this.tagRare.setVisibility(isRareViewVISIBLEViewGONE);
            }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isUncommon
        flag 1 (0x2L): item
        flag 2 (0x4L): isRare
        flag 3 (0x8L): showScientificName
        flag 4 (0x10L): null
        flag 5 (0x20L): showScientificName ? View.VISIBLE : View.GONE (false)
        flag 6 (0x40L): showScientificName ? View.VISIBLE : View.GONE (true)
        flag 7 (0x80L): item.inLifelist ? View.VISIBLE : View.GONE (false)
        flag 8 (0x100L): item.inLifelist ? View.VISIBLE : View.GONE (true)
        flag 9 (0x200L): isRare ? View.VISIBLE : View.GONE (false)
        flag 10 (0x400L): isRare ? View.VISIBLE : View.GONE (true)
        flag 11 (0x800L): isUncommon ? View.VISIBLE : View.GONE (false)
        flag 12 (0x1000L): isUncommon ? View.VISIBLE : View.GONE (true)
    flag mapping end*/
}
