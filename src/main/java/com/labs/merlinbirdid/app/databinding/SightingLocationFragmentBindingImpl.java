/*
 * Concrete binding for the sighting location screen: it resolves the layout's views into a 17-slot
 * array, hands them to the abstract parent, and keeps a bit set of dirty flags that decides what
 * executeBindings pushes on the next pass. Setting the site or the summary sets one flag and
 * schedules a rebind. executeBindings then forwards the site to the name card and the summary to
 * the save card, and runs both cards' own pending bindings. Invalidation, pending checks and the
 * lifecycle owner are passed on to both included bindings.
 */
package com.labs.merlinbirdid.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.labs.merlinbirdid.app.R;

public class SightingLocationFragmentBindingImpl extends SightingLocationFragmentBinding {

    /**
     * Describes the two layouts included under slot 0, the root; their bindings land in slots 1
     * and 2 of the array.
     */
    @Nullable
    private static final IncludedLayouts sIncludes;
    /**
     * Maps each view id that carries no binding expression to its array slot; for example
     * R.id.bubble goes to 7, which the private constructor casts to ConstraintLayout.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Seventeen slots: 0 for the root, 1 and 2 for the includes, and 3 to 16 for the ids
        // below.
        sIncludes = new IncludedLayouts(17);
        sIncludes.setIncludes(0, 
            new String[] {"save_sighting_confirmation_card", "sighting_location_name_card"},
            new int[] {1, 2},
            new int[] {com.labs.merlinbirdid.app.R.layout.save_sighting_confirmation_card,
                com.labs.merlinbirdid.app.R.layout.sighting_location_name_card});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.icon_close, 3);
        sViewsWithIds.put(R.id.screen_title, 4);
        sViewsWithIds.put(R.id.search, 5);
        sViewsWithIds.put(R.id.map_container, 6);
        sViewsWithIds.put(R.id.bubble, 7);
        sViewsWithIds.put(R.id.guideline_center_map, 8);
        sViewsWithIds.put(R.id.bubble_view, 9);
        sViewsWithIds.put(R.id.choose_location_hint, 10);
        sViewsWithIds.put(R.id.fab_my_location, 11);
        sViewsWithIds.put(R.id.cards, 12);
        sViewsWithIds.put(R.id.disable_map, 13);
        sViewsWithIds.put(R.id.progress, 14);
        sViewsWithIds.put(R.id.progressBar2, 15);
        sViewsWithIds.put(R.id.progress_message, 16);
    }

    public SightingLocationFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // mapBindings fills the array that the private constructor unpacks; the count of 17 has to
        // cover the highest slot, 16.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private SightingLocationFragmentBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Two observable local fields, slots 0 and 1, which onFieldChange maps to the name card
        // and the save card.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (com.labs.merlinbirdid.widget.BirdBubbleView) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (android.widget.TextView) bindings[10]
            , (android.widget.FrameLayout) bindings[13]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[11]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (android.widget.ImageView) bindings[3]
            , (com.labs.merlinbirdid.app.databinding.SightingLocationNameCardBinding) bindings[2]
            , (com.labs.merlinbirdid.app.databinding.SaveSightingConfirmationCardBinding) bindings[1]
            , (androidx.fragment.app.FragmentContainerView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (com.google.android.material.progressindicator.CircularProgressIndicator) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[4]
            , (androidx.appcompat.widget.SearchView) bindings[5]
            );
        // Ties each included card binding to this one so it is rebound as part of this binding.
        setContainedBinding(this.includeLocationNameCard);
        setContainedBinding(this.includeSaveCard);
        // Clears the root view's tag after mapping, then tags the root with this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Starts with everything pending so the first pass pushes the initial site and summary,
        // even when both are still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the catch-all flag; both masks in executeBindings include it, so a full
                // invalidation pushes both values.
                mDirtyFlags = 0x10L;
        }
        includeSaveCard.invalidateAll();
        includeLocationNameCard.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work if this binding has any flag set or if either card still has work
        // of its own.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includeSaveCard.hasPendingBindings()) {
            return true;
        }
        if (includeLocationNameCard.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 49 goes to setSite and id 48 to setSightingSummary; any other id returns false to
        // show the variable is not handled here, and a value of the wrong type fails the cast.
        if (49 == variableId) {
            setSite((com.labs.merlinbirdid.app.savebird.location.model.SightingLocation) variable);
        }
        else if (48 == variableId) {
            setSightingSummary((com.labs.merlinbirdid.app.savebird.location.model.SightingSummary) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets flag 0x4 under the lock because executeBindings reads and clears the flags under the
     * same lock, then notifies observers of property 49 and schedules a rebind instead of binding
     * at once.
     */
    public void setSite(@Nullable com.labs.merlinbirdid.app.savebird.location.model.SightingLocation Site) {
        this.mSite = Site;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }
    /**
     * Same pattern as setSite, using flag 0x8 and property 48.
     */
    public void setSightingSummary(@Nullable com.labs.merlinbirdid.app.savebird.location.model.SightingSummary SightingSummary) {
        this.mSightingSummary = SightingSummary;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passes the owner on so both cards observe lifecycle-aware data under the same owner as
        // this binding.
        super.setLifecycleOwner(lifecycleOwner);
        includeSaveCard.setLifecycleOwner(lifecycleOwner);
        includeLocationNameCard.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeLocationNameCard((com.labs.merlinbirdid.app.databinding.SightingLocationNameCardBinding) object, fieldId);
            case 1 :
                return onChangeIncludeSaveCard((com.labs.merlinbirdid.app.databinding.SaveSightingConfirmationCardBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeLocationNameCard(com.labs.merlinbirdid.app.databinding.SightingLocationNameCardBinding IncludeLocationNameCard, int fieldId) {
        // Only field id 0 of the card marks it dirty; returning true reports that the change
        // affects this binding.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeSaveCard(com.labs.merlinbirdid.app.databinding.SaveSightingConfirmationCardBinding IncludeSaveCard, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot and resets the flags in one locked step, so a setter called while
        // bindings run sets a fresh flag for the following pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.labs.merlinbirdid.app.savebird.location.model.SightingLocation site = mSite;
        com.labs.merlinbirdid.app.savebird.location.model.SightingSummary sightingSummary = mSightingSummary;

        // 0x14 means site (0x4) or full invalidation (0x10). After only setSite the flags are 0x4,
        // so this branch runs and the 0x18 branch below does not.
        if ((dirtyFlags & 0x14L) != 0) {
            this.includeLocationNameCard.setSite(site);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            this.includeSaveCard.setSummary(sightingSummary);
        }
        // Runs the cards' own pending bindings in this same pass, after their inputs have been set
        // above.
        executeBindingsOn(includeSaveCard);
        executeBindingsOn(includeLocationNameCard);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includeLocationNameCard
        flag 1 (0x2L): includeSaveCard
        flag 2 (0x4L): site
        flag 3 (0x8L): sightingSummary
        flag 4 (0x10L): null
    flag mapping end*/
}
