/*
 * Turns the collapsed sound entry's two variables into view updates, using a bit mask to record
 * which inputs changed since the last pass. The constructor maps the inflated layout into an array
 * of views and hands them to the parent class. It then marks everything dirty so that the first
 * executeBindings fills every view. Each setter stores its value, sets its bit and requests a
 * rebind. executeBindings takes and clears the mask under the lock, then updates only the views
 * whose inputs changed. Bit 0x1 stands for the item, 0x2 for the minimal-metadata flag and 0x4 for
 * a full invalidation.
 */
package com.labs.merlinbirdid.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.labs.merlinbirdid.app.R;

public class SoundEntryCollapsedBindingImpl extends SoundEntryCollapsedBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views without a binding expression are found by id: sound_item goes to slot 5 and
        // play_pause_button to slot 6 of the mapped array, while the other slots come from the
        // layout's binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.sound_item, 5);
        sViewsWithIds.put(R.id.play_pause_button, 6);
    }
    @NonNull
    private final android.widget.FrameLayout boundView0;

    public SoundEntryCollapsedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the size of the bindings array: slots 0 to 4 for tagged views and slots 5 and 6 for
        // the id lookups above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private SoundEntryCollapsedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (androidx.constraintlayout.widget.Group) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the tags used to find views during mapping; soundItem and playPauseButton were
        // found by id, so they have no tag to clear.
        this.date.setTag(null);
        this.group.setTag(null);
        this.location.setTag(null);
        this.boundView0 = (android.widget.FrameLayout) bindings[0];
        this.boundView0.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only 0x4 is enough, because executeBindings tests the masks 0x5 and 0x6
                // and 0x4 matches both, so every view is refreshed.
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
        // 36: item
        if (36 == variableId) {
            setItem((com.labs.merlinbirdid.model.SoundCallsItem) variable);
        }
        // 25: isMinimalMetadata
        else if (25 == variableId) {
            // Unboxing means a null value here throws NullPointerException.
            setIsMinimalMetadata((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.labs.merlinbirdid.model.SoundCallsItem Item) {
        this.mItem = Item;
        // The mask is shared with executeBindings, so setters and the snapshot taken there use the
        // same monitor.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }
    public void setIsMinimalMetadata(boolean IsMinimalMetadata) {
        this.mIsMinimalMetadata = IsMinimalMetadata;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the mask in one locked step means a setter that runs during this
        // pass sets a fresh bit and triggers a later rebind, instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.labs.merlinbirdid.model.SoundCallsItem item = mItem;
        java.lang.String itemDate = null;
        java.lang.String itemSoundCallTitle = null;
        java.lang.String itemLocation = null;
        int groupVisibility = 0;
        boolean isMinimalMetadata = mIsMinimalMetadata;

        // 0x5 covers the item or a full invalidation. After setIsMinimalMetadata alone the mask is
        // 0x2, so 0x2 & 0x5 is 0 and the item getters are skipped.
        if ((dirtyFlags & 0x5L) != 0) {



                // A null item leaves all three strings null.
                if (item != null) {
                    // read item.date
                    itemDate = item.getDate();
                    // read item.soundCallTitle
                    itemSoundCallTitle = item.getSoundCallTitle();
                    // read item.location
                    itemLocation = item.getLocation();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
                if (isMinimalMetadata) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }


                // read isMinimalMetadata ? View.GONE : View.VISIBLE
                groupVisibility = ((isMinimalMetadata) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Views are written in a second step, after all values are computed, using the same masks
        // as the reads.
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.date, itemDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.location, itemLocation);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, itemSoundCallTitle);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.group.setVisibility(groupVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): isMinimalMetadata
        flag 2 (0x4L): null
    flag mapping end*/
}
