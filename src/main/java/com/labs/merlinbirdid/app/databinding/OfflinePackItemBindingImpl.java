/*
 * Keeps a pack model for an offline pack row, tracks what changed in a dirty-flag word, and
 * applies the model to the views in executeBindings. A setter or invalidateAll sets a bit under
 * the object's lock and asks for a rebind. executeBindings later snapshots and clears the bits,
 * derives the title text and two visibilities from the model's state and pack, and writes them.
 * Only the title, the additional-sounds text and the progress indicator are ever written.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.labs.merlinbirdid.app.R;

import edu.nornedor.birds.merlin.packs.data.OfflinePackState;
import edu.nornedor.birds.merlin.packs.data.OfflinePackUiModel;
import edu.nornedor.birds.merlin.packs.data.RegionPackVO;

public class OfflinePackItemBindingImpl extends OfflinePackItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have ids but no binding expressions go in fixed slots 4 to 7 of the binding
        // array. Slot 0 is the root, and slots 1 to 3 hold the three views with expressions.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.thumbnail, 4);
        sViewsWithIds.put(R.id.alert_icon, 5);
        sViewsWithIds.put(R.id.barrier1, 6);
        sViewsWithIds.put(R.id.barrier2, 7);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public OfflinePackItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 8 views, one for each slot index from 0 through 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private OfflinePackItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[5]
            , (androidx.constraintlayout.widget.Barrier) bindings[6]
            , (androidx.constraintlayout.widget.Barrier) bindings[7]
            , (com.google.android.material.progressindicator.CircularProgressIndicator) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        // The tags used to locate these views are cleared once the views are found. invalidateAll
        // then schedules the first full bind.
        this.additionalSounds.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progressCircular.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Setting bit 0x2 alone refreshes everything, because executeBindings tests every view update
     * against the mask 0x3, which includes it.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Any set bit, from setPackUiModel or from invalidateAll, means executeBindings still has work
     * to do.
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
     * Only variable id 63, the same id the setter announces through notifyPropertyChanged, is
     * accepted. Any other id returns false, so the caller can tell the variable does not belong to
     * this layout.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (63 == variableId) {
            setPackUiModel((OfflinePackUiModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The field is written before the dirty bit is set, so the rebind that requestRebind schedules
     * reads the new model.
     */
    public void setPackUiModel(@Nullable OfflinePackUiModel PackUiModel) {
        this.mPackUiModel = PackUiModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(63);
        super.requestRebind();
    }

    /**
     * Returns false because no observable fields are registered; the local field count is zero.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock means a setter that runs during this bind
        // sets a fresh bit and triggers a later rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // packUiModel
        OfflinePackUiModel packUiModel = mPackUiModel;
        // packUiModel.state
        OfflinePackState packUiModelState = null;
        // packUiModel.pack
        RegionPackVO packUiModelPack = null;
        // packUiModel.pack.name
        java.lang.String packUiModelPackName = null;
        // packUiModel.state instanceof edu.nornedor.birds.merlin.packs.data.OfflinePackState.Downloading
        boolean packUiModelStateInstanceofEdu_cornellBirds_merlin_packs_data_OfflinePackState_DownloadingPacku = false;
        // packUiModel.state.extended
        boolean packUiModelStateExtended = false;
        // packUiModel.state.extended? View.VISIBLE : View.GONE
        int packUiModelStateExtendedViewVISIBLEViewGONE = 0;
        // packUiModel.state instanceof edu.nornedor.birds.merlin.packs.data.OfflinePackState.Downloading? View.VISIBLE: View.GONE
        int packUiModelStateInstanceofEdu_cornellBirds_merlin_packs_data_OfflinePackState_DownloadingPacku2 = 0;

        // A null model leaves state, pack and name null, so both visibilities resolve to GONE and
        // the title is given null text. Example: a Downloading state whose isExtended returns true
        // makes both the progress indicator and the additional-sounds text VISIBLE.
        if ((dirtyFlags & 0x3L) != 0) {

                if (packUiModel != null) {
                    // read packUiModel.state
                    packUiModelState = packUiModel.getState();
                    // read packUiModel.pack
                    packUiModelPack = packUiModel.getPack();
                }

                // read (packUiModel.state instanceof edu.nornedor.birds.merlin.packs.data.OfflinePackState.Downloading)
                packUiModelStateInstanceofEdu_cornellBirds_merlin_packs_data_OfflinePackState_DownloadingPacku = packUiModelState instanceof OfflinePackState.Downloading;
            if((dirtyFlags & 0x3L) != 0) {
                if(packUiModelStateInstanceofEdu_cornellBirds_merlin_packs_data_OfflinePackState_DownloadingPacku) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
                // extended is read from any state, not only Downloading. An extended state that is
                // not downloading therefore shows the additional-sounds text but hides the
                // progress indicator.
                if (packUiModelState != null) {
                    // read packUiModel.state.extended
                    packUiModelStateExtended = packUiModelState.isExtended();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(packUiModelStateExtended) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
                if (packUiModelPack != null) {
                    // read packUiModel.pack.name
                    packUiModelPackName = packUiModelPack.getName();
                }


                // read packUiModel.state.extended? View.VISIBLE : View.GONE
                packUiModelStateExtendedViewVISIBLEViewGONE = ((packUiModelStateExtended) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read packUiModel.state instanceof edu.nornedor.birds.merlin.packs.data.OfflinePackState.Downloading? View.VISIBLE: View.GONE
                packUiModelStateInstanceofEdu_cornellBirds_merlin_packs_data_OfflinePackState_DownloadingPacku2 = ((packUiModelStateInstanceofEdu_cornellBirds_merlin_packs_data_OfflinePackState_DownloadingPacku) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.additionalSounds.setVisibility(packUiModelStateExtendedViewVISIBLEViewGONE);
            this.progressCircular.setVisibility(packUiModelStateInstanceofEdu_cornellBirds_merlin_packs_data_OfflinePackState_DownloadingPacku2);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, packUiModelPackName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): packUiModel
        flag 1 (0x2L): null
    flag mapping end*/
}
