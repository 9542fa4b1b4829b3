/*
 * Binds a species account to the screen's views by mapping the inflated tree into 25 slots,
 * passing the right slots to the base constructor, and tracking outstanding work in the bit mask
 * mDirtyFlags. setSpeciesAccount and invalidateAll set bits and request a rebind, and changes
 * reported by the four tracked included bindings set their own bits through onFieldChange.
 * executeBindings later takes and clears the mask, reads the account once, derives visibilities
 * and text from its flags, writes them to views and child bindings, and then runs the children's
 * pending bindings. Every access to mDirtyFlags after construction happens inside
 * synchronized(this).
 */
package com.labs.merlinbirdid.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.labs.merlinbirdid.app.R;

public class FragmentSpeciesAccountBindingImpl extends FragmentSpeciesAccountBinding {

    /**
     * Slot 0, the root, includes include_timb at slot 13, and slot 1, the LinearLayout, includes
     * three layouts at slots 10, 11 and 12; mapBindings builds a child binding for each of those
     * slots.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(25);
        sIncludes.setIncludes(0, 
            new String[] {"include_timb"},
            new int[] {13},
            new int[] {R.layout.include_timb});
        sIncludes.setIncludes(1, 
            new String[] {"include_non_installed_bird_image_frame", "include_botd_banner", "include_species_name_section"},
            new int[] {10, 11, 12},
            new int[] {R.layout.include_non_installed_bird_image_frame,
                R.layout.include_botd_banner,
                R.layout.include_species_name_section});
        // Views found by id alone, mapped to slots 9 and 14 to 24; slots 0 to 8 are the views the
        // bindings write to, which mapBindings locates through their tags and the constructor then
        // clears.
        sViewsWithIds = new SparseIntArray();
        // include_range is listed as an id, so its slot holds a plain View that the constructor
        // wraps with IncludeRangeBinding.bind; it is never registered as a contained binding, so
        // invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings leave it alone.
        sViewsWithIds.put(R.id.include_range, 9);
        sViewsWithIds.put(R.id.nestedScrollableHost, 14);
        sViewsWithIds.put(R.id.nestedScrollView, 15);
        sViewsWithIds.put(R.id.carousel_frame, 16);
        sViewsWithIds.put(R.id.carousel_caption, 17);
        sViewsWithIds.put(R.id.carousel_sequence, 18);
        sViewsWithIds.put(R.id.tags, 19);
        sViewsWithIds.put(R.id.sounds, 20);
        sViewsWithIds.put(R.id.sound_list, 21);
        sViewsWithIds.put(R.id.all_sounds, 22);
        sViewsWithIds.put(R.id.merlin_toolbar, 23);
        sViewsWithIds.put(R.id.bubble_save_it, 24);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public FragmentSpeciesAccountBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's tree once and fills a 25-slot array that the private
        // constructor indexes by position.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private FragmentSpeciesAccountBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observed local fields, one per tracked include, matching
        // localFieldId 0 to 3 in onFieldChange; each argument comes from a fixed slot, so these
        // numbers must agree with sIncludes and sViewsWithIds.
        super(bindingComponent, root, 4
            , (com.google.android.material.button.MaterialButton) bindings[8]
            , (com.google.android.material.button.MaterialButton) bindings[22]
            , (com.daasuu.bl.BubbleLayout) bindings[24]
            , (androidx.viewpager2.widget.ViewPager2) bindings[2]
            , (android.widget.TextView) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[7]
            , (com.labs.merlinbirdid.app.databinding.IncludeSpeciesNameSectionBinding) bindings[12]
            , (com.labs.merlinbirdid.app.databinding.IncludeBotdBannerBinding) bindings[11]
            , (com.labs.merlinbirdid.app.databinding.IncludeNonInstalledBirdImageFrameBinding) bindings[10]
            , bindings[9] != null ? IncludeRangeBinding.bind((android.view.View) bindings[9]) : null
            , (com.labs.merlinbirdid.app.databinding.IncludeTimbBinding) bindings[13]
            , (edu.nornedor.birds.merlin.util.view.MerlinCustomToolbar) bindings[23]
            , (androidx.core.widget.NestedScrollView) bindings[15]
            , (edu.nornedor.birds.merlin.util.view.NestedScrollableHost) bindings[14]
            , (android.widget.TextView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[21]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[19]
            );
        // These are the tagged views from slots 0 to 8; once mapped their tags are cleared, and
        // setRootTag below records this binding on the root so a later bind on the same view can
        // find it.
        this.addBirdPack.setTag(null);
        this.carousel.setTag(null);
        this.description.setTag(null);
        // Registers each tracked include as a child of this binding, so a rebind requested by a
        // child is routed through this one.
        setContainedBinding(this.includeBirdNameSection);
        setContainedBinding(this.includeBotdBanner);
        setContainedBinding(this.includeNonInstalledBirdImageFrame);
        setContainedBinding(this.includeTimb);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.scientificName.setTag(null);
        this.tagLifelist.setTag(null);
        this.tagRare.setTag(null);
        this.tagUncommon.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x20 means rebind everything; executeBindings tests 0x30, which is 0x20 plus
                // the account bit 0x10, so a full invalidation recomputes every value as if a new
                // account had been set. The plain assignment drops any bits already pending.
                mDirtyFlags = 0x20L;
        }
        includeNonInstalledBirdImageFrame.invalidateAll();
        includeBotdBanner.invalidateAll();
        includeBirdNameSection.invalidateAll();
        includeTimb.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True when this binding's own mask is non-zero or any tracked include still has work; the
        // lock covers only the read of the mask.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includeNonInstalledBirdImageFrame.hasPendingBindings()) {
            return true;
        }
        if (includeBotdBanner.hasPendingBindings()) {
            return true;
        }
        if (includeBirdNameSection.hasPendingBindings()) {
            return true;
        }
        if (includeTimb.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // 52 is the variable id this binding answers to, the same id setSpeciesAccount passes to
        // notifyPropertyChanged; any other id returns false so a caller can tell the variable was
        // not taken, and a wrong object type under id 52 fails the cast.
        boolean variableSet = true;
        if (52 == variableId) {
            setSpeciesAccount((edu.nornedor.birds.merlin.accounts.data.SpeciesAccountData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSpeciesAccount(@Nullable edu.nornedor.birds.merlin.accounts.data.SpeciesAccountData SpeciesAccount) {
        // Sets bit 0x10 and rebinds even when the same account is passed again;
        // notifyPropertyChanged(52) tells registered property callbacks before the rebind is
        // requested.
        this.mSpeciesAccount = SpeciesAccount;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Forwards the owner to the four tracked includes so any lifecycle-aware data they observe
        // follows the same owner.
        super.setLifecycleOwner(lifecycleOwner);
        includeNonInstalledBirdImageFrame.setLifecycleOwner(lifecycleOwner);
        includeBotdBanner.setLifecycleOwner(lifecycleOwner);
        includeBirdNameSection.setLifecycleOwner(lifecycleOwner);
        includeTimb.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId numbers follow this switch, not the constructor's argument order: 0 banner,
        // 1 image frame, 2 name section, 3 timb. Returning true tells the base class the change
        // matters, and it then requests a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeBotdBanner((com.labs.merlinbirdid.app.databinding.IncludeBotdBannerBinding) object, fieldId);
            case 1 :
                return onChangeIncludeNonInstalledBirdImageFrame((com.labs.merlinbirdid.app.databinding.IncludeNonInstalledBirdImageFrameBinding) object, fieldId);
            case 2 :
                return onChangeIncludeBirdNameSection((com.labs.merlinbirdid.app.databinding.IncludeSpeciesNameSectionBinding) object, fieldId);
            case 3 :
                return onChangeIncludeTimb((com.labs.merlinbirdid.app.databinding.IncludeTimbBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeBotdBanner(com.labs.merlinbirdid.app.databinding.IncludeBotdBannerBinding IncludeBotdBanner, int fieldId) {
        // fieldId 0 stands for a change to the whole child binding; other field ids return false
        // and set nothing. The other three handlers follow the same rule with bits 0x2, 0x4 and
        // 0x8.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeNonInstalledBirdImageFrame(com.labs.merlinbirdid.app.databinding.IncludeNonInstalledBirdImageFrameBinding IncludeNonInstalledBirdImageFrame, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeBirdNameSection(com.labs.merlinbirdid.app.databinding.IncludeSpeciesNameSectionBinding IncludeBirdNameSection, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeTimb(com.labs.merlinbirdid.app.databinding.IncludeTimbBinding IncludeTimb, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is copied and cleared under the lock, so a bit set while this method runs
        // causes another pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        edu.nornedor.birds.merlin.accounts.data.SpeciesAccountData speciesAccount = mSpeciesAccount;
        int speciesAccountRareViewGONEVISIBLE = 0;
        int boolean1DescriptionView = 0;
        boolean speciesAccountBirdOfTheDay = false;
        int boolean1DescriptionView2 = 0;
        int speciesAccountLifeListViewGONEVISIBLE = 0;
        boolean speciesAccountRare = false;
        boolean speciesAccountUncommon = false;
        int speciesAccountUncommonViewGONEVISIBLE = 0;
        boolean speciesAccountLifeList = false;
        boolean speciesAccountObservedToday = false;
        java.lang.String commonName = null;
        int boolean1DescriptionView3 = 0;
        java.lang.String description = null;
        java.lang.String descriptionText = null;
        boolean speciesAccountInstalled = false;
        java.lang.String scientificName = null;

        // Runs when the account bit 0x10 or the full-rebind bit 0x20 is set. With a null account
        // every flag stays false and every string null, so the tags, banner and carousel end up
        // GONE and addBirdPack VISIBLE.
        if ((dirtyFlags & 0x30L) != 0) {



                if (speciesAccount != null) {
                    // read speciesAccount.birdOfTheDay
                    speciesAccountBirdOfTheDay = speciesAccount.isBirdOfTheDay();
                    // read speciesAccount.observedToday
                    speciesAccountObservedToday = speciesAccount.isObservedToday();
                    // read speciesAccount.rare
                    speciesAccountRare = speciesAccount.isRare();
                    // read speciesAccount.installed
                    speciesAccountInstalled = speciesAccount.isInstalled();
                    // read speciesAccount.lifeList
                    speciesAccountLifeList = speciesAccount.isLifeList();
                    // read speciesAccount.commonName
                    commonName = speciesAccount.getCommonName();
                    // read speciesAccount.uncommon
                    speciesAccountUncommon = speciesAccount.isUncommon();
                    // read speciesAccount.scientificName
                    scientificName = speciesAccount.getScientificName();
                }
            if((dirtyFlags & 0x30L) != 0) {
                if(speciesAccountBirdOfTheDay) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }
            if((dirtyFlags & 0x30L) != 0) {
                if(speciesAccountRare) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }
            if((dirtyFlags & 0x30L) != 0) {
                // Installed sets 0xa800, which contains 0x2000, and not installed sets 0x5400,
                // which does not; 0x2000 is what lets the description be read below.
                if(speciesAccountInstalled) {
                        dirtyFlags |= 0xa800L;
                }
                else {
                        dirtyFlags |= 0x5400L;
                }
            }
            if((dirtyFlags & 0x30L) != 0) {
                if(speciesAccountLifeList) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x30L) != 0) {
                if(speciesAccountUncommon) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
                // Each flag maps to VISIBLE when true and GONE when false, except that installed
                // also drives the opposite value.
                boolean1DescriptionView = speciesAccountBirdOfTheDay ? android.view.View.VISIBLE : android.view.View.GONE;
                speciesAccountRareViewGONEVISIBLE = speciesAccountRare ? android.view.View.VISIBLE : android.view.View.GONE;
                // True shows the carousel and hides addBirdPack; false hides the carousel and
                // shows addBirdPack.
                boolean1DescriptionView3 = speciesAccountInstalled ? android.view.View.GONE : android.view.View.VISIBLE;
                boolean1DescriptionView2 = speciesAccountInstalled ? android.view.View.VISIBLE : android.view.View.GONE;
                speciesAccountLifeListViewGONEVISIBLE = speciesAccountLifeList ? android.view.View.VISIBLE : android.view.View.GONE;
                speciesAccountUncommonViewGONEVISIBLE = speciesAccountUncommon ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // The description is read only in a pass where the account is installed, so getDescription
        // is never called for an account that is not.
        if ((dirtyFlags & 0x2000L) != 0) {



                if (speciesAccount != null) {
                    // read speciesAccount.description
                    description = speciesAccount.getDescription();
                }
        }
        // If the account is installed but its description is null, the text view gets null.
        if ((dirtyFlags & 0x30L) != 0) {
            // birds that are not installed show a placeholder text instead of their description
            descriptionText = speciesAccountInstalled ? description : this.description.getResources().getString(R.string.bird_not_installed);
        }
        // All values go out together whenever 0x10 or 0x20 was set. The banner include is shown or
        // hidden through its root view while the other includes receive variables, and includeTimb
        // gets the whole account object.
        if ((dirtyFlags & 0x30L) != 0) {

            this.addBirdPack.setVisibility(boolean1DescriptionView3);
            this.carousel.setVisibility(boolean1DescriptionView2);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.description, descriptionText);
            this.includeBirdNameSection.setCommonName(commonName);
            this.includeBotdBanner.getRoot().setVisibility(boolean1DescriptionView);
            this.includeBotdBanner.setIsObserved(speciesAccountObservedToday);
            this.includeNonInstalledBirdImageFrame.setIsInstalled(speciesAccountInstalled);
            this.includeTimb.setSpeciesAccount(speciesAccount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.scientificName, scientificName);
            this.tagLifelist.setVisibility(speciesAccountLifeListViewGONEVISIBLE);
            this.tagRare.setVisibility(speciesAccountRareViewGONEVISIBLE);
            this.tagUncommon.setVisibility(speciesAccountUncommonViewGONEVISIBLE);
        }
        // Runs each tracked include's pending bindings in this pass, so values set on them above
        // reach their views now; this happens even when nothing above changed.
        executeBindingsOn(includeNonInstalledBirdImageFrame);
        executeBindingsOn(includeBotdBanner);
        executeBindingsOn(includeBirdNameSection);
        executeBindingsOn(includeTimb);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
