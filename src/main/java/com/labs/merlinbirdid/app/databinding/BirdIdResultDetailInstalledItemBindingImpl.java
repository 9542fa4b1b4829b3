/*
 * Binds a classification result to its detail row: five bindable variables, the item plus four
 * boolean flags, drive the name texts, the visibility of the tag and scientific-name views, and
 * the icon on the sound button. Each setter stores its value, marks one bit in mDirtyFlags and
 * requests a rebind; executeBindings later takes and clears those bits under the object's lock and
 * updates only views whose bits were set. invalidateAll sets a separate bit that every update mask
 * includes, so one call refreshes every bound view.
 */
package com.labs.merlinbirdid.app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.model.Bird;
import com.labs.merlinbirdid.swarovski.falke.photoid.data.BirdWithMedia;

public class BirdIdResultDetailInstalledItemBindingImpl extends BirdIdResultDetailInstalledItemBinding {
    // Included layouts
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    // Associated view IDs
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Maps each id-bearing view without an expression to its slot in the bindings array; slots
        // 0 to 6 hold the root and the expression-bound views, which are not listed in this table.
        sViewsWithIds.put(R.id.carousel, 7);
        sViewsWithIds.put(R.id.carousel_frame, 8);
        sViewsWithIds.put(R.id.carousel_caption, 9);
        sViewsWithIds.put(R.id.carousel_sequence, 10);
        sViewsWithIds.put(R.id.tags, 11);
        sViewsWithIds.put(R.id.description, 12);
        sViewsWithIds.put(R.id.timb, 13);
        sViewsWithIds.put(R.id.info, 14);
    }

    private final LinearLayout mboundView0;
    // Flag bitset
    private long mDirtyFlags = -1L;

    public BirdIdResultDetailInstalledItemBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the array size: slots 0 to 14 cover every view the constructor below reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private BirdIdResultDetailInstalledItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no local observable fields are tracked, which is why onFieldChange has
        // nothing to handle.
        super(bindingComponent, root, 0
            , (androidx.viewpager2.widget.ViewPager2) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[12]
            , (com.google.android.material.button.MaterialButton) bindings[14]
            , (android.widget.TextView) bindings[2]
            , (com.google.android.material.button.MaterialButton) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[11]
            , (com.google.android.material.button.MaterialButton) bindings[13]
            );
        // Tags on the expression-bound views are cleared once their slots are filled; setRootTag
        // then links the root view to this binding.
        this.commonName.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.scientificName.setTag(null);
        this.sound.setTag(null);
        this.tagLifelist.setTag(null);
        this.tagRare.setTag(null);
        this.tagUncommon.setTag(null);
        setRootTag(root);
        // Starts with every view pending so the first executeBindings fills them all.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is the invalidate-all bit; assigning instead of OR-ing drops pending
                // per-variable bits, which it covers because each update mask includes 0x20.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including 0x20, means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Routes a variable id to its setter; each id matches the one that setter passes to
        // notifyPropertyChanged. Boolean values are unboxed, so null for them throws
        // NullPointerException, while the item accepts null. Example: setVariable(29, true) calls
        // setIsRare(true), which sets bit 0x8. An unknown id returns false.
        if (34 == variableId) {
            setIsUncommon((boolean) variable);
        }
        else if (36 == variableId) {
            setItem((com.labs.merlinbirdid.swarovski.falke.photoid.data.ClassificationItem) variable);
        }
        else if (27 == variableId) {
            setIsPlaying((boolean) variable);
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

    @Override
    public void setIsUncommon(boolean IsUncommon) {
        // Shared setter pattern: store the value, set this variable's bit under the lock so
        // executeBindings cannot clear it mid-update, notify the property id, then schedule a
        // rebind.
        this.mIsUncommon = IsUncommon;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }
    @Override
    public void setItem(@Nullable com.labs.merlinbirdid.swarovski.falke.photoid.data.ClassificationItem Item) {
        // Null is allowed; executeBindings then treats the item as not in the life list and sets
        // both name texts to null.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }
    @Override
    public void setIsPlaying(boolean IsPlaying) {
        this.mIsPlaying = IsPlaying;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }
    @Override
    public void setIsRare(boolean IsRare) {
        this.mIsRare = IsRare;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    @Override
    public void setShowScientificName(boolean ShowScientificName) {
        this.mShowScientificName = ShowScientificName;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never marks anything dirty here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing the flags in one locked step means a setter running during this
            // pass sets a fresh bit and gets its own pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isUncommon = mIsUncommon;
        com.labs.merlinbirdid.swarovski.falke.photoid.data.ClassificationItem item = mItem;
        boolean isPlaying = mIsPlaying;
        boolean isRare = mIsRare;
        boolean showScientificName = mShowScientificName;
        boolean isInLifelist = false;
        java.lang.String itemBirdScientificName = null;
        int isUncommonViewGONEViewVISIBLE = 0;
        int boundViewVISIBLEGONE = 0;
        int isRareViewGONEViewVISIBLE = 0;
        java.lang.String itemBirdCommonName = null;
        int isInLifelistViewVISIBLEViewGONE = 0;
        Drawable iconSoundIconSoundCircleP = null;
        BirdWithMedia itemBird = null;
        Bird itemBirdBird = null;

        // Each block tests its variable bit together with 0x20: after invalidateAll dirtyFlags is
        // 0x20 and every block runs, while after only setIsRare it is 0x8 and only the 0x28 blocks
        // run.
        if ((dirtyFlags & 0x21L) != 0) {
            if ((dirtyFlags & 0x21L) != 0) {
                dirtyFlags |= isUncommon ? 0x8000L : 0x4000L;
            }
            isUncommonViewGONEViewVISIBLE = isUncommon ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x22L) != 0) {
            // A null item, bird or inner Bird leaves both names null and isInLifelist false, so
            // the life-list tag is hidden and both texts are cleared.
            if (item != null) {
                itemBird = item.getBird();
                isInLifelist = item.isInLifelist();
            }
            if ((dirtyFlags & 0x22L) != 0) {
                dirtyFlags |= isInLifelist ? 0x200L : 0x100L;
            }
            if (itemBird != null) {
                itemBirdBird = itemBird.getBird();
            }
            isInLifelistViewVISIBLEViewGONE = isInLifelist ? View.VISIBLE : View.GONE;
            if (itemBirdBird != null) {
                itemBirdCommonName = itemBirdBird.getCommonName();
                itemBirdScientificName = itemBirdBird.getScientificName();
            }
        }
        if ((dirtyFlags & 0x24L) != 0) {
            if ((dirtyFlags & 0x24L) != 0) {
                dirtyFlags |= isPlaying ? 0x2000L : 0x1000L;
            }
            // Pause icon while the sound is playing, sound icon otherwise
            iconSoundIconSoundCircleP = isPlaying
                    ? AppCompatResources.getDrawable(this.sound.getContext(), R.drawable.lichen_ic_circle_pause)
                    : AppCompatResources.getDrawable(this.sound.getContext(), R.drawable.lichen_ic_sound);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            if ((dirtyFlags & 0x28L) != 0) {
                dirtyFlags |= isRare ? 0x800L : 0x400L;
            }
            isRareViewGONEViewVISIBLE = isRare ? View.VISIBLE : View.GONE;
        }
        // showScientificName only toggles the visibility of scientificName; its text still comes
        // from the item block.
        if ((dirtyFlags & 0x30L) != 0) {
            if ((dirtyFlags & 0x30L) != 0) {
                dirtyFlags |= showScientificName ? 0x80L : 0x40L;
            }
            boundViewVISIBLEGONE = showScientificName ? View.VISIBLE : View.GONE;
        }
        // View writes come after all values are computed, each under the same mask that computed
        // its value, so views whose variables did not change keep their state.
        if ((dirtyFlags & 0x22L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.commonName, itemBirdCommonName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.scientificName, itemBirdScientificName);
            this.tagLifelist.setVisibility(isInLifelistViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            this.scientificName.setVisibility(boundViewVISIBLEGONE);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            this.sound.setIcon(iconSoundIconSoundCircleP);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            this.tagRare.setVisibility(isRareViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            this.tagUncommon.setVisibility(isUncommonViewGONEViewVISIBLE);
        }
    }
    /* flag mapping
        flag 0 (0x1L): isUncommon
        flag 1 (0x2L): item
        flag 2 (0x4L): isPlaying
        flag 3 (0x8L): isRare
        flag 4 (0x10L): showScientificName
        flag 5 (0x20L): null
      flag mapping end*/
}
