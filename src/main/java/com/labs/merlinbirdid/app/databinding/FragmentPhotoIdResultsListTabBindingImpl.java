/*
 * Implements the list-tab binding by relaying its dto and no-matches flag into the included footer
 * binding. The constructor maps the root scroll view, an inner LinearLayout, the footer and the
 * results list into four slots, makes this binding the footer's container and invalidates it. Each
 * setter stores its value, ORs one bit into mDirtyFlags and requests a rebind. executeBindings
 * snapshots and clears those bits, forwards whichever values changed, then executes the footer's
 * own bindings. Footer changes set bit 0x1, which no forwarding mask includes, so they only lead
 * to the footer's bindings being executed.
 */
package com.labs.merlinbirdid.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.labs.merlinbirdid.app.R;

public class FragmentPhotoIdResultsListTabBindingImpl extends FragmentPhotoIdResultsListTabBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root NestedScrollView, 1 the LinearLayout wrapping the include, 2 the
        // footer binding and 3 the results list. The include hangs off parent slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(1, 
            new String[] {"falke_photo_id_results_cant_find_bird"},
            new int[] {2},
            new int[] {R.layout.falke_photo_id_results_cant_find_bird});
        sViewsWithIds = new android.util.SparseIntArray();
        // results has an id but no expression, so it is mapped by id alone into slot 3.
        sViewsWithIds.put(R.id.results, 3);
    }
    /**
     * The LinearLayout around the footer include; it is kept only so its binding tag can be
     * cleared.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public FragmentPhotoIdResultsListTabBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentPhotoIdResultsListTabBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is tracked, slot 0, which is the footer binding that onFieldChange
        // handles.
        super(bindingComponent, root, 1
            , (com.labs.merlinbirdid.app.databinding.FalkePhotoIdResultsCantFindBirdBinding) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (androidx.core.widget.NestedScrollView) bindings[0]
            );
        // Registers this binding as the footer's container, so the footer's bindings run from this
        // binding's executeBindings.
        setContainedBinding(this.footerSection);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        // The tags served only to let mapBindings find these views, so they are cleared now.
        this.mboundView1.setTag(null);
        this.scrollView.setTag(null);
        setRootTag(root);
        // Forces a first pass that pushes the initial values into the footer even when no setter
        // is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the all-fields bit. Since 0x8 & 0xa and 0x8 & 0xc are both non-zero, the
                // next pass forwards both dto and noMatchesReported.
                mDirtyFlags = 0x8L;
        }
        // The footer is invalidated too, because its bindings are executed within this binding's
        // pass.
        footerSection.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True if any local bit is set or if the footer reports pending work; the footer check
        // runs outside the lock.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (footerSection.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 9 and 42 match the ids the setters pass to notifyPropertyChanged. Any other id yields
        // false, so the caller knows the variable was not accepted.
        if (9 == variableId) {
            setDto((com.labs.merlinbirdid.swarovski.falke.photoid.ui.FalkePhotoIdResultsUiAdapter.UiDto) variable);
        }
        else if (42 == variableId) {
            // Unboxing cast: passing null under id 42 throws NullPointerException.
            setNoMatchesReported((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDto(@Nullable com.labs.merlinbirdid.swarovski.falke.photoid.ui.FalkePhotoIdResultsUiAdapter.UiDto Dto) {
        // The value is stored before the dirty bit is set, and executeBindings reads it only after
        // clearing the flags, so it sees this value.
        this.mDto = Dto;
        synchronized(this) {
            // Bit 0x2 lies only inside mask 0xa, so updating the dto does not resend
            // noMatchesReported.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setNoMatchesReported(boolean NoMatchesReported) {
        this.mNoMatchesReported = NoMatchesReported;
        synchronized(this) {
            // Bit 0x4 lies only inside mask 0xc. With flags 0x4, 0x4 & 0xa = 0 and 0x4 & 0xc =
            // 0x4, so only the flag goes to the footer.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        footerSection.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the footer, is observed; any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeFooterSection((com.labs.merlinbirdid.app.databinding.FalkePhotoIdResultsCantFindBirdBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFooterSection(com.labs.merlinbirdid.app.databinding.FalkePhotoIdResultsCantFindBirdBinding FooterSection, int fieldId) {
        // Only field id 0 from the footer marks it dirty; any other id returns false and requests
        // nothing.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing under the lock means a setter racing with this pass sets new bits
        // and triggers another pass instead of being dropped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.labs.merlinbirdid.swarovski.falke.photoid.ui.FalkePhotoIdResultsUiAdapter.UiDto dto = mDto;
        boolean noMatchesReported = mNoMatchesReported;
        // 0xa is the dto bit 0x2 plus the all-fields bit 0x8.
        if ((dirtyFlags & 0xaL) != 0) {
            this.footerSection.setDto(dto);
        }
        // 0xc is the noMatchesReported bit 0x4 plus the all-fields bit 0x8.
        if ((dirtyFlags & 0xcL) != 0) {
            this.footerSection.setNoMatchesReported(noMatchesReported);
        }
        // Executes the footer's pending bindings now, so it shows the just-set values in the same
        // pass.
        executeBindingsOn(footerSection);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): footerSection
        flag 1 (0x2L): dto
        flag 2 (0x4L): noMatchesReported
        flag 3 (0x8L): null
    flag mapping end*/
}
