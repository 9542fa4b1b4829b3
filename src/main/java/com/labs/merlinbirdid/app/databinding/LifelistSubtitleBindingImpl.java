/*
 * Binds two inputs, a species count and a search flag, to a single subtitle TextView, and redraws
 * only what changed. Each setter stores its value, sets a dirty bit (0x1 for count, 0x2 for
 * search) and requests a rebind. executeBindings later copies the bits and clears them under the
 * object lock. It then rewrites the text when the count bit is set and the visibility when the
 * search bit is set. invalidateAll sets 0x4, which is inside both the 0x5 and 0x6 masks, so the
 * pass it triggers from the constructor writes both text and visibility.
 */
package com.labs.merlinbirdid.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.labs.merlinbirdid.app.R;

public class LifelistSubtitleBindingImpl extends LifelistSubtitleBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Starting at -1 sets every bit, so hasPendingBindings reports true until the constructor's
     * invalidateAll narrows the flags to 0x4.
     */
    private long mDirtyFlags = -1L;

    public LifelistSubtitleBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 1 asks mapBindings for a single slot; index 0 is the root TextView, which
        // the private constructor uses as subtitle. There are no includes and no extra ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private LifelistSubtitleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[0]
            );
        // The subtitle's tag is cleared before setRootTag ties the root view to this binding.
        // invalidateAll must run last so the first rebind sees the fields already assigned.
        this.subtitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assignment replaces any bits already set rather than OR-ing into them. That
                // is harmless, because 0x4 alone already selects both the text branch and the
                // visibility branch in executeBindings.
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
        // Ids 5 and 30 are the same ids that setCount and setIsSearch pass to
        // notifyPropertyChanged. Any other id returns false, telling the caller the variable does
        // not belong to this layout. A null value fails when it is unboxed to int or boolean.
        if (5 == variableId) {
            setCount((Integer) variable);
        }
        else if (30 == variableId) {
            setIsSearch((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCount(int Count) {
        this.mCount = Count;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setIsSearch(boolean IsSearch) {
        this.mIsSearch = IsSearch;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are read and zeroed inside one lock. A setter that runs during this pass
        // therefore marks its bit for the next pass instead of losing it.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int count = mCount;
        boolean isSearch = mIsSearch;
        boolean countGreaterThanZero = false;
        String subtitleText = null;
        String lifelistSubtitle = null;
        int isSearchViewGONEViewVISIBLE = 0;

        // Worked example: setCount(3) sets 0x1, and 0x1 & 0x5 is nonzero, so countGreaterThanZero
        // becomes true and 0x10 is added, which selects the formatted string later. With
        // setCount(0) the else branch runs and the prompt string is used instead.
        if ((dirtyFlags & 0x5L) != 0) {
            countGreaterThanZero = count > 0;
            if ((dirtyFlags & 0x5L) != 0) {
                if(countGreaterThanZero) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
        }
        // A true isSearch resolves to View.GONE, hiding the subtitle; false resolves to
        // View.VISIBLE. This branch runs only when the search bit or the full-invalidation bit is
        // set.
        if ((dirtyFlags & 0x6L) != 0) {
        
            if((dirtyFlags & 0x6L) != 0) {
                if(isSearch) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                if(isSearch) {
                        isSearchViewGONEViewVISIBLE = View.GONE;
                }
                else {
                        isSearchViewGONEViewVISIBLE = View.VISIBLE;
                }
        }
        if ((dirtyFlags & 0x10L) != 0) {
                    // The count is passed as the format argument of lifelist_subtitle. This lookup
                    // happens only when the count is above zero.
                    lifelistSubtitle = subtitle.getResources().getString(R.string.lifelist_subtitle, count);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // Empty lifelist shows a prompt instead of the species count
            subtitleText = countGreaterThanZero ? lifelistSubtitle : subtitle.getResources().getString(R.string.add_your_first_species);
        }

        if ((dirtyFlags & 0x5L) != 0) {
            // The text is written only when the count bit or the full-invalidation bit is set, so
            // toggling search alone leaves the current text unchanged.
            TextViewBindingAdapter.setText(this.subtitle, subtitleText);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Visibility is updated independently of the text. Hiding the subtitle during a search
            // keeps whatever text it last had.
            this.subtitle.setVisibility(isSearchViewGONEViewVISIBLE);
        }
    }
}
