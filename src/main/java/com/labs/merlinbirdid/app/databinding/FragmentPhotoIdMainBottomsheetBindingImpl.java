/*
 * Renders a PhotoIdBottomSheedDto into the bottom sheet's views. Four dto values (installed,
 * updateAvailable, dgAvailable, downloadSize) choose the title and subtitle strings, the main
 * action icon, the download size text and which buttons are visible. setDto stores the dto, sets
 * dirty bit 0x1 under the lock and requests a rebind, and invalidateAll sets bit 0x2.
 * executeBindings takes either bit and recomputes every view it drives in one pass. The dto is not
 * observed, so changes inside it appear only after another setDto or invalidateAll.
 */
package com.labs.merlinbirdid.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.labs.merlinbirdid.app.R;

public class FragmentPhotoIdMainBottomsheetBindingImpl extends FragmentPhotoIdMainBottomsheetBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no id map, all eight views in slots 0 to 7 are located by mapBindings without id
        // entries.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;

    public FragmentPhotoIdMainBottomsheetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the size of the bindings array, matching slot indexes 0 to 7 used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentPhotoIdMainBottomsheetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots must match the layout: 6 btnChoosePhoto, 3 btnMainAction, 5 btnUpdate, 7 btnUseDg,
        // 4 downloadSize, 2 subtitle, 1 title, and 0 the NestedScrollView root.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // Tags are cleared on each view after mapBindings has placed it in the array.
        this.btnChoosePhoto.setTag(null);
        this.btnMainAction.setTag(null);
        this.btnUpdate.setTag(null);
        this.btnUseDg.setTag(null);
        this.downloadSize.setTag(null);
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.subtitle.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x2, so the first pass runs with dto still
        // null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 passes the 0x3 mask in executeBindings, so a full invalidate refreshes every
                // bound view even when dto did not change.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 4 is dto; any other id returns false, and a value that is not a PhotoIdBottomSheedDto
        // throws ClassCastException at the cast.
        if (4 == variableId) {
            setDto((com.labs.merlinbirdid.photoid.PhotoIdBottomSheedDto) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setDto(@Nullable com.labs.merlinbirdid.photoid.PhotoIdBottomSheedDto Dto) {
        // The field is written before the dirty bit, so the scheduled pass reads this dto.
        this.mDto = Dto;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners of property 4 are notified before the rebind is scheduled, and the views
        // change only when executeBindings runs.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (count 0), so this callback never triggers a rebind
        // and the dto's own changes go unseen.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a setDto made during this pass sets
        // a new bit and leads to another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int btnChoosePhotoAndroidVisibilityVISIBLEGONE = 0;
        com.labs.merlinbirdid.photoid.PhotoIdBottomSheedDto dto = mDto;
        java.lang.String downloadSizeDtoDownloadSize = null;
        java.lang.String subtitleJavaLangStringViewGetResourcesGetStringR_string_photo_id_modal_instructionsSubtitleAndroidGetStringR_string_photoid_home_button_subtitle = null;
        android.graphics.drawable.Drawable btnMainActionIconAndroidGetDrawableRDrawableIc_take_photoAppCompatResourcesBtnMainActionIconContextGetDrawableRDrawableIc_download_sound_id = null;
        boolean dtoInstalled = false;
        java.lang.String titleJavaLangStringViewGetResourcesGetStringR_string_photoid_home_button_labelTitleAndroidGetStringR_string_photoid_uninstalled_home_button_label = null;
        int downloadSizeAndroidVisibilityInverseVISIBLEGONE = 0;
        int btnUpdateAndroidVisibilityVISIBLEGONE = 0;
        java.lang.String downloadSizeJavaLangStringViewGetResourcesGetStringR_string_sound_id_download_sizeDtoDownloadSize = null;
        boolean dtoDgAvailable = false;
        int btnUseDgAndroidVisibilityVISIBLEGONE = 0;
        boolean dtoUpdateAvailable = false;

        // 0x3 is dto (0x1) or full invalidation (0x2); both lead to the same full recomputation,
        // since the dto has one dirty bit for all its values.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null dto leaves all three booleans false and downloadSize null, giving the
                // not-installed state: ic_download_sound_id icon, uninstalled title, home
                // subtitle, download size shown and btnChoosePhoto, btnUpdate and btnUseDg hidden.
                if (dto != null) {
                    // read dto.updateAvailable
                    dtoUpdateAvailable = dto.isUpdateAvailable();
                    // read dto.installed
                    dtoInstalled = dto.isInstalled();
                    // read dto.dgAvailable
                    dtoDgAvailable = dto.isDgAvailable();
                    // read dto.downloadSize
                    downloadSizeDtoDownloadSize = dto.getDownloadSize();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(dtoUpdateAvailable) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(dtoInstalled) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x4000L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(dtoDgAvailable) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }


                // read dto.updateAvailable ? View.VISIBLE : View.GONE
                btnUpdateAndroidVisibilityVISIBLEGONE = ((dtoUpdateAvailable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read dto.installed ? View.VISIBLE : View.GONE
                btnChoosePhotoAndroidVisibilityVISIBLEGONE = ((dtoInstalled) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read dto.installed ? photo_id_modal_instructions : photoid_home_button_subtitle
                subtitleJavaLangStringViewGetResourcesGetStringR_string_photo_id_modal_instructionsSubtitleAndroidGetStringR_string_photoid_home_button_subtitle = subtitle.getResources().getString(dtoInstalled ? R.string.photo_id_modal_instructions : R.string.photoid_home_button_subtitle);
                // read dto.installed ? View.GONE : View.VISIBLE
                downloadSizeAndroidVisibilityInverseVISIBLEGONE = ((dtoInstalled) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read dto.installed ? ic_take_photo : ic_download_sound_id
                btnMainActionIconAndroidGetDrawableRDrawableIc_take_photoAppCompatResourcesBtnMainActionIconContextGetDrawableRDrawableIc_download_sound_id = androidx.appcompat.content.res.AppCompatResources.getDrawable(btnMainAction.getContext(), dtoInstalled ? R.drawable.ic_take_photo : R.drawable.ic_download_sound_id);
                // read dto.installed ? photoid_home_button_label : photoid_uninstalled_home_button_label
                titleJavaLangStringViewGetResourcesGetStringR_string_photoid_home_button_labelTitleAndroidGetStringR_string_photoid_uninstalled_home_button_label = ((dtoInstalled) ? (title.getResources().getString(R.string.photoid_home_button_label)) : (title.getResources().getString(R.string.photoid_uninstalled_home_button_label)));
                // read dto.dgAvailable ? View.VISIBLE : View.GONE
                btnUseDgAndroidVisibilityVISIBLEGONE = ((dtoDgAvailable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read sound_id_download_size with dto.downloadSize
                downloadSizeJavaLangStringViewGetResourcesGetStringR_string_sound_id_download_sizeDtoDownloadSize = downloadSize.getResources().getString(R.string.sound_id_download_size, downloadSizeDtoDownloadSize);
        }
        // Example: installed true, updateAvailable false and dgAvailable true show btnChoosePhoto
        // and btnUseDg, hide btnUpdate and downloadSize, and set the ic_take_photo icon, the
        // photoid_home_button_label title and the photo_id_modal_instructions subtitle.
        if ((dirtyFlags & 0x3L) != 0) {

            this.btnChoosePhoto.setVisibility(btnChoosePhotoAndroidVisibilityVISIBLEGONE);
            // The drawable is loaded through AppCompatResources with btnMainAction's own context.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.btnMainAction, btnMainActionIconAndroidGetDrawableRDrawableIc_take_photoAppCompatResourcesBtnMainActionIconContextGetDrawableRDrawableIc_download_sound_id);
            this.btnUpdate.setVisibility(btnUpdateAndroidVisibilityVISIBLEGONE);
            this.btnUseDg.setVisibility(btnUseDgAndroidVisibilityVISIBLEGONE);
            // The text is set even when installed hides the view; it is sound_id_download_size
            // formatted with dto.downloadSize, and null when dto is null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.downloadSize, downloadSizeJavaLangStringViewGetResourcesGetStringR_string_sound_id_download_sizeDtoDownloadSize);
            this.downloadSize.setVisibility(downloadSizeAndroidVisibilityInverseVISIBLEGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitle, subtitleJavaLangStringViewGetResourcesGetStringR_string_photo_id_modal_instructionsSubtitleAndroidGetStringR_string_photoid_home_button_subtitle);
            // Each string comes from the resources of the view it is set on, looked up again on
            // every pass.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, titleJavaLangStringViewGetResourcesGetStringR_string_photoid_home_button_labelTitleAndroidGetStringR_string_photoid_uninstalled_home_button_label);
        }
    }
    /**
     * Starts with all bits set; the constructor's invalidateAll narrows it to 0x2 before the first
     * pass.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): dto
        flag 1 (0x2L): null
    flag mapping end*/
}
