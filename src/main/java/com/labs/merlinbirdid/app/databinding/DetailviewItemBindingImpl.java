/*
 * Implements the detail item binding: it maps the inflated view tree into typed fields, then keeps
 * those views in step with the boolean variables through a bit set of dirty flags. Most setters
 * store a value, set its flag, notify listeners and request a rebind; executeBindings later
 * snapshots and clears the flags and recomputes only the expressions whose masks overlap them. The
 * two included bindings are invalidated, checked for pending work, given the lifecycle owner and
 * executed together with this one. Changes to mDirtyFlags are made inside synchronized(this)
 * blocks.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.labs.merlinbirdid.app.R;

public class DetailviewItemBindingImpl extends DetailviewItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sixteen slots in all: slots 4 and 5 receive the included banner and name-section
        // bindings, both included under the root at slot 0.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(16);
        sIncludes.setIncludes(0, 
            new String[] {"include_botd_banner", "include_species_name_section"},
            new int[] {4, 5},
            new int[] {com.labs.merlinbirdid.app.R.layout.include_botd_banner,
                com.labs.merlinbirdid.app.R.layout.include_species_name_section});
        // Maps view ids to the slots where mapBindings stores those views, slots 6 through 15;
        // slots 1 to 3 have no entry here and hold the views the constructor later untags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.labs.merlinbirdid.app.R.id.carousel, 6);
        sViewsWithIds.put(com.labs.merlinbirdid.app.R.id.carousel_frame, 7);
        sViewsWithIds.put(com.labs.merlinbirdid.app.R.id.carousel_caption, 8);
        sViewsWithIds.put(com.labs.merlinbirdid.app.R.id.carousel_sequence, 9);
        sViewsWithIds.put(com.labs.merlinbirdid.app.R.id.tags, 10);
        sViewsWithIds.put(com.labs.merlinbirdid.app.R.id.tag_lifelist, 11);
        sViewsWithIds.put(com.labs.merlinbirdid.app.R.id.tag_uncommon, 12);
        sViewsWithIds.put(com.labs.merlinbirdid.app.R.id.tag_rare, 13);
        sViewsWithIds.put(com.labs.merlinbirdid.app.R.id.description, 14);
        sViewsWithIds.put(com.labs.merlinbirdid.app.R.id.info, 15);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public DetailviewItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private DetailviewItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the local field count, one per included binding, matching ids 0 and 1 in
        // onFieldChange; the argument order follows the superclass constructor, not slot order.
        super(bindingComponent, root, 2
            , (androidx.viewpager2.widget.ViewPager2) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[14]
            , (com.labs.merlinbirdid.app.databinding.IncludeSpeciesNameSectionBinding) bindings[5]
            , (com.labs.merlinbirdid.app.databinding.IncludeBotdBannerBinding) bindings[4]
            , (com.google.android.material.button.MaterialButton) bindings[15]
            , (android.widget.TextView) bindings[1]
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.LinearLayout) bindings[10]
            , (com.google.android.material.button.MaterialButton) bindings[2]
            );
        setContainedBinding(this.includeBirdNameSection);
        setContainedBinding(this.includeBotdBanner);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the view tags on the root and on the three views whose properties are set by
        // expressions; setRootTag then records this binding on the root view.
        this.mboundView0.setTag(null);
        this.scientificName.setTag(null);
        this.sound.setTag(null);
        this.timb.setTag(null);
        setRootTag(root);
        // Ends construction by marking everything dirty, so the first executeBindings applies
        // every expression.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x100 alone makes every mask used in executeBindings
                // match, since each of those masks includes it.
                mDirtyFlags = 0x100L;
        }
        // The included bindings are invalidated as well so their first pass, run at the end of
        // executeBindings, refreshes them fully.
        includeBotdBanner.invalidateAll();
        includeBirdNameSection.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flag check is locked like every write; the included bindings are then asked in
            // turn, and pending work in either counts as pending here.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includeBotdBanner.hasPendingBindings()) {
            return true;
        }
        if (includeBirdNameSection.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Routes a numeric variable id to its typed setter; for example id 27 unboxes the value
        // and calls setIsPlaying. An unmatched id returns false and changes nothing, and a null or
        // non-Boolean value fails in the cast.
        boolean variableSet = true;
        if (34 == variableId) {
            setIsUncommon((boolean) variable);
        }
        else if (27 == variableId) {
            setIsPlaying((boolean) variable);
        }
        else if (15 == variableId) {
            setIsBotdObserved((boolean) variable);
        }
        else if (29 == variableId) {
            setIsRare((boolean) variable);
        }
        else if (14 == variableId) {
            setIsBotd((boolean) variable);
        }
        else if (47 == variableId) {
            setShowScientificName((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsUncommon(boolean IsUncommon) {
        // Only stores the value: no dirty flag is set, no change is notified and no rebind is
        // requested, and executeBindings never reads mIsUncommon.
        this.mIsUncommon = IsUncommon;
    }
    @Override
    public void setIsPlaying(boolean IsPlaying) {
        // The field is written before the flag is set, so a rebind triggered by the flag reads the
        // new value; 0x8 selects the sound icon expression.
        this.mIsPlaying = IsPlaying;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }
    @Override
    public void setIsBotdObserved(boolean IsBotdObserved) {
        this.mIsBotdObserved = IsBotdObserved;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Override
    public void setIsRare(boolean IsRare) {
        // Stores the value only; no flag or rebind follows, and executeBindings does not read
        // mIsRare.
        this.mIsRare = IsRare;
    }
    @Override
    public void setIsBotd(boolean IsBotd) {
        // 0x40 marks both the banner visibility and the button text as stale, since both depend on
        // isBotd.
        this.mIsBotd = IsBotd;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    @Override
    public void setShowScientificName(boolean ShowScientificName) {
        this.mShowScientificName = ShowScientificName;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The owner is passed on to both included bindings too, so they follow the same lifecycle
        // as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        includeBotdBanner.setLifecycleOwner(lifecycleOwner);
        includeBirdNameSection.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the banner binding and 1 the name section, matching the count given to
        // the superclass; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeBotdBanner((com.labs.merlinbirdid.app.databinding.IncludeBotdBannerBinding) object, fieldId);
            case 1 :
                return onChangeIncludeBirdNameSection((com.labs.merlinbirdid.app.databinding.IncludeSpeciesNameSectionBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeBotdBanner(IncludeBotdBannerBinding IncludeBotdBanner, int fieldId) {
        // Only property id 0 from the banner counts as a change; it sets bit 0x1 and returns true,
        // other ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeBirdNameSection(IncludeSpeciesNameSectionBinding IncludeBirdNameSection, int fieldId) {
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
        // Copying and clearing the flags under the lock means a setter running during this pass
        // sets fresh bits for the next pass rather than being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Variables are read once into locals so every expression in this pass uses one consistent
        // set of values.
        boolean isPlaying = mIsPlaying;
        boolean isBotdObserved = mIsBotdObserved;
        boolean isBotd = mIsBotd;
        boolean showScientificName = mShowScientificName;
        android.graphics.drawable.Drawable soundAndroidCiconSoundAndroidCiconPauseCircleDrawable = null;
        boolean isBotdNotIsBotdObserved = false;
        java.lang.String timbText = null;
        int isBotdVisibleGone = 0;

        // Mask 0x108 is isPlaying or everything; for example after setIsPlaying(true) the flags
        // are 0x8, this matches, and the pause-circle drawable is chosen.
        if ((dirtyFlags & 0x108L) != 0) {



                if ((dirtyFlags & 0x108L) != 0) {
                    if(isPlaying) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
            // read isPlaying ? @drawable/lichen_ic_circle_pause : @drawable/lichen_ic_sound
            soundAndroidCiconSoundAndroidCiconPauseCircleDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(sound.getContext(), isPlaying ? R.drawable.lichen_ic_circle_pause : R.drawable.lichen_ic_sound);
        }
        // Mask 0x150 covers isBotd and isBotdObserved, the inputs of the button text; the narrower
        // 0x140 inside it recomputes banner visibility only when isBotd itself changed.
        if ((dirtyFlags & 0x150L) != 0) {



                if ((dirtyFlags & 0x150L) != 0) {
                    if(isBotd) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                if ((dirtyFlags & 0x140L) != 0) {
                    if(isBotd) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }
            if ((dirtyFlags & 0x140L) != 0) {
                // read isBotd ? View.VISIBLE : View.GONE
                isBotdVisibleGone = ((isBotd) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // read isBotd ? !isBotdObserved : false
            isBotdNotIsBotdObserved = ((isBotd) ? (!isBotdObserved) : (false));
                if ((dirtyFlags & 0x150L) != 0) {
                    if(isBotdNotIsBotdObserved) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }
            // read (isBotd && !isBotdObserved) ? @string/found_it : @string/timb
            timbText = timb.getResources().getString(isBotdNotIsBotdObserved ? R.string.found_it : R.string.timb);
        }
        // Worked case: setIsBotdObserved(true) leaves flags 0x10, which matches 0x110 here and
        // 0x150 above but not 0x140, so the banner gets the new observed state and the button text
        // is refreshed while banner visibility is left as is.
        if ((dirtyFlags & 0x110L) != 0) {

            this.includeBotdBanner.setIsObserved(isBotdObserved);
        }
        if ((dirtyFlags & 0x140L) != 0) {

            // Uses the same 0x140 mask that computed isBotdVisibleGone, so the value applied here
            // is always the freshly computed one.
            this.includeBotdBanner.getRoot().setVisibility(isBotdVisibleGone);
        }
        if ((dirtyFlags & 0x180L) != 0) {

            this.scientificName.setVisibility(showScientificName ? android.view.View.VISIBLE : android.view.View.GONE);
        }
        if ((dirtyFlags & 0x108L) != 0) {

            this.sound.setIcon(soundAndroidCiconSoundAndroidCiconPauseCircleDrawable);
        }
        if ((dirtyFlags & 0x150L) != 0) {

            // Example: isBotd true and isBotdObserved false give the found_it string; each other
            // combination gives timb.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timb, timbText);
        }
        // Included bindings are executed after this binding's own updates, so they see values set
        // on them earlier in this method.
        executeBindingsOn(includeBotdBanner);
        executeBindingsOn(includeBirdNameSection);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includeBotdBanner
        flag 1 (0x2L): includeBirdNameSection
        flag 3 (0x8L): isPlaying
        flag 4 (0x10L): isBotdObserved
        flag 6 (0x40L): isBotd
        flag 7 (0x80L): showScientificName
        flag 8 (0x100L): all variables
        flag 11, 12 (0x800L, 0x1000L): isBotd false / true
        flag 13, 14 (0x2000L, 0x4000L): isPlaying false / true
        flag 15, 16 (0x8000L, 0x10000L): isBotd false / true, banner visibility
        flag 17, 18 (0x20000L, 0x40000L): isBotd && !isBotdObserved false / true
    flag mapping end*/
}
