/*
 * Binds the section shown when no bird matched: a root LinearLayout with a report button, a
 * follow-up text view and an included edit-parameters layout. Each setter stores its value, sets a
 * dirty bit under the object's lock and requests a rebind. executeBindings later takes and clears
 * the bits, derives button text and visibilities, and pushes dto values down into the nested
 * binding. The nested binding is invalidated, checked for pending work, given the lifecycle owner
 * and executed along with this one, so both refresh together.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.labs.merlinbirdid.app.R;

public class FalkePhotoIdResultsCantFindBirdBindingImpl extends FalkePhotoIdResultsCantFindBirdBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Six view slots are filled by mapBindings; slot 0, the root, includes the edit-parameters
        // layout, and the binding for that layout lands in slot 3.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"falke_photo_id_results_edit_params"},
            new int[] {3},
            new int[] {R.layout.falke_photo_id_results_edit_params});
        // Views with ids but no expressions are still found by id and put in slots 4 and 5, which
        // the constructor passes on as the last two text views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_report_no_matches_title, 4);
        sViewsWithIds.put(R.id.tv_merlin_accuracy, 5);
    }
    /**
     * Root view in slot 0; executeBindings sets its visibility from dto.croppingEnabled.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FalkePhotoIdResultsCantFindBirdBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and returns an array indexed by the slot
        // numbers set up in the static block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FalkePhotoIdResultsCantFindBirdBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; field 0 is editDataSection, whose changes
        // come back through onFieldChange.
        super(bindingComponent, root, 1
            , (com.google.android.material.button.MaterialButton) bindings[2]
            , (com.labs.merlinbirdid.app.databinding.FalkePhotoIdResultsEditParamsBinding) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        // Clears the tags that mapBindings used to find these views, since the views are now held
        // in fields.
        this.btnReportNoMatches.setTag(null);
        // Registers the included binding as a child, so its changes reach this binding as local
        // field 0.
        setContainedBinding(this.editDataSection);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvAfterReportNoMatches.setTag(null);
        setRootTag(root);
        // Sets the invalidate-all bit so the first binding pass writes every view; this replaces
        // the all-ones starting value of mDirtyFlags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x8 alone falls inside both masks used in
                // executeBindings (0xa and 0xc), so every expression is recomputed.
                mDirtyFlags = 0x8L;
        }
        // The nested binding is invalidated too, so its views refresh in the same pass.
        editDataSection.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included layout counts as pending here, because executeBindings runs
        // it.
        if (editDataSection.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id other than 9 or 42, so the caller can tell that this layout has
        // no such variable.
        boolean variableSet = true;
        // 9: dto, 42: noMatchesReported
        if (9 == variableId) {
            setDto((com.labs.merlinbirdid.swarovski.falke.photoid.ui.FalkePhotoIdResultsUiAdapter.UiDto) variable);
        }
        else if (42 == variableId) {
            // Unboxing the Object to boolean throws NullPointerException if variable is null, so
            // callers must pass a Boolean.
            setNoMatchesReported((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDto(@Nullable com.labs.merlinbirdid.swarovski.falke.photoid.ui.FalkePhotoIdResultsUiAdapter.UiDto Dto) {
        this.mDto = Dto;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Observers of property 9 are notified at once, but the views change only when
        // executeBindings runs after the rebind request.
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setNoMatchesReported(boolean NoMatchesReported) {
        this.mNoMatchesReported = NoMatchesReported;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included binding observes with the same lifecycle owner as this one.
        this.editDataSection.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Only local field 0 exists; any other id returns false and no rebind follows.
            case 0 :
                return onChangeEditDataSection((com.labs.merlinbirdid.app.databinding.FalkePhotoIdResultsEditParamsBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEditDataSection(com.labs.merlinbirdid.app.databinding.FalkePhotoIdResultsEditParamsBinding EditDataSection, int fieldId) {
        // Only a whole-object change (field id 0) of the included binding sets bit 0x1; changes to
        // its single properties return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and reset under the lock, so a setter called during this pass marks a
        // new round instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.labs.merlinbirdid.swarovski.falke.photoid.ui.FalkePhotoIdResultsUiAdapter.UiDto dto = mDto;
        boolean noMatchesReported = mNoMatchesReported;
        int tvAfterReportNoMatchesVISIBILITY = 0;
        java.lang.String btnReportNoMatchesandroidStringReportNoMatchesAndroidStringThankYou = null;
        int dtoCroppingEnabledandroidVisibilityGoneandroidVisibilityVisible = 0;
        int dtoNumItems = 0;
        boolean dtoCroppingEnabled = false;

        // 0xa is dto (0x2) or invalidate-all (0x8).
        if ((dirtyFlags & 0xaL) != 0) {



                // A null dto leaves numItems at 0 and croppingEnabled false, so the root view
                // becomes GONE and the nested layout gets a count of 0.
                if (dto != null) {
                    // read dto.numItems
                    dtoNumItems = dto.getNumItems();
                    // read dto.croppingEnabled
                    dtoCroppingEnabled = dto.isCroppingEnabled();
                }
            if((dirtyFlags & 0xaL) != 0) {
                if(dtoCroppingEnabled) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
                // read dto.croppingEnabled ? View.VISIBLE : View.GONE
                dtoCroppingEnabledandroidVisibilityGoneandroidVisibilityVisible = ((dtoCroppingEnabled) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // 0xc is noMatchesReported (0x4) or invalidate-all. Example: true gives the button the
        // thank_you text and shows tvAfterReportNoMatches; false gives report_no_matches and sets
        // it GONE.
        if ((dirtyFlags & 0xcL) != 0) {
            if((dirtyFlags & 0xcL) != 0) {
                if(noMatchesReported) {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x40L;
                }
            }
                // read noMatchesReported ? @string/thank_you : @string/report_no_matches
                btnReportNoMatchesandroidStringReportNoMatchesAndroidStringThankYou = ((noMatchesReported) ? (btnReportNoMatches.getResources().getString(R.string.thank_you)) : (btnReportNoMatches.getResources().getString(R.string.report_no_matches)));
                // read noMatchesReported ? View.VISIBLE : View.GONE
                tvAfterReportNoMatchesVISIBILITY = ((noMatchesReported) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0xcL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnReportNoMatches, btnReportNoMatchesandroidStringReportNoMatchesAndroidStringThankYou);
            this.tvAfterReportNoMatches.setVisibility(tvAfterReportNoMatchesVISIBILITY);
        }
        // The item count and the dto go to the included layout, whose own setters mark its dirty
        // bits and request its rebind.
        if ((dirtyFlags & 0xaL) != 0) {

            this.editDataSection.setNumItems(dtoNumItems);
            this.editDataSection.setDto(dto);
            this.mboundView0.setVisibility(dtoCroppingEnabledandroidVisibilityGoneandroidVisibilityVisible);
        }
        // Runs the included binding's pending work now, after its variables were set above, so
        // child and parent update in one pass.
        executeBindingsOn(editDataSection);
    }
    // dirty flag bits: 0x1 editDataSection, 0x2 dto, 0x4 noMatchesReported, 0x8 invalidate all
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
