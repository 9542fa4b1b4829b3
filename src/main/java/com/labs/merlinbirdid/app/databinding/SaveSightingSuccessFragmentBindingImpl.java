/*
 * Pushes a SaveConfirmation and an isBotd value into the views of the save-success screen. Each
 * setter stores its value, sets its own bit in mDirtyFlags under the object lock and schedules a
 * rebind. executeBindings later takes and clears those bits in one step and rewrites only the
 * views that depend on the inputs that changed. Bit 0x1 covers the confirmation texts, bit 0x2
 * covers button and panel visibility, and bit 0x4, set by invalidateAll, forces everything. The
 * screen title depends on both inputs, so any of the three bits recomputes it.
 */
package com.labs.merlinbirdid.app.databinding;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.app.savebird.location.model.SightingLocation;
import com.labs.merlinbirdid.app.savebird.location.model.SightingSummary;
import com.labs.merlinbirdid.app.savebird.save.model.SaveConfirmation;
import com.labs.merlinbirdid.util.databinding.DateTypeConverterKt;

import java.util.Date;

/**
 * Concrete binding for the layout; the public view fields and the mConfirmation and mIsBotd values
 * written here come from the superclass.
 */
public class SaveSightingSuccessFragmentBindingImpl extends SaveSightingSuccessFragmentBinding  {

    /**
     * The layout has no included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id that no binding expression touches to its slot in the bindings array
     * (indices 11 to 17), so mapBindings can find those views by id rather than by layout tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.bottom_sheet, 11);
        sViewsWithIds.put(R.id.icon_close, 12);
        sViewsWithIds.put(R.id.box, 13);
        sViewsWithIds.put(R.id.photo, 14);
        sViewsWithIds.put(R.id.seen, 15);
        sViewsWithIds.put(R.id.share, 16);
        sViewsWithIds.put(R.id.actions, 17);
    }
    @NonNull
    private final NestedScrollView mboundView0;
    /**
     * Container in slot 2 whose visibility follows isBotd: shown when it is true, hidden
     * otherwise.
     */
    @NonNull
    private final LinearLayout mboundView2;

    /**
     * mapBindings walks root and fills an array of 18 slots, one per view index from 0 to 17,
     * which the private constructor then casts into fields.
     */
    public SaveSightingSuccessFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private SaveSightingSuccessFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means no observable fields are watched; the slot order passed here
        // must match the superclass constructor's parameter order.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[17]
            , (LinearLayout) bindings[11]
            , (ConstraintLayout) bindings[13]
            , (MaterialButton) bindings[10]
            , (MaterialButton) bindings[9]
            , (MaterialButton) bindings[8]
            , (TextView) bindings[3]
            , (MaterialButton) bindings[7]
            , (TextView) bindings[6]
            , (ImageView) bindings[12]
            , (TextView) bindings[5]
            , (ShapeableImageView) bindings[14]
            , (TextView) bindings[4]
            , (TextView) bindings[1]
            , (TextView) bindings[15]
            , (MaterialButton) bindings[16]
            );
        // Clearing each tag removes the layout marker that mapBindings used to locate the bound
        // view.
        this.btnContinue.setTag(null);
        this.btnIdAnotherBird.setTag(null);
        this.btnViewLifelist.setTag(null);
        this.commonName.setTag(null);
        this.countSeen.setTag(null);
        this.date.setTag(null);
        this.locationName.setTag(null);
        this.mboundView0 = (NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.scientificName.setTag(null);
        this.screenTitle.setTag(null);
        // Links the root view back to this binding instance.
        setRootTag(root);
        // Marks everything dirty so the first executeBindings fills every view, even if no
        // variable is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x4 alone already means every input is stale:
                // each mask tested in executeBindings (0x7, 0x5, 0x6) includes it.
                mDirtyFlags = 0x4L;
        }
        // Schedules the rebind; the views change when executeBindings runs, not during this call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the initial 0x4, means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a variable by its numeric id, 4 to confirmation and 14 to isBotd; any other id is
     * ignored and reported with false, so the caller can tell this layout has no such variable.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (4 == variableId) {
            setConfirmation((SaveConfirmation) variable);
        }
        else if (14 == variableId) {
            setIsBotd((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setConfirmation(@Nullable SaveConfirmation Confirmation) {
        this.mConfirmation = Confirmation;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners of property id 4 are told of the change, then a rebind is scheduled to apply
        // the new bit.
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public void setIsBotd(boolean IsBotd) {
        this.mIsBotd = IsBotd;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    /**
     * No observable fields are registered (local field count 0), so there is never a field change
     * to react to.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Computes every value first, then writes only the views whose input bits are set; locals
     * start at neutral defaults, so a null confirmation or summary leaves the texts null and the
     * count at 0.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        boolean countSeenPluralsSingularCaseCountSeenBoolean = false;
        String countSeenPlurals = null;
        int botdShowOtherButtonsVfalseVVISIBLEVGONE = 0;
        String confirmationSummaryScientificNameJavaLangString = null;
        String confirmationSummarySiteDisplayNameJavaLangString = null;
        Date confirmationSummaryDateJavaUtilDate = null;
        int countSeen = 0;
        String confirmationSummaryCommonNameJavaLangString = null;
        int isBotdShowOtherButtonsVfalseVVISIBLEVGONE = 0;
        SightingLocation confirmationSummarySite = null;
        SightingSummary confirmationSummary = null;
        String screenTitleString = null;

        // Takes and clears the flags in one locked step, so a setter that runs during this pass
        // sets fresh bits for the next pass instead of losing them.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        SaveConfirmation mConfirmation = this.mConfirmation;
        boolean mIsBotd = this.mIsBotd;

        // Entered on any change, because the title depends on the count; texts and visibilities
        // are then filtered by the narrower masks.
        if ((dirtyFlags & 0x7L) != 0) {
            // Summary fields are read only when the confirmation changed or everything is invalid;
            // a null confirmation, summary or site stops the chain and leaves the later strings
            // null.
            if ((dirtyFlags & 0x5L) != 0) {
                if (mConfirmation != null) {
                    // read confirmation.summary
                    confirmationSummary = mConfirmation.getSummary();
                }
                if (confirmationSummary != null) {
                    // read confirmation.summary.scientificName
                    confirmationSummaryScientificNameJavaLangString = confirmationSummary.getScientificName();
                    // read confirmation.summary.site
                    confirmationSummarySite = confirmationSummary.getSite();
                    // read confirmation.summary.commonName
                    confirmationSummaryCommonNameJavaLangString = confirmationSummary.getCommonName();
                    // read confirmation.summary.date
                    confirmationSummaryDateJavaUtilDate = confirmationSummary.getDate();
                }
                if (confirmationSummarySite != null) {
                    // read confirmation.summary.site.displayName
                    confirmationSummarySiteDisplayNameJavaLangString = confirmationSummarySite.getDisplayName();
                }
            }
                // The count is read even when only isBotd changed, because the title choice below
                // needs it; a null confirmation yields 0, which is not the singular case.
                if (mConfirmation != null) {
                    // read confirmation.countSeen
                    countSeen = mConfirmation.getCountSeen();
                }

                // read confirmation.getCountSeen() == 1
                countSeenPluralsSingularCaseCountSeenBoolean = (countSeen) == (1);
            // Records the count case in the local flags, 0x400 for a count of exactly 1 and 0x200
            // otherwise; later blocks test 0x200 to pick a non-lifer title.
            if((dirtyFlags & 0x7L) != 0) {
                if(countSeenPluralsSingularCaseCountSeenBoolean) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            // getQuantityString picks the plural form from countSeen and also formats countSeen
            // into it; for example, a count of 3 selects the form for 3 and inserts 3.
            if ((dirtyFlags & 0x5L) != 0) {
                // read @plurals/seen_this_bird_times_count[confirmation.getCountSeen(), confirmation.getCountSeen()]
                countSeenPlurals = this.countSeen.getResources().getQuantityString(R.plurals.seen_this_bird_times_count, countSeen, Integer.valueOf(countSeen));
            }
        }
        // The two visibility values are computed from the same flag as opposites, so exactly one
        // group of buttons is shown.
        if ((dirtyFlags & 0x6L) != 0) {
            if((dirtyFlags & 0x200L) != 0) {
                if(mIsBotd) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(mIsBotd) {
                        dirtyFlags |= 0x140L;
                }
                else {
                        dirtyFlags |= 0xa0L;
                }
            }
                // read !mIsBotd ? View.VISIBLE : View.GONE
                botdShowOtherButtonsVfalseVVISIBLEVGONE = (mIsBotd) ? View.GONE : View.VISIBLE;
                // read mIsBotd ? View.VISIBLE : View.GONE
                isBotdShowOtherButtonsVfalseVVISIBLEVGONE = (mIsBotd) ? View.VISIBLE : View.GONE;
        }
        // Only a count other than 1 reaches this title choice: isBotd true picks
        // you_found_your_botd and false picks sighting_saved; for example, a count of 3 with
        // isBotd false gives sighting_saved.
        if ((dirtyFlags & 0x200L) != 0) {
            if(mIsBotd) {
                    dirtyFlags |= 0x10L;
            }
            else {
                    dirtyFlags |= 0x8L;
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(mIsBotd) {
                        dirtyFlags |= 0x140L;
                }
                else {
                        dirtyFlags |= 0xa0L;
                }
            }
            Resources screenTitleResources = this.screenTitle.getResources();
            // read mIsBotd ? @string/you_found_your_botd : @string/sighting_saved
            screenTitleString = screenTitleResources.getString((mIsBotd) ? R.string.you_found_your_botd : R.string.sighting_saved);
        }
        // Example: a count of 1 with isBotd true still ends at you_found_a_lifer, because 0x200
        // was never set and the other title was never built.
        if ((dirtyFlags & 0x7L) != 0) {
            // a lifer takes precedence over the other titles
            if (countSeenPluralsSingularCaseCountSeenBoolean) {
                screenTitleString = this.screenTitle.getResources().getString(R.string.you_found_a_lifer);
            }
        }
        else {
            // With no input bit set the title is not written below, so this null never reaches the
            // view.
            screenTitleString = null;
        }
        // isBotd true shows btnContinue and the mboundView2 container and hides btnIdAnotherBird
        // and btnViewLifelist; false does the reverse.
        if ((dirtyFlags & 0x6L) != 0) {
                this.btnContinue.setVisibility(isBotdShowOtherButtonsVfalseVVISIBLEVGONE);
                this.btnIdAnotherBird.setVisibility(botdShowOtherButtonsVfalseVVISIBLEVGONE);
                this.btnViewLifelist.setVisibility(botdShowOtherButtonsVfalseVVISIBLEVGONE);
                this.mboundView2.setVisibility(isBotdShowOtherButtonsVfalseVVISIBLEVGONE);
        }
        // Texts change only with the confirmation; bindDate receives the summary's Date for the
        // date view, and a null summary passes null to all five views.
        if ((dirtyFlags & 0x5L) != 0) {
                TextViewBindingAdapter.setText(this.commonName, confirmationSummaryCommonNameJavaLangString);
                TextViewBindingAdapter.setText(this.countSeen, countSeenPlurals);
                DateTypeConverterKt.bindDate(this.date, confirmationSummaryDateJavaUtilDate);
                TextViewBindingAdapter.setText(this.locationName, confirmationSummarySiteDisplayNameJavaLangString);
                TextViewBindingAdapter.setText(this.scientificName, confirmationSummaryScientificNameJavaLangString);
        }
        // The title is written on any input change because both the count and isBotd feed it.
        if ((dirtyFlags & 0x7L) != 0) {
                TextViewBindingAdapter.setText(this.screenTitle, screenTitleString);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): confirmation
        flag 1 (0x2L): isBotd
        flag 2 (0x4L): null
    flag mapping end*/
}
