/*
 * Binds a FalkePhotoIdResultsUiAdapter.UiDto onto the photo-ID results screen. setDto stores the
 * dto, sets dirty bit 0x2 and asks for a rebind. executeBindings later takes and clears the dirty
 * bits under the object's lock, works out the toolbar title, crop-hint text and three visibilities
 * from the dto, and writes them to the views. The included fragment_progress layout is handled as
 * a child binding: invalidation, pending checks, lifecycle owner and execution are all passed on
 * to it, and a change it reports sets bit 0x1. Bit 0x4 stands for a full invalidation.
 */
package com.labs.merlinbirdid.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.swarovski.falke.photoid.ui.FalkePhotoIdResultsUiAdapter;
import com.labs.merlinbirdid.swarovski.falke.photoid.view.PhotoIdCropView;
import com.labs.merlinbirdid.swarovski.falke.view.FalkeDownloadProgressView;
import com.labs.merlinbirdid.swarovski.falke.view.FalkeStatusView;

  @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class FalkePhotoIdResultsFragmentBindingImpl extends FalkePhotoIdResultsFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The table has one entry per binding slot (13). The view in slot 5 holds the
        // fragment_progress include, and that include's binding is stored in slot 7.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(5, 
            new String[] {"fragment_progress"},
            new int[] {7},
            new int[] {R.layout.fragment_progress});
        // These views are found by resource id rather than by binding tag, and are placed in slots
        // 8 to 12. The indices must match the casts passed to the superclass constructor below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_pager, 8);
        sViewsWithIds.put(R.id.barrier, 9);
        sViewsWithIds.put(R.id.btn_download, 10);
        sViewsWithIds.put(R.id.falke_status, 11);
        sViewsWithIds.put(R.id.download_progress, 12);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final ConstraintLayout mboundView5;

    public FalkePhotoIdResultsFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and fills a 13-entry array, using sIncludes
        // and sViewsWithIds to decide which slot each view goes into.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FalkePhotoIdResultsFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields: only the include binding, at local field
        // id 0, as handled in onFieldChange.
        super(bindingComponent, root, 1
            , (Barrier) bindings[9]
            , (MaterialButton) bindings[10]
            , (TextView) bindings[4]
            , (PhotoIdCropView) bindings[2]
            , (FalkeDownloadProgressView) bindings[12]
            , (FalkeStatusView) bindings[11]
            , (FrameLayout) bindings[6]
            , (FragmentProgressBinding) bindings[7]
            , (ImageView) bindings[3]
            , (Toolbar) bindings[1]
            , (ViewPager2) bindings[8]
            );
        // Clearing the tags of the tag-mapped views happens only after mapBindings has already
        // read them.
        this.cropHint.setTag(null);
        this.cropView.setTag(null);
        this.importContainer.setTag(null);
        // Links the included binding to this one as its container, so the two are treated as
        // parent and child.
        setContainedBinding(this.includeProgress);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView5 = (ConstraintLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.preview.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        // Invalidating here means the first executeBindings writes every view, even before any dto
        // is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR: every earlier bit is replaced by 0x4. Bit 0x4 falls
                // inside the 0x6 mask, so every dto-derived view is rewritten. The include is
                // invalidated separately on the next line.
                mDirtyFlags = 0x4L;
        }
        includeProgress.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending work exists if either local bits are set or the include still has unapplied
            // bindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includeProgress.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 9 (dto) belongs to this layout. Any other id returns false and changes
        // nothing.
        if (9 == variableId) {
            setDto((FalkePhotoIdResultsUiAdapter.UiDto) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDto(@Nullable FalkePhotoIdResultsUiAdapter.UiDto Dto) {
        this.mDto = Dto;
        synchronized(this) {
            // 0x2 is the dto bit. requestRebind only schedules executeBindings; it does not run it
            // now.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passing the owner on gives the included layout the same lifecycle as this binding.
        includeProgress.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the include binding. Changes from any other id are ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeProgress((FragmentProgressBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeProgress(FragmentProgressBinding IncludeProgress, int fieldId) {
        switch (fieldId) {
            // fieldId 0 is the library's id for all properties. Bit 0x1 lies outside the 0x6 mask,
            // so this layout's own views are not recomputed; only
            // executeBindingsOn(includeProgress) does any work.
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
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits under the lock means a setter that runs during binding
            // sets fresh bits for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FalkePhotoIdResultsUiAdapter.UiDto dto = mDto;
        java.lang.String dtoDate = null;
        java.lang.String cropHintText = null;
        boolean dtoIsCroppingEnabled = false;
        boolean dtoIsFullResPicture = false;
        boolean dtoIsImporting = false;
        boolean dtoIsConnected = false;
        int dtoNumPendingPictures = 0;
        boolean dtoIsFullResPictureOrDtoIsImporting = false;
        boolean notDtoIsConnected = false;
        boolean dtoIsFullResPictureOrDtoIsImportingOrNotDtoIsConnected = false;
        boolean dtoNumPendingPicturesIsZero = false;
        boolean importHidden = false;
        int dtoIsCroppingEnabledViewGONEViewVISIBLE = 0;
        int dtoIsCroppingEnabledViewVISIBLEViewGONE = 0;
        int importContainerVisibility = 0;

        // 0x6 is the dto bit plus the invalidate bit. With a null dto, croppingEnabled and
        // fullResPicture stay false and date stays null, so the toolbar title is cleared.
        if ((dirtyFlags & 0x6L) != 0) {
                if (dto != null) {
                    // read dto.croppingEnabled
                    dtoIsCroppingEnabled = dto.isCroppingEnabled();
                    // read dto.fullResPicture
                    dtoIsFullResPicture = dto.isFullResPicture();
                    // read dto.date
                    dtoDate = dto.getDate();
                }
            // The higher bits (0x8 to 0x10000) record which side of each conditional was taken.
            // They decide whether the later, lazily read dto properties are needed at all.
            if((dirtyFlags & 0x6L) != 0) {
                if(dtoIsCroppingEnabled) {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x2000L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(dtoIsFullResPicture) {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
            }

            // read dto.croppingEnabled ? View.GONE : View.VISIBLE
            dtoIsCroppingEnabledViewGONEViewVISIBLE = (dtoIsCroppingEnabled) ? View.GONE : View.VISIBLE;
            // read dto.croppingEnabled ? View.VISIBLE : View.GONE
            dtoIsCroppingEnabledViewVISIBLEViewGONE = (dtoIsCroppingEnabled) ? View.VISIBLE : View.GONE;
            // read dto.fullResPicture ? @string/pinch_and_zoom : @string/import_photo_from_falke
            cropHintText = cropHint.getResources().getString(dtoIsFullResPicture ? R.string.pinch_and_zoom : R.string.import_photo_from_falke);
        }

        // 0x20 is set only when fullResPicture is false. That is the only case where importing can
        // change the OR, so isImporting is not called otherwise.
        if ((dirtyFlags & 0x20L) != 0) {
            if (dto != null) {
                // read dto.importing
                dtoIsImporting = dto.isImporting();
            }
        }

        if ((dirtyFlags & 0x6L) != 0) {
            // read dto.fullResPicture || dto.importing
            dtoIsFullResPictureOrDtoIsImporting = (dtoIsFullResPicture) ? true : dtoIsImporting;
            if((dirtyFlags & 0x6L) != 0) {
                if(dtoIsFullResPictureOrDtoIsImporting) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
        }

        // 0x8000 is set only when fullResPicture and importing were both false, so isConnected is
        // read only then.
        if ((dirtyFlags & 0x8000L) != 0) {
            if (dto != null) {
                // read dto.connected
                dtoIsConnected = dto.isConnected();
            }
            // read !dto.connected
            notDtoIsConnected = !dtoIsConnected;
        }

        if ((dirtyFlags & 0x6L) != 0) {
            // read dto.fullResPicture || dto.importing || !dto.connected
            dtoIsFullResPictureOrDtoIsImportingOrNotDtoIsConnected = (dtoIsFullResPictureOrDtoIsImporting) ? true : notDtoIsConnected;
            if((dirtyFlags & 0x6L) != 0) {
                if(dtoIsFullResPictureOrDtoIsImportingOrNotDtoIsConnected) {
                        // 0x10 and 0x8 mark whether the combined condition held. Only its false
                        // side (0x8) needs the pending-picture count.
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
        }

        // Reached only for a dto that is not full-res, not importing and connected. Otherwise the
        // count stays 0 and is never consulted.
        if ((dirtyFlags & 0x8L) != 0) {
                if (dto != null) {
                    // read dto.numPendingPictures
                    dtoNumPendingPictures = dto.getNumPendingPictures();
                }
                dtoNumPendingPicturesIsZero = dtoNumPendingPictures == 0;
        }

        if ((dirtyFlags & 0x6L) != 0) {
            // the import container is hidden for a full-res picture, while importing, when disconnected
            // or when there are no pending pictures
            importHidden = (dtoIsFullResPictureOrDtoIsImportingOrNotDtoIsConnected) ? true : dtoNumPendingPicturesIsZero;
            if((dirtyFlags & 0x6L) != 0) {
                if(importHidden) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            // Example: not full-res, not importing, connected, 3 pending gives importHidden false,
            // so the container is VISIBLE. The same dto with 0 pending gives GONE.
            importContainerVisibility = (importHidden) ? View.GONE : View.VISIBLE;
        }

        // cropView and preview always get opposite visibilities: croppingEnabled true shows the
        // crop view and hides the preview. The hint reads pinch_and_zoom for a full-res picture
        // and import_photo_from_falke otherwise.
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.cropHint, cropHintText);
            this.cropView.setVisibility(dtoIsCroppingEnabledViewVISIBLEViewGONE);
            this.importContainer.setVisibility(importContainerVisibility);
            this.preview.setVisibility(dtoIsCroppingEnabledViewGONEViewVISIBLE);
            this.toolbar.setTitle(dtoDate);
        }
        // Runs on every pass, whatever the local bits, so changes the include flagged through bit
        // 0x1 are applied here.
        executeBindingsOn(includeProgress);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
