/*
 * Keeps the isBotd flag in step with the item's views. setIsBotd records the value and sets dirty
 * bit 0x1, invalidateAll sets bit 0x2, and both ask the library to rebind. executeBindings then
 * takes and clears the bits under the lock and, if either was set, shows or hides botdLabel and
 * swaps the container background. The dirty bits are the state shared between the setters and the
 * rebind pass.
 */
package com.labs.merlinbirdid.app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.google.android.material.imageview.ShapeableImageView;
import com.labs.merlinbirdid.app.R;

public class BirdResultsListItemBindingImpl extends BirdResultsListItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the ids of views found by id to their slots in the bindings array. Slots 0 and 1,
        // the root and botdLabel, are not listed and are found by their tags instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.thumbnail, 2);
        sViewsWithIds.put(R.id.common_name, 3);
        sViewsWithIds.put(R.id.scientific_name, 4);
    }

    public BirdResultsListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private BirdResultsListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order is 0 root container, 1 botdLabel, 2 thumbnail, 3 commonName, 4
        // scientificName, matching the five slots requested from mapBindings. The casts must match
        // these slots.
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (TextView) bindings[3]
            , (LinearLayout) bindings[0]
            , (TextView) bindings[4]
            , (ShapeableImageView) bindings[2]
            );
        this.botdLabel.setTag(null);
        this.itemContainer.setTag(null);
        setRootTag(root);
        // Forces a first full bind so the views reflect the default isBotd of false.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the bits rather than ORing them in, so a pending isBotd bit is dropped.
                // executeBindings treats 0x2 alone as enough to redo every view.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 14 belongs to this layout. Other ids return false so a generic caller
        // can tell the variable was not taken, and a null for id 14 throws when unboxed.
        if (14 == variableId) {
            setIsBotd((Boolean) variable);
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
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of property 14, then schedules a rebind. The views change only when
        // executeBindings runs.
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and resets the bits under the lock, so a setter running during this pass sets
        // a fresh bit and leaves a rebind pending.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isBotd = mIsBotd;
        int botdLabelVisibility = 0;
        Drawable itemContainerBackground = null;

        if ((dirtyFlags & 0x3L) != 0) {
                if ((dirtyFlags & 0x3L) != 0) {
                    if(isBotd) {
                            dirtyFlags |= 0x28L;
                    }
                    else {
                            dirtyFlags |= 0x14L;
                    }
                }

            // For example, isBotd true gives VISIBLE and the botd selector background. false gives
            // GONE, which also removes the label from layout, and the plain selector.
            botdLabelVisibility = ((isBotd) ? (View.VISIBLE) : (View.GONE));

            if (isBotd) {
                    itemContainerBackground = AppCompatResources.getDrawable(itemContainer.getContext(), R.drawable.list_item_background_color_selector_botd);
            } else {
                    itemContainerBackground = AppCompatResources.getDrawable(itemContainer.getContext(), R.drawable.list_item_background_color_selector);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // mIsBotd ? View.VISIBLE : View.GONE
            this.botdLabel.setVisibility(botdLabelVisibility);
            // mIsBotd ? @drawable/list_item_background_color_selector_botd : @drawable/list_item_background_color_selector
            ViewBindingAdapter.setBackground(this.itemContainer, itemContainerBackground);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isBotd
        flag 1 (0x2L): null
    flag mapping end*/
}
