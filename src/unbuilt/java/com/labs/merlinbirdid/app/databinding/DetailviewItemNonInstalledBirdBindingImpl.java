/*
 * Connects a layout made of three included layouts and six id'd views to two boolean variables,
 * isBotd and isBotdObserved. The static tables tell mapBindings which of ten slots each view or
 * include fills, and the constructor casts those slots into the superclass fields and invalidates
 * everything. Setters record a dirty bit under the object lock and request a rebind.
 * executeBindings later copies and clears the bits, pushes changed values into the actions include
 * and runs pending bindings on all three includes.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

public class DetailviewItemNonInstalledBirdBindingImpl extends DetailviewItemNonInstalledBirdBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Ten slots: slot 0 is the root LinearLayout, slots 1 to 3 hold the includes listed below
        // and slots 4 to 9 the views in sViewsWithIds; the same count is passed to mapBindings.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(10);
        // Declares that the view in slot 0 contains the three included layouts, placed in slots 1,
        // 2 and 3 in the listed order.
        sIncludes.setIncludes(0, 
            new String[] {"include_non_installed_bird_image_frame", "include_species_name_section", "include_id_result_card_actions"},
            new int[] {1, 2, 3},
            new int[] {com.labs.merlinbirdid.app.R.layout.include_non_installed_bird_image_frame,
                com.labs.merlinbirdid.app.R.layout.include_species_name_section,
                com.labs.merlinbirdid.app.R.layout.include_id_result_card_actions});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.labs.merlinbirdid.app.R.id.scientific_name, 4);
        sViewsWithIds.put(com.labs.merlinbirdid.app.R.id.tags, 5);
        sViewsWithIds.put(com.labs.merlinbirdid.app.R.id.tag_lifelist, 6);
        sViewsWithIds.put(com.labs.merlinbirdid.app.R.id.tag_uncommon, 7);
        sViewsWithIds.put(com.labs.merlinbirdid.app.R.id.tag_rare, 8);
        sViewsWithIds.put(com.labs.merlinbirdid.app.R.id.description, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Bits: 0x1, 0x2 and 0x4 mark changes in the image-frame, actions and name-section includes,
     * 0x8 isBotd, 0x10 isBotdObserved and 0x20 a full invalidation; the constructor's
     * invalidateAll replaces the initial -1 with 0x20.
     */
    private long mDirtyFlags = -1;

    public DetailviewItemNonInstalledBirdBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private DetailviewItemNonInstalledBirdBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 matches the local field ids 0 to 2 handled in onFieldChange, one per included
        // binding; the slots cast here must match the indexes set in the static tables.
        super(bindingComponent, root, 3
            , (android.widget.TextView) bindings[9]
            , (com.labs.merlinbirdid.app.databinding.IncludeIdResultCardActionsBinding) bindings[3]
            , (com.labs.merlinbirdid.app.databinding.IncludeSpeciesNameSectionBinding) bindings[2]
            , (com.labs.merlinbirdid.app.databinding.IncludeNonInstalledBirdImageFrameBinding) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[5]
            );
        setContainedBinding(this.includeActions);
        setContainedBinding(this.includeBirdNameSection);
        setContainedBinding(this.includeNonInstalledBirdImageFrame);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than or-ing 0x20 drops the other bits, which loses nothing
                // since 0x20 alone triggers both pushes in executeBindings.
                mDirtyFlags = 0x20L;
        }
        includeNonInstalledBirdImageFrame.invalidateAll();
        includeBirdNameSection.invalidateAll();
        includeActions.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includeNonInstalledBirdImageFrame.hasPendingBindings()) {
            return true;
        }
        if (includeBirdNameSection.hasPendingBindings()) {
            return true;
        }
        if (includeActions.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // An id other than 21 or 22 leaves the value unset and returns false; the (boolean) casts
        // unbox the Object, so a null throws NullPointerException.
        if (21 == variableId) {
            setIsBotd((boolean) variable);
        }
        else if (22 == variableId) {
            setIsBotdObserved((boolean) variable);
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
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    @Override
    public void setIsBotdObserved(boolean IsBotdObserved) {
        this.mIsBotdObserved = IsBotdObserved;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        includeNonInstalledBirdImageFrame.setLifecycleOwner(lifecycleOwner);
        includeBirdNameSection.setLifecycleOwner(lifecycleOwner);
        includeActions.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeNonInstalledBirdImageFrame((com.labs.merlinbirdid.app.databinding.IncludeNonInstalledBirdImageFrameBinding) object, fieldId);
            case 1 :
                return onChangeIncludeActions((com.labs.merlinbirdid.app.databinding.IncludeIdResultCardActionsBinding) object, fieldId);
            case 2 :
                return onChangeIncludeBirdNameSection((com.labs.merlinbirdid.app.databinding.IncludeSpeciesNameSectionBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeNonInstalledBirdImageFrame(com.labs.merlinbirdid.app.databinding.IncludeNonInstalledBirdImageFrameBinding IncludeNonInstalledBirdImageFrame, int fieldId) {
        // Only a change of the whole include (BR._all) is recorded, by setting its bit and
        // returning true; other field ids return false.
        if (fieldId == com.labs.merlinbirdid.app.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeActions(com.labs.merlinbirdid.app.databinding.IncludeIdResultCardActionsBinding IncludeActions, int fieldId) {
        if (fieldId == com.labs.merlinbirdid.app.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeBirdNameSection(com.labs.merlinbirdid.app.databinding.IncludeSpeciesNameSectionBinding IncludeBirdNameSection, int fieldId) {
        if (fieldId == com.labs.merlinbirdid.app.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock means a setter that runs during this pass
        // sets a fresh bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isBotd = mIsBotd;
        boolean isBotdObserved = mIsBotdObserved;
        // 0x28 is 0x8 or 0x20: after only setIsBotd the flags are 0x8, which passes this test but
        // not the 0x30 one, so only isBotd is pushed.
        if ((dirtyFlags & 0x28L) != 0) {
            this.includeActions.setIsBotd(isBotd);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            this.includeActions.setIsBotdObserved(isBotdObserved);
        }
        // Include bits 0x1 to 0x4 cause no push here; the includes are updated by these
        // executeBindingsOn calls, which run on every pass.
        executeBindingsOn(includeNonInstalledBirdImageFrame);
        executeBindingsOn(includeBirdNameSection);
        executeBindingsOn(includeActions);
    }
}
