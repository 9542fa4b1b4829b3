/*
 * Fills the Sound ID bottom sheet from two variables, an install state and a location-covered
 * flag, and redraws only the views tied to whichever one changed. Each setter stores its value,
 * sets a bit in mDirtyFlags under a lock, fires a property change and requests a rebind.
 * executeBindings later takes and clears the mask, derives icons, text and visibilities, and
 * applies them. Bit 0x4 means a full refresh, so the install-state views are checked with mask 0x5
 * and the location views with mask 0x6. A null install state is drawn as not installed, with no
 * manifest and no update.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.labs.merlinbirdid.app.R;

public class FragmentSoundIdMainBottomsheetBindingImpl extends FragmentSoundIdMainBottomsheetBinding  {

    /**
     * There are no included layouts. sViewsWithIds gives bindings-array slots to the two views
     * that have ids but no bound values: linearLayout at 9 and subtitle_container at 10.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.linearLayout, 9);
        sViewsWithIds.put(R.id.subtitle_container, 10);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;

    /**
     * mapBindings fills an 11-slot array from root, using slots 0 to 8 for views with bound values
     * and slots 9 and 10 from sViewsWithIds. The private constructor passes these to the base in
     * its parameter order; for example, slot 4 is btnMainAction and slot 1 is title.
     */
    public FragmentSoundIdMainBottomsheetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentSoundIdMainBottomsheetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because no observable objects are watched; see onFieldChange.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the tags that mapBindings used to find the bound views, tags the root as bound,
        // then calls invalidateAll so the first pass sets every view.
        this.btnMainAction.setTag(null);
        this.btnSoundLibrary.setTag(null);
        this.btnSupportedBirds.setTag(null);
        this.btnUpdate.setTag(null);
        this.downloadSize.setTag(null);
        this.locationWarning.setTag(null);
        // The NestedScrollView root sits at slot 0 and is kept here because the base class has no
        // field for it.
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.subtitle.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces the mask with only bit 0x4 (0x1 is the install state, 0x2 the location flag, 0x4 a
     * full refresh). Both the 0x5 and 0x6 checks in executeBindings match 0x4, so one pass redraws
     * every view.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * True while any mask bit is set. The mask starts with all bits set, so a new binding reports
     * pending work until its first executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes by variable id: 19 goes to the install state and 11 to the location flag, the same
     * ids the setters pass to notifyPropertyChanged. Any other id returns false and changes
     * nothing. For 11 the value must be a non-null Boolean, because the cast unboxes it; for 19 it
     * must be a SoundIdSystemState or null.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (19 == variableId) {
            setSoundIdInstallState((edu.nornedor.birds.merlin.sound.soundid.install.SoundIdSystemState) variable);
        }
        else if (11 == variableId) {
            setIsLocationCovered((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the state and marks bit 0x1. The views change only when the requested rebind runs
     * executeBindings, not during this call.
     */
    public void setSoundIdInstallState(@Nullable edu.nornedor.birds.merlin.sound.soundid.install.SoundIdSystemState SoundIdInstallState) {
        this.mSoundIdInstallState = SoundIdInstallState;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    /**
     * Marks bit 0x2, so the next pass updates only locationWarning and subtitle visibility.
     */
    public void setIsLocationCovered(boolean IsLocationCovered) {
        this.mIsLocationCovered = IsLocationCovered;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    /**
     * Returns false because no observable fields are registered. A change inside an existing
     * SoundIdSystemState is not shown until setSoundIdInstallState is called again.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Works out every value first, then writes the views in two groups: one for the install state
     * and one for the location flag.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the mask under the lock, so a setter that runs during this pass sets a
        // fresh bit and gets its own later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each variable is read once, so all views in one pass see the same values.
        edu.nornedor.birds.merlin.sound.soundid.install.SoundIdSystemState soundIdInstallState = mSoundIdInstallState;
        boolean isLocationCovered = mIsLocationCovered;
        java.lang.String soundIdInstallStateIsInstalledSubtitleText = null;
        int soundIdInstallStateIsInstalledViewGoneViewVisible = 0;
        android.graphics.drawable.Drawable AppCompatResourcesGetDrawableIsInstalledBtnMainActionContextIcDownloadSoundIdAppCompatResourcesGetDrawableBtnMainActionContextIcStartSoundId = null;
        int soundIdInstallStateIsInstalledViewVisibleViewGone = 0;
        boolean isInstalled = false;
        boolean soundIdInstallStateManifestNotNull = false;
        int soundIdInstallStateIsUpdateAvailableViewVisibleViewGone = 0;
        boolean soundIdInstallStateIsUpdateAvailable = false;
        java.lang.String resourcesGetStringSu = null;
        edu.nornedor.birds.merlin.sound.soundid.install.SoundIdManifest soundIdInstallStateManifest = null;
        java.lang.String downloadSizeResourcesGetStringSoundIdDownloadSize = null;

        if ((dirtyFlags & 0x5L) != 0) {



                // A null state keeps isInstalled and the update flag false and the manifest null.
                // This draws the not-installed look, with btnSupportedBirds disabled.
                if (soundIdInstallState != null) {
                    // read soundIdInstallState.isInstalled
                    isInstalled = soundIdInstallState.isInstalled();
                    // read soundIdInstallState.manifest
                    soundIdInstallStateManifest = soundIdInstallState.getManifest();
                    // read soundIdInstallState.isUpdateAvailable
                    soundIdInstallStateIsUpdateAvailable = soundIdInstallState.isUpdateAvailable();
                }
            if((dirtyFlags & 0x5L) != 0) {
                // Records in higher bits which way each installed-dependent choice went. Of these
                // bits, only 0x200, set when not installed, is read later.
                if(isInstalled) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x8000L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(soundIdInstallStateIsUpdateAvailable) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }


            // read soundIdInstallState.isInstalled ? @drawable/ic_start_sound_id : @drawable/ic_download_sound_id
            AppCompatResourcesGetDrawableIsInstalledBtnMainActionContextIcDownloadSoundIdAppCompatResourcesGetDrawableBtnMainActionContextIcStartSoundId = isInstalled ? androidx.appcompat.content.res.AppCompatResources.getDrawable(btnMainAction.getContext(), R.drawable.ic_start_sound_id) : androidx.appcompat.content.res.AppCompatResources.getDrawable(btnMainAction.getContext(), R.drawable.ic_download_sound_id);
            // read soundIdInstallState.isInstalled ? @string/sound_id : @string/get_sound_id
            resourcesGetStringSu = isInstalled ? title.getResources().getString(R.string.sound_id) : title.getResources().getString(R.string.get_sound_id);
            // read soundIdInstallState.isInstalled ? View.GONE : View.VISIBLE
            soundIdInstallStateIsInstalledViewGoneViewVisible = isInstalled ? android.view.View.GONE : android.view.View.VISIBLE;
            // read soundIdInstallState.isInstalled ? View.VISIBLE : View.GONE
            soundIdInstallStateIsInstalledViewVisibleViewGone = isInstalled ? android.view.View.VISIBLE : android.view.View.GONE;
            // read soundIdInstallState.manifest != null
            soundIdInstallStateManifestNotNull = (soundIdInstallStateManifest != null) ? true : false;
            // read soundIdInstallState.isUpdateAvailable ? View.VISIBLE : View.GONE
            soundIdInstallStateIsUpdateAvailableViewVisibleViewGone = soundIdInstallStateIsUpdateAvailable ? android.view.View.VISIBLE : android.view.View.GONE;
            // read soundIdInstallState.manifest != null? soundIdInstallState.manifest.size : null
            java.lang.String soundIdInstallStateManifestSoundIdInstallStateManifestSize = null;

            // The manifest size, or null when there is no manifest, fills sound_id_download_size.
            // This text is formatted even when installed, though downloadSize is then GONE.
            if ((dirtyFlags & 0x5L) != 0) {

                // read soundIdInstallState.manifest != null
                soundIdInstallStateManifestSoundIdInstallStateManifestSize = (soundIdInstallStateManifest != null)?soundIdInstallStateManifest.getSize():null;
            }
            // read @string/sound_id_download_size
            downloadSizeResourcesGetStringSoundIdDownloadSize = downloadSize.getResources().getString(R.string.sound_id_download_size, soundIdInstallStateManifestSoundIdInstallStateManifestSize);
        }
        // read isLocationCovered ? View.INVISIBLE : View.VISIBLE
        int isLocationCoveredViewInvisibleViewVisible = 0;
        // read isLocationCovered ? View.VISIBLE : View.GONE
        int isLocationCoveredViewVisibleViewGone = 0;

        // When covered, subtitle is VISIBLE and locationWarning is INVISIBLE, so the warning keeps
        // its space. When not covered, the warning is VISIBLE and subtitle is GONE.
        if ((dirtyFlags & 0x6L) != 0) {

                // read isLocationCovered ? View.INVISIBLE : View.VISIBLE
                isLocationCoveredViewInvisibleViewVisible = (isLocationCovered) ? android.view.View.INVISIBLE : android.view.View.VISIBLE;
                // read isLocationCovered ? View.VISIBLE : View.GONE
                isLocationCoveredViewVisibleViewGone = (isLocationCovered) ? android.view.View.VISIBLE : android.view.View.GONE;
            if((dirtyFlags & 0x6L) != 0) {
                if(isLocationCovered) {
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x20000L;
                }
            }
        }
        // read @string/get_sound_id_description
        java.lang.String resourcesGetStringSuNumSpecies = null;

        // Builds the species-count description only when not installed, since 0x200 is set only on
        // that branch; a null state gives a count of 0.
        if ((dirtyFlags & 0x200L) != 0) {

                // read (soundIdInstallState != null) ? soundIdInstallState.numSpecies : 0
                int soundIdInstallStateNumSpecies = 0;
                // read (soundIdInstallState != null) ? soundIdInstallState.numSpecies : 0
                soundIdInstallStateNumSpecies = ((soundIdInstallState != null) ? soundIdInstallState.getNumSpecies() : 0);

                resourcesGetStringSuNumSpecies = subtitle.getResources().getString(R.string.get_sound_id_description, soundIdInstallStateNumSpecies);
        }

        // Must follow the 0x200 step, because the not-installed case reuses the string built
        // there; the installed case uses the instructions string.
        if ((dirtyFlags & 0x5L) != 0) {
                // read soundIdInstallState.isInstalled ? @string/sound_id_bottom_sheet_instructions : @string/get_sound_id_description
                soundIdInstallStateIsInstalledSubtitleText = isInstalled ? subtitle.getResources().getString(R.string.sound_id_bottom_sheet_instructions) : resourcesGetStringSuNumSpecies;
        }

        // Example, installed with no update: start icon, sound_id title, instructions subtitle,
        // btnSoundLibrary VISIBLE, btnUpdate and downloadSize GONE, and btnSupportedBirds enabled
        // only if the manifest is non-null.
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.btnMainAction, AppCompatResourcesGetDrawableIsInstalledBtnMainActionContextIcDownloadSoundIdAppCompatResourcesGetDrawableBtnMainActionContextIcStartSoundId);
            this.btnSoundLibrary.setVisibility(soundIdInstallStateIsInstalledViewVisibleViewGone);
            this.btnSupportedBirds.setEnabled(soundIdInstallStateManifestNotNull);
            this.btnUpdate.setVisibility(soundIdInstallStateIsUpdateAvailableViewVisibleViewGone);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.downloadSize, downloadSizeResourcesGetStringSoundIdDownloadSize);
            this.downloadSize.setVisibility(soundIdInstallStateIsInstalledViewGoneViewVisible);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitle, soundIdInstallStateIsInstalledSubtitleText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, resourcesGetStringSu);
        }
        // Subtitle visibility comes from the location flag while its text comes from the install
        // state, so either group can run without the other.
        if ((dirtyFlags & 0x6L) != 0) {

            this.locationWarning.setVisibility(isLocationCoveredViewInvisibleViewVisible);
            this.subtitle.setVisibility(isLocationCoveredViewVisibleViewGone);
        }
    }
    // dirty flag
    // 0x1L: soundIdInstallState, 0x2L: isLocationCovered, 0x4L: invalidate all
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
