/*
 * Keeps the sound ID playback screen's views in step with one UiState variable. setUiState and
 * invalidateAll mark bits in mDirtyFlags and request a rebind. Later, executeBindings takes and
 * clears those bits under the object's lock and reads the state once. It then sets the views'
 * visibility, text, toolbar title and subtitle, and the center line's color. Bit 0x1 means a new
 * state and 0x2 means a full refresh, and either one makes a pass recompute every bound value.
 * Higher bits exist only inside a pass, where they record which branch a test took and decide
 * whether location and loading are read.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.core.data.MerlinLocation;
import com.labs.merlinbirdid.soundid.playback.PlaybackScreenMode;
import com.labs.merlinbirdid.soundid.playback.UiState;

import edu.nornedor.birds.merlin.audio.view.SpectrogramSelection;

/**
 * Binds the single uiState variable to the views that the parent binding exposes as fields.
 */
public class FragmentSoundIdPlaybackBindingImpl extends FragmentSoundIdPlaybackBinding  {

    /**
     * No layouts are included through data binding; the include_location_required view is bound
     * instead by calling its own bind in the constructor.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 16 to 32 of the bindingComponents array, so mapBindings can place
        // those views by id.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.include_location_required, 16);
        sViewsWithIds.put(R.id.spectrogram_container, 17);
        sViewsWithIds.put(R.id.bubble_spectrogram_help, 18);
        sViewsWithIds.put(R.id.guideline_start, 19);
        sViewsWithIds.put(R.id.center_guideline, 20);
        sViewsWithIds.put(R.id.player_disabled, 21);
        sViewsWithIds.put(R.id.why_not_identifying, 22);
        sViewsWithIds.put(R.id.btn_start_new_record, 23);
        sViewsWithIds.put(R.id.btn_explore_nearby_birds, 24);
        sViewsWithIds.put(R.id.btn_report_no_matches, 25);
        sViewsWithIds.put(R.id.footer_text, 26);
        sViewsWithIds.put(R.id.indicator, 27);
        sViewsWithIds.put(R.id.disable_all, 28);
        sViewsWithIds.put(R.id.import_progress_container, 29);
        sViewsWithIds.put(R.id.import_progress, 30);
        sViewsWithIds.put(R.id.import_message, 31);
        sViewsWithIds.put(R.id.details_panel, 32);
    }

    /**
     * Starts at -1 so every bit reads as dirty until the constructor's invalidateAll narrows it to
     * 0x2.
     */
    private long mDirtyFlags = -1L;

    public FragmentSoundIdPlaybackBindingImpl(@Nullable DataBindingComponent bindings, @NonNull View root) {
        // 33 is the size of bindingComponents, and the slots used below run from 0 to 32, so a new
        // view needs both a larger count and a free slot.
        this(bindings, root, mapBindings(bindings, root, 33, sIncludes, sViewsWithIds));
    }
    private FragmentSoundIdPlaybackBindingImpl(DataBindingComponent bindings, View root, Object[] bindingComponents) {
        // The 0 means no observable fields are watched, which is why onFieldChange has nothing to
        // handle. Each argument casts one slot to the type the parent constructor expects, in its
        // parameter order. Slot 16 goes through the included binding's bind when present and
        // becomes null otherwise.
        super(bindings, root, 0
            , (android.widget.TextView) bindingComponents[6]
            , (com.google.android.material.button.MaterialButton) bindingComponents[24]
            , (com.google.android.material.button.MaterialButton) bindingComponents[25]
            , (com.google.android.material.button.MaterialButton) bindingComponents[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindingComponents[18]
            , (androidx.constraintlayout.widget.Guideline) bindingComponents[20]
            , (android.widget.ImageView) bindingComponents[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindingComponents[0]
            , (android.widget.LinearLayout) bindingComponents[9]
            , (androidx.fragment.app.FragmentContainerView) bindingComponents[32]
            , (android.widget.FrameLayout) bindingComponents[28]
            , (androidx.recyclerview.widget.RecyclerView) bindingComponents[10]
            , (android.widget.TextView) bindingComponents[26]
            , (androidx.constraintlayout.widget.Group) bindingComponents[15]
            , (androidx.constraintlayout.widget.Guideline) bindingComponents[19]
            , (android.widget.TextView) bindingComponents[31]
            , (com.google.android.material.progressindicator.LinearProgressIndicator) bindingComponents[30]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindingComponents[29]
            , (bindingComponents[16] != null) ? com.labs.merlinbirdid.app.databinding.IncludeSoundIdLiveLocationRequiredBinding.bind((android.view.View) bindingComponents[16]) : null
            , (com.google.android.material.progressindicator.CircularProgressIndicator) bindingComponents[27]
            , (android.widget.FrameLayout) bindingComponents[5]
            , (android.widget.FrameLayout) bindingComponents[14]
            , (android.widget.TextView) bindingComponents[13]
            , (android.widget.LinearLayout) bindingComponents[12]
            , (com.google.android.exoplayer2.ui.PlayerControlView) bindingComponents[4]
            , (com.google.android.exoplayer2.ui.PlayerControlView) bindingComponents[21]
            , (android.widget.TextView) bindingComponents[7]
            , (androidx.recyclerview.widget.RecyclerView) bindingComponents[11]
            , (android.view.View) bindingComponents[2]
            , (android.widget.FrameLayout) bindingComponents[17]
            , (edu.nornedor.birds.merlin.audio.view.SelectSpectrogramOverlayView) bindingComponents[3]
            , (com.google.android.material.appbar.MaterialToolbar) bindingComponents[1]
            , (android.widget.TextView) bindingComponents[22]
            );
        // Clears the tags that mapBindings used to locate the views whose properties
        // executeBindings sets.
        this.bestMatches.setTag(null);
        this.clearSelection.setTag(null);
        this.contentContainer.setTag(null);
        this.contents.setTag(null);
        this.fileResults.setTag(null);
        this.groupImporting.setTag(null);
        this.infoContainer.setTag(null);
        this.loading.setTag(null);
        this.location.setTag(null);
        this.noMatches.setTag(null);
        this.player.setTag(null);
        this.selectionRange.setTag(null);
        this.selectionResults.setTag(null);
        this.spectrogramCenterLine.setTag(null);
        this.spectrogramSelection.setTag(null);
        this.toolbar.setTag(null);
        // setRootTag ties this binding to the root view; invalidateAll then schedules the first
        // full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing drops a pending 0x1, which loses nothing because
                // 0x2 alone makes executeBindings recompute every value under its 0x3 mask.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the same lock that setUiState and executeBindings use when they change
            // the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 62 is the id used for uiState, the same one passed to notifyPropertyChanged; any other
        // id gets false and is not stored.
        if (62 == variableId) {
            setUiState((com.labs.merlinbirdid.soundid.playback.UiState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUiState(@Nullable com.labs.merlinbirdid.soundid.playback.UiState UiState) {
        // Null is accepted; executeBindings then falls back to defaults, as traced there.
        this.mUiState = UiState;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags under the lock means a setUiState that arrives during this
        // pass sets a fresh bit and leads to another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so every value in this pass comes from the same state object.
        UiState uiState = mUiState;
        String uiStateFormattedSpecSelection = null;
        String uiStateTitle = null;
        String uiStateSubtitle = null;
        MerlinLocation uiStateLocation = null;
        String locationName = null;
        boolean uiStateResultsCountZero = false;
        boolean uiStateScreenModeSpectrogramSelection = false;
        boolean uiStateScreenModeFile = false;
        boolean uiStateScreenModeNotImport = false;
        boolean uiStateSpecSelectionNull = false;
        int groupImportingVisibility = 0;
        int spectrogramCenterLineColor = 0;
        int infoContainerVisibility = 0;
        int selectionVisibility = 0;

        // 0x3 covers both the new-state bit and the full-refresh bit.
        if ((dirtyFlags & 0x3L) != 0) {
            int uiStateResultsCount = 0;
            PlaybackScreenMode uiStateScreenMode = null;
            SpectrogramSelection uiStateSpecSelection = null;

                // With a null uiState the defaults stand: count 0, no screen mode, no selection
                // and no location. Every test below then sees zero results and a mode that is not
                // IMPORT, so the info container shows while loading and every location-dependent
                // view stays GONE.
                if (uiState != null) {
                    uiStateFormattedSpecSelection = uiState.getFormattedSpecSelection(getRoot().getContext());
                    uiStateResultsCount = uiState.getResultsCount();
                    uiStateTitle = uiState.getTitle();
                    uiStateScreenMode = uiState.getScreenMode();
                    uiStateSubtitle = uiState.getSubtitle();
                    uiStateSpecSelection = uiState.getSpecSelection();
                    uiStateLocation = uiState.getLocation();
                }

                uiStateResultsCountZero = uiStateResultsCount == 0;
                uiStateScreenModeSpectrogramSelection = uiStateScreenMode == PlaybackScreenMode.SPECTROGRAM_SELECTION;
                boolean uiStateScreenModeImport = uiStateScreenMode == PlaybackScreenMode.IMPORT;
                uiStateScreenModeFile = uiStateScreenMode == PlaybackScreenMode.FILE;
                uiStateScreenModeNotImport = uiStateScreenMode != PlaybackScreenMode.IMPORT;
                uiStateSpecSelectionNull = uiStateSpecSelection == null;
                boolean uiStateSpecSelectionNotNull = uiStateSpecSelection != null;
                // Each of these tests sets one of two bits to record its outcome. Later in this
                // method, only 0x80, 0x800, 0x80000 and 0x800000 (which gate reading the location)
                // and 0x200 (which gates reading isLoading) are tested.
                if((dirtyFlags & 0x3L) != 0) {
                    if(uiStateResultsCountZero) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(uiStateScreenModeSpectrogramSelection) {
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(uiStateScreenModeImport) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(uiStateScreenModeFile) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    // Any mode other than IMPORT, including a null mode, sets 0x200 here, the only
                    // way isLoading gets read below.
                    if(uiStateScreenModeNotImport) {
                            dirtyFlags |= 0x20000000L;
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x10000000L;
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x4L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(uiStateSpecSelectionNull) {
                            dirtyFlags |= 0x200000000L;
                    }
                    else {
                            dirtyFlags |= 0x100000000L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(uiStateSpecSelectionNotNull) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }

                // With no location the location text is set to null.
                locationName = (uiStateLocation != null) ? uiStateLocation.getName() : null;
                groupImportingVisibility = ((uiStateScreenModeImport) ? (View.VISIBLE) : (View.GONE));
                // The spectrogram_vertical_line color is used outside IMPORT and grey_disabled in
                // IMPORT; the value later becomes the line's background drawable.
                spectrogramCenterLineColor = ((uiStateScreenModeNotImport) ? (getColorFromResource(spectrogramCenterLine, R.color.spectrogram_vertical_line)) : (getColorFromResource(spectrogramCenterLine, R.color.grey_disabled)));
                // The player reuses this value, so the player and the info container hide together
                // in IMPORT mode.
                infoContainerVisibility = ((uiStateScreenModeNotImport) ? (View.VISIBLE) : (View.GONE));
                // clearSelection and selectionRange share this value and show only while a
                // spectrogram selection exists.
                selectionVisibility = ((uiStateSpecSelectionNotNull) ? (View.VISIBLE) : (View.GONE));
        }

        boolean uiStateLocationNotNull = false;
        // the location is only checked when a mode that depends on it is flagged
        if ((dirtyFlags & 0x880880L) != 0) {
                // The mask holds exactly the outcomes that a later test pairs with location: zero
                // results, not IMPORT, FILE and SPECTROGRAM_SELECTION. For example, IMPORT mode
                // with 5 results sets none of them, and every location test below would be false
                // in that case anyway.
                uiStateLocationNotNull = uiStateLocation != null;
        }
        boolean uiStateIsLoading = false;
        if ((dirtyFlags & 0x200L) != 0) {

                if (uiState != null) {
                    // Outside IMPORT with a null uiState, loading stays false.
                    uiStateIsLoading = uiState.isLoading();
                }
        }

        int bestMatchesVisibility = 0;
        if ((dirtyFlags & 0x3L) != 0) {

                // Best matches show only in FILE mode with no selection; FILE mode with a
                // selection, or any other mode, gives GONE.
                boolean noSelectionFileMode = ((uiStateSpecSelectionNull) ? (uiStateScreenModeFile) : (false));
                if((dirtyFlags & 0x3L) != 0) {
                    if(noSelectionFileMode) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }

                bestMatchesVisibility = ((noSelectionFileMode) ? (View.VISIBLE) : (View.GONE));
        }

        int noMatchesVisibility = 0;
        int loadingVisibility = 0;
        int fileResultsVisibility = 0;
        int spectrogramSelectionVisibility = 0;
        int selectionResultsVisibility = 0;
        if ((dirtyFlags & 0x3L) != 0) {

                // Each line is a logical AND written as a conditional, so the location or loading
                // value matters only when the first condition holds.
                boolean noResultsWithLocation = ((uiStateResultsCountZero) ? (uiStateLocationNotNull) : (false));
                boolean notImportLoading = ((uiStateScreenModeNotImport) ? (uiStateIsLoading) : (false));
                boolean notImportWithLocation = ((uiStateScreenModeNotImport) ? (uiStateLocationNotNull) : (false));
                boolean fileWithLocation = ((uiStateScreenModeFile) ? (uiStateLocationNotNull) : (false));
                boolean spectrogramSelectionWithLocation = ((uiStateScreenModeSpectrogramSelection) ? (uiStateLocationNotNull) : (false));
                if((dirtyFlags & 0x3L) != 0) {
                    if(noResultsWithLocation) {
                            dirtyFlags |= 0x80000000L;
                    }
                    else {
                            dirtyFlags |= 0x40000000L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(notImportLoading) {
                            dirtyFlags |= 0x8000000L;
                    }
                    else {
                            dirtyFlags |= 0x4000000L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(notImportWithLocation) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(fileWithLocation) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(spectrogramSelectionWithLocation) {
                            dirtyFlags |= 0x2000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000L;
                    }
                }

                // Example: FILE mode, 0 results, a location and no selection show noMatches,
                // fileResults, spectrogramSelection and bestMatches, while selectionResults is
                // GONE and loading follows isLoading.
                noMatchesVisibility = ((noResultsWithLocation) ? (View.VISIBLE) : (View.GONE));
                loadingVisibility = ((notImportLoading) ? (View.VISIBLE) : (View.GONE));
                fileResultsVisibility = ((fileWithLocation) ? (View.VISIBLE) : (View.GONE));
                // The spectrogramSelection view follows notImportWithLocation, so it shows in
                // every mode other than IMPORT whenever a location exists.
                spectrogramSelectionVisibility = ((notImportWithLocation) ? (View.VISIBLE) : (View.GONE));
                selectionResultsVisibility = ((spectrogramSelectionWithLocation) ? (View.VISIBLE) : (View.GONE));
        }
        // All view writes sit behind this one test, so a pass with neither 0x1 nor 0x2 set leaves
        // the views untouched.
        if ((dirtyFlags & 0x3L) != 0) {
            this.bestMatches.setVisibility(bestMatchesVisibility);
            this.clearSelection.setVisibility(selectionVisibility);
            this.fileResults.setVisibility(fileResultsVisibility);
            this.groupImporting.setVisibility(groupImportingVisibility);
            this.infoContainer.setVisibility(infoContainerVisibility);
            this.loading.setVisibility(loadingVisibility);
            TextViewBindingAdapter.setText(this.location, locationName);
            this.noMatches.setVisibility(noMatchesVisibility);
            this.player.setVisibility(infoContainerVisibility);
            TextViewBindingAdapter.setText(this.selectionRange, uiStateFormattedSpecSelection);
            this.selectionRange.setVisibility(selectionVisibility);
            this.selectionResults.setVisibility(selectionResultsVisibility);
            // The color int is wrapped as a drawable because it is applied as the background, not
            // as a tint.
            ViewBindingAdapter.setBackground(this.spectrogramCenterLine, Converters.convertColorToDrawable(spectrogramCenterLineColor));
            this.spectrogramSelection.setVisibility(spectrogramSelectionVisibility);
            // A null uiState sets both title and subtitle to null.
            this.toolbar.setSubtitle(uiStateSubtitle);
            this.toolbar.setTitle(uiStateTitle);
        }
    }
}
