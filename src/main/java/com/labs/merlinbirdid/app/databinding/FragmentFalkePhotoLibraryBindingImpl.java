/*
 * Binds a FalkeLibraryUiDto onto the photo library fragment's views, turning four of its flags and
 * one count into view visibilities and a plural label. The constructor maps the inflated hierarchy
 * into a 15-slot array and hands the slots to the base class. It then clears the binding tags and
 * calls invalidateAll, so the first pass writes every view. setUiDto stores the object, sets dirty
 * bit 0x1 and asks for a rebind. executeBindings later takes a snapshot of mDirtyFlags, clears it
 * under the instance lock, computes the values from that snapshot and writes them to the views.
 * mDirtyFlags is the state shared by the setters, hasPendingBindings and executeBindings.
 */
package com.labs.merlinbirdid.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.swarovski.falke.photolibrary.ui.FalkeLibraryUiDto;
import com.labs.merlinbirdid.swarovski.falke.view.FalkeDownloadProgressView;
import com.labs.merlinbirdid.swarovski.falke.view.FalkeStatusView;

public class FragmentFalkePhotoLibraryBindingImpl extends FragmentFalkePhotoLibraryBinding  {

    /**
     * No included layouts, so mapBindings resolves only views that belong to this layout itself.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that are found by their id rather than by a binding tag, each keyed to its slot in the
     * bindings array.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 7 to 14 are filled through this table. Slots 0 to 6 hold the views whose tags the
        // constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 7);
        sViewsWithIds.put(R.id.toggles, 8);
        sViewsWithIds.put(R.id.not_imported, 9);
        sViewsWithIds.put(R.id.imported, 10);
        sViewsWithIds.put(R.id.barrier, 11);
        sViewsWithIds.put(R.id.barrier2, 12);
        sViewsWithIds.put(R.id.falke_status, 13);
        sViewsWithIds.put(R.id.download_progress, 14);
    }

    public FragmentFalkePhotoLibraryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the size of the slot array, covering indices 0 to 14 as used by the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentFalkePhotoLibraryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order must match the parameter order of the base constructor; a slot holding a
        // different view type fails with ClassCastException. The 0 is the local field count: no
        // observable fields are tracked, which is why onFieldChange returns false.
        super(bindingComponent, root, 0
            , (Barrier) bindings[11]
            , (Barrier) bindings[12]
            , (MaterialButton) bindings[6]
            , (FalkeDownloadProgressView) bindings[14]
            , (TextView) bindings[2]
            , (FalkeStatusView) bindings[13]
            , (MaterialButton) bindings[10]
            , (FrameLayout) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[3]
            , (MaterialButton) bindings[9]
            , (RecyclerView) bindings[1]
            , (MaterialButtonToggleGroup) bindings[8]
            , (Toolbar) bindings[7]
            , (ConstraintLayout) bindings[0]
            );
        // Clears the tags that mapBindings read to place these views in their slots.
        this.btnDownload.setTag(null);
        this.emptyListMessage.setTag(null);
        this.loadMore.setTag(null);
        this.loadMoreText.setTag(null);
        this.loading.setTag(null);
        this.pictures.setTag(null);
        this.upperContainer.setTag(null);
        setRootTag(root);
        // Forces the first executeBindings pass to write every view, even before any UiDto has
        // been set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Bit 0x2 alone is enough, because every view update in
                // executeBindings tests mask 0x3, which covers both this bit and the uiDto bit.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero bit counts as pending, including the all-ones start value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // 61 is the same id that setUiDto reports to notifyPropertyChanged. Any other id
            // stores nothing and makes the method return false.
            if (61 == variableId) {
                setUiDto((FalkeLibraryUiDto) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    @Override
    public void setUiDto(@Nullable FalkeLibraryUiDto UiDto) {
        // The field is written outside the lock; only the flag update is synchronized.
        this.mUiDto = UiDto;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding hear about the change before the rebind is requested.
        notifyPropertyChanged(61);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed local fields there is nothing to react to, so this never asks for a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags in one locked step. A setter that runs during this pass
            // sets a fresh bit and triggers another rebind, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String loadMoreTextString = null;
        int btnDownloadVisibility = 0;
        int emptyListMessageVisibility = 0;
        int loadMoreVisibility = 0;
        int loadingVisibility = 0;
        int picturesVisibility = 0;
        FalkeLibraryUiDto uiDto = mUiDto;

        // Mask 0x3 means either the uiDto bit or the invalidate bit is set. With neither set,
        // nothing is computed and no view is touched.
        if ((dirtyFlags & 0x3L) != 0) {
                boolean uiDtoShowDownloadButton = false;
                int uiDtoCountLoadMoreNonImportedBanner = 0;
                boolean uiDtoShowEmptyResults = false;
                boolean uiDtoShowPictureList = false;
                boolean uiDtoShowLoading = false;
                boolean uiDtoCountLoadMoreNonImportedBannerGt0 = false;

                // With a null uiDto every flag stays false and the count stays 0. The pass then
                // hides the download button, the empty message, the picture list, the loading view
                // and the load-more banner.
                if (uiDto != null) {
                    // read uiDto.showDownloadButton
                    uiDtoShowDownloadButton = uiDto.isShowDownloadButton();
                    // read uiDto.countLoadMoreNonImportedBanner
                    uiDtoCountLoadMoreNonImportedBanner = uiDto.getCountLoadMoreNonImportedBanner();
                    // read uiDto.showEmptyResults
                    uiDtoShowEmptyResults = uiDto.isShowEmptyResults();
                    // read uiDto.showPictureList
                    uiDtoShowPictureList = uiDto.isShowPictureList();
                    // read uiDto.showLoading
                    uiDtoShowLoading = uiDto.isShowLoading();
                }
            // This block and the three after it record in the local copy which branch of each
            // choice was taken, following the flag mapping below.
            if((dirtyFlags & 0x3L) != 0) {
                if(uiDtoShowDownloadButton) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(uiDtoShowEmptyResults) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(uiDtoShowPictureList) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(uiDtoShowLoading) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

                // read uiDto.showDownloadButton ? android.view.View.VISIBLE : android.view.View.GONE
                btnDownloadVisibility = (uiDtoShowDownloadButton) ? View.VISIBLE : View.GONE;
                // read @plurals/falke_photo_library_count_more_photos
                loadMoreTextString = this.loadMoreText.getResources().getQuantityString(R.plurals.falke_photo_library_count_more_photos, uiDtoCountLoadMoreNonImportedBanner, uiDtoCountLoadMoreNonImportedBanner);
                // read uiDto.countLoadMoreNonImportedBanner > 0
                uiDtoCountLoadMoreNonImportedBannerGt0 = uiDtoCountLoadMoreNonImportedBanner > 0;
            // The label is built from the count before the count is tested, so it is set even when
            // the banner will be hidden. For example, a count of 3 picks the plural form for 3,
            // fills its placeholder with 3, and shows the banner because 3 > 0. A count of 0 still
            // formats the text but hides the banner.
            if((dirtyFlags & 0x3L) != 0) {
                if(uiDtoCountLoadMoreNonImportedBannerGt0) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

                // read uiDto.showEmptyResults ? android.view.View.VISIBLE : android.view.View.GONE
                emptyListMessageVisibility = ((uiDtoShowEmptyResults) ? (View.VISIBLE) : (View.GONE));
                // read uiDto.showPictureList ? android.view.View.VISIBLE : android.view.View.GONE
                picturesVisibility = ((uiDtoShowPictureList) ? (View.VISIBLE) : (View.GONE));
                // read uiDto.showLoading ? android.view.View.VISIBLE : android.view.View.GONE
                loadingVisibility = ((uiDtoShowLoading) ? (View.VISIBLE) : (View.GONE));
                // read uiDto.countLoadMoreNonImportedBanner > 0 ? android.view.View.VISIBLE : android.view.View.GONE
                loadMoreVisibility = ((uiDtoCountLoadMoreNonImportedBannerGt0) ? (View.VISIBLE) : (View.GONE));
        }
        // Views are written only after every value has been computed, and only under the same 0x3
        // mask.
        if ((dirtyFlags & 0x3L) != 0) {
            // Each visibility is either VISIBLE or GONE, never INVISIBLE, so hidden views also
            // give up their layout space.
            this.btnDownload.setVisibility(btnDownloadVisibility);
            this.emptyListMessage.setVisibility(emptyListMessageVisibility);
            this.loadMore.setVisibility(loadMoreVisibility);
            TextViewBindingAdapter.setText(this.loadMoreText, loadMoreTextString);
            this.loading.setVisibility(loadingVisibility);
            this.pictures.setVisibility(picturesVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): uiDto
        flag 1 (0x2L): null
        flag 2 (0x4L): uiDto.countLoadMoreNonImportedBanner > 0 ? android.view.View.VISIBLE : android.view.View.GONE
        flag 3 (0x8L): uiDto.countLoadMoreNonImportedBanner > 0 ? android.view.View.VISIBLE : android.view.View.GONE
        flag 4 (0x10L): uiDto.showLoading ? android.view.View.VISIBLE : android.view.View.GONE
        flag 5 (0x20L): uiDto.showLoading ? android.view.View.VISIBLE : android.view.View.GONE
        flag 6 (0x40L): uiDto.showEmptyResults ? android.view.View.VISIBLE : android.view.View.GONE
        flag 7 (0x80L): uiDto.showEmptyResults ? android.view.View.VISIBLE : android.view.View.GONE
        flag 8 (0x100L): uiDto.showPictureList ? android.view.View.VISIBLE : android.view.View.GONE
        flag 9 (0x200L): uiDto.showPictureList ? android.view.View.VISIBLE : android.view.View.GONE
        flag 10 (0x400L): uiDto.showDownloadButton ? android.view.View.VISIBLE : android.view.View.GONE
        flag 11 (0x800L): uiDto.showDownloadButton ? android.view.View.VISIBLE : android.view.View.GONE
    flag mapping end*/
}
