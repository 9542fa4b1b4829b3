/*
 * Implements the second action bar binding, driving one sound button from two inputs. The item
 * decides whether the button is visible, and isPlaying decides which icon it shows. Each setter
 * sets its own dirty bit under the instance lock and requests a rebind. executeBindings takes and
 * clears the bits atomically, then updates only the properties whose inputs changed. Bit 0x1 is
 * item, 0x2 is isPlaying and 0x4 is a full refresh.
 */
package com.labs.merlinbirdid.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.labs.merlinbirdid.app.R;

public class IncludeBirdIdActionBarV2BindingImpl extends IncludeBirdIdActionBarV2Binding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // btn_info and timb have plain IDs and take slots 2 and 3. btnSound takes slot 1 and the
        // root takes slot 0, matching the casts in the private constructor.
        sViewsWithIds.put(R.id.btn_info, 2);
        sViewsWithIds.put(R.id.timb, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public IncludeBirdIdActionBarV2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 4 slots: root at 0, btnSound at 1, btnInfo at 2 and timb at 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private IncludeBirdIdActionBarV2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the tags that located btnSound and the root during mapping, now that both are
        // held in fields.
        this.btnSound.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // A full refresh here makes the first pass set both the icon and the visibility before any
        // setter runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 falls inside both masks tested in executeBindings, 0x5 and 0x6, so a full
                // refresh updates both the icon and the visibility.
                mDirtyFlags = 0x4L;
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
        // ID 36 routes to setItem and ID 27 to setIsPlaying; any other ID returns false. A value
        // of the wrong type throws ClassCastException, and null for ID 27 fails on unboxing.
        if (36 == variableId) {
            setItem((com.labs.merlinbirdid.swarovski.falke.photoid.data.ClassificationItem) variable);
        }
        else if (27 == variableId) {
            setIsPlaying((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.labs.merlinbirdid.swarovski.falke.photoid.data.ClassificationItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x1 is read only by the visibility step under mask 0x5, so a new item never
            // reloads the icon.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }
    public void setIsPlaying(boolean IsPlaying) {
        this.mIsPlaying = IsPlaying;
        synchronized(this) {
            // Bit 0x2 is read only by the icon step under mask 0x6, so a playback change never
            // alters visibility.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits under the lock means a setter that runs during the updates
        // leaves its bit set for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.labs.merlinbirdid.swarovski.falke.photoid.data.ClassificationItem item = mItem;
        int mItemBirdFileNameFirstSoundViewVISIBLEViewGONE = 0;
        java.lang.String mItemBirdFileNameFirstSound = null;
        com.labs.merlinbirdid.swarovski.falke.photoid.data.BirdWithMedia mItemBird = null;
        boolean isPlaying = mIsPlaying;
        android.graphics.drawable.Drawable isPlayingBtnSoundDrawable = null;

        // Runs when the item changed or on a full refresh. A null item, a null bird, or a bird
        // with no first sound file name all leave the name null, which hides btnSound; any
        // non-null name shows it.
        if ((dirtyFlags & 0x5L) != 0) {



                // Each read is null-guarded, so a missing item or bird leaves the later values at
                // their null defaults instead of throwing.
                if (item != null) {
                    // read item.bird
                    mItemBird = item.getBird();
                }


                if (mItemBird != null) {
                    // read item.bird.fileNameFirstSound
                    mItemBirdFileNameFirstSound = mItemBird.getFileNameFirstSound();
                }


                // read (item.bird.fileNameFirstSound) != (null)
                boolean mItemBirdFileNameFirstSoundJavaLangObjectNull = (mItemBirdFileNameFirstSound) != (null);
            if((dirtyFlags & 0x5L) != 0) {
                if(mItemBirdFileNameFirstSoundJavaLangObjectNull) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read (item.bird.fileNameFirstSound) != (null) ? View.VISIBLE : View.GONE
                mItemBirdFileNameFirstSoundViewVISIBLEViewGONE = ((mItemBirdFileNameFirstSoundJavaLangObjectNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Runs when isPlaying changed or on a full refresh. For example, true selects
        // ic_volume_reversed and false selects audiobutton_2x, both loaded through
        // AppCompatResources with btnSound's context.
        if ((dirtyFlags & 0x6L) != 0) {
            if((dirtyFlags & 0x6L) != 0) {
                if(isPlaying) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read isPlaying ? @drawable/ic_volume_reversed : @drawable/audiobutton_2x
                isPlayingBtnSoundDrawable = ((isPlaying) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(btnSound.getContext(), R.drawable.ic_volume_reversed)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(btnSound.getContext(), R.drawable.audiobutton_2x)));
        }
        // The icon and the visibility are written under separate masks. A change to isPlaying
        // alone leaves visibility as it was, and a change to the item alone keeps the current
        // icon.
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.btnSound, isPlayingBtnSoundDrawable);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.btnSound.setVisibility(mItemBirdFileNameFirstSoundViewVISIBLEViewGONE);
        }
    }
    /**
     * Starts as all ones, so hasPendingBindings would be true before any pass. The constructor's
     * invalidateAll then narrows it to 0x4.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
