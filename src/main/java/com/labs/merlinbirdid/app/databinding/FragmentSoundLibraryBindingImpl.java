/*
 * Concrete binding that turns five state values into view updates for the sound library screen:
 * whether the search field or the select-all row is shown, whether the progress bar and the
 * empty-list text are visible, the select-all label and check state, and the toolbar title. Each
 * setter stores its value, sets its own bit in mDirtyFlags and requests a rebind; executeBindings
 * then reads and clears all bits at once and recomputes only the view properties whose inputs
 * changed. mDirtyFlags is the state shared between the setters and executeBindings, and each
 * access to it synchronizes on this.
 */
package com.labs.merlinbirdid.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.labs.merlinbirdid.app.R;

public class FragmentSoundLibraryBindingImpl extends FragmentSoundLibraryBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only library_items is listed by id, at slot 7 of the array mapBindings returns; slots 0
        // to 6 are filled by mapBindings from the layout itself.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.library_items, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentSoundLibraryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and returns an array of 8 views whose indexes match the casts
        // in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentSoundLibraryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because no observable fields are tracked, which matches
        // onFieldChange returning false.
        super(bindingComponent, root, 0
            , (com.google.android.material.checkbox.MaterialCheckBox) bindings[5]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (com.google.android.material.progressindicator.LinearProgressIndicator) bindings[2]
            , (androidx.appcompat.widget.SearchView) bindings[3]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            );
        // Clearing the tags on each mapped view removes the values that were present when
        // mapBindings walked the layout, so those views carry no tag afterwards.
        this.checkAll.setTag(null);
        this.checkAllContainer.setTag(null);
        this.emptyList.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progress.setTag(null);
        this.searchView.setTag(null);
        this.toolbar.setTag(null);
        // setRootTag records this binding on the root so it can be found from that view;
        // invalidateAll then schedules the first full pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is the invalidate-all bit: every mask tested in executeBindings includes
                // it, so the first pass computes every view property. It also replaces the
                // all-ones starting value.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit left set, from a setter or from invalidateAll, means executeBindings still
            // has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The ids are the same ones the setters pass to notifyPropertyChanged; the casts unbox, so
        // a null or wrongly typed value throws instead of returning false, and false comes only
        // from an id not listed here.
        if (32 == variableId) {
            setIsSelectMode((boolean) variable);
        }
        else if (31 == variableId) {
            setIsSearchMode((boolean) variable);
        }
        else if (6 == variableId) {
            setCountSelected((int) variable);
        }
        else if (28 == variableId) {
            setIsProgress((boolean) variable);
        }
        else if (60 == variableId) {
            setTotalItemCount((int) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsSelectMode(boolean IsSelectMode) {
        // The field is written before the bit is set, so the pass that sees the bit also sees the
        // new value.
        this.mIsSelectMode = IsSelectMode;
        synchronized(this) {
            // Bits per setter: 0x1 select mode, 0x2 search mode, 0x4 count selected, 0x8 progress,
            // 0x10 total item count.
            mDirtyFlags |= 0x1L;
        }
        // notifyPropertyChanged informs registered property listeners; requestRebind schedules
        // executeBindings rather than updating views here.
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    @Override
    public void setIsSearchMode(boolean IsSearchMode) {
        this.mIsSearchMode = IsSearchMode;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }
    @Override
    public void setCountSelected(int CountSelected) {
        this.mCountSelected = CountSelected;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setIsProgress(boolean IsProgress) {
        this.mIsProgress = IsProgress;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    @Override
    public void setTotalItemCount(int TotalItemCount) {
        this.mTotalItemCount = TotalItemCount;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false reports that no observed field changed, since this binding observes
        // none.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying then zeroing under the lock lets a setter called during the pass mark its
            // bit for the next pass instead of having it cleared.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isSelectMode = mIsSelectMode;
        boolean isSearchMode = mIsSearchMode;
        int countSelected = mCountSelected;
        boolean isProgress = mIsProgress;
        int totalItemCount = mTotalItemCount;
        java.lang.String quantity = null;
        int isSelectModeViewGONEViewVISIBLE = 0;
        boolean isItemsEmpty = false;
        boolean notSearchMode = false;
        int isSelectModeViewVISIBLEViewGONE = 0;
        boolean countSelectedTotalItemCount = false;
        int isProgressViewVISIBLEViewGONE = 0;
        boolean isItemsEmptyNotSearchMode = false;
        int isItemsEmptyNotSearchModeViewVISIBLEViewGONE = 0;
        java.lang.String checkAllV = null;

        // 0x21 is select mode or invalidate-all. The bits from 0x40 upward only record which
        // branch was taken; of them, only 0x2000 is tested later.
        if ((dirtyFlags & 0x21L) != 0) {
                if (isSelectMode) {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x400L;
                }
            // read isSelectMode ? View.GONE : View.VISIBLE
            isSelectModeViewGONEViewVISIBLE = ((isSelectMode) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            // read isSelectMode ? View.VISIBLE : View.GONE
            isSelectModeViewVISIBLEViewGONE = ((isSelectMode) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // 0x28 is progress or invalidate-all.
        if ((dirtyFlags & 0x28L) != 0) {
                if (isProgress) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            // read isProgress ? View.VISIBLE : View.GONE
            isProgressViewVISIBLEViewGONE = ((isProgress) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // 0x36 covers search mode, count, total and invalidate-all; the inner masks narrow it to
        // 0x32 for the empty check, 0x34 for the select-all state and 0x30 for the title.
        if ((dirtyFlags & 0x36L) != 0) {
            if ((dirtyFlags & 0x32L) != 0) {
                // read totalItemCount <= 0
                isItemsEmpty = (totalItemCount) <= (0);
                // A negative total also counts as empty. Bit 0x2000 is set only when the list is
                // empty, and it gates the search-mode read below.
                if(isItemsEmpty) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            // With count 5 and total 5 the box is checked and labelled unselect_all; with count 2
            // and total 5 it is unchecked with select_all; count 0 and total 0 are also equal, so
            // the label is unselect_all.
            if ((dirtyFlags & 0x34L) != 0) {
                // read countSelected == totalItemCount
                countSelectedTotalItemCount = (countSelected) == (totalItemCount);
                if(countSelectedTotalItemCount) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
                // read countSelected == totalItemCount ? @string/unselect_all : @string/select_all
                checkAllV = ((countSelectedTotalItemCount) ? (checkAll.getResources().getString(R.string.unselect_all)) : (checkAll.getResources().getString(R.string.select_all)));
            }
            if ((dirtyFlags & 0x30L) != 0) {
                // The plural form is chosen by totalItemCount, and the same number fills both
                // format arguments; a total of 1 picks the one form and 4 the other form in
                // English.
                quantity = toolbar.getResources().getQuantityString(R.plurals.sound_library_title_plurals, totalItemCount, totalItemCount, totalItemCount);
            }
        }
        // When the list is not empty, notSearchMode stays false, which is harmless because the
        // combination below only reads it when isItemsEmpty is true.
        if ((dirtyFlags & 0x2000L) != 0) {
                // read !isSearchMode
                notSearchMode = !isSearchMode;
        }
        // Total 0 and not searching shows the empty text; total 0 while searching hides it; total
        // 3 hides it whatever the search mode.
        if ((dirtyFlags & 0x32L) != 0) {
                // read (totalItemCount <= 0) && !isSearchMode
                isItemsEmptyNotSearchMode = ((isItemsEmpty) ? (notSearchMode) : (false));
                if(isItemsEmptyNotSearchMode) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            // read ((totalItemCount <= 0) && !isSearchMode) ? View.VISIBLE : View.GONE
            isItemsEmptyNotSearchModeViewVISIBLEViewGONE = ((isItemsEmptyNotSearchMode) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        if ((dirtyFlags & 0x34L) != 0) {
            // The view writes come after all values are computed, and each write is guarded by the
            // same mask that computed its value.
            TextViewBindingAdapter.setText(this.checkAll, checkAllV);
            CompoundButtonBindingAdapter.setChecked(this.checkAll, countSelectedTotalItemCount);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            // The select-all row and the search field take opposite visibilities, so exactly one
            // of them is shown.
            this.checkAllContainer.setVisibility(isSelectModeViewVISIBLEViewGONE);
            this.searchView.setVisibility(isSelectModeViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            this.emptyList.setVisibility(isItemsEmptyNotSearchModeViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            this.progress.setVisibility(isProgressViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            // The title is rewritten only when the total changes or everything is invalidated.
            this.toolbar.setTitle(quantity);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
