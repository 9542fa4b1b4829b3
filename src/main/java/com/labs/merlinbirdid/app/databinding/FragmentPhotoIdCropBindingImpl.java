/*
 * Implements the crop-screen binding, where the title text is the only value tied to data: it
 * switches between two string resources depending on mIsDg. setIsDg and invalidateAll set bits in
 * mDirtyFlags under the object's lock and ask for a rebind. executeBindings then takes and clears
 * those bits and, if bit 0x1 or 0x2 is set, resolves the string and sets it on the title. The
 * constructor calls invalidateAll, so the first bind pass always writes the title.
 */
package com.labs.merlinbirdid.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.labs.merlinbirdid.app.R;

public class FragmentPhotoIdCropBindingImpl extends FragmentPhotoIdCropBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Assigns the id-bearing views to fixed slots 2 to 5 in the array that mapBindings fills.
        // Slot 0 is the root and slot 1 the title, which are located without an entry here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.box, 2);
        sViewsWithIds.put(R.id.swaro_logo, 3);
        sViewsWithIds.put(R.id.chooseOtherPhoto, 4);
        sViewsWithIds.put(R.id.btn_next, 5);
    }

    public FragmentPhotoIdCropBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots are requested: the root, the title, and the four views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentPhotoIdCropBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot indices must match the put calls in the static block, for example box at 2 and
        // btnNext at 5; a mismatch would cast the wrong view.
        super(bindingComponent, root, 0
            , (com.labs.merlinbirdid.photoid.view.FixedFrameImageView) bindings[2]
            , (com.google.android.material.button.MaterialButton) bindings[5]
            , (com.google.android.material.button.MaterialButton) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the tags on the two views that were found without an id, once mapBindings has
        // matched them.
        this.constraintLayout.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // Marks the binding fully dirty, so that the title is set on the first pass even if
        // setIsDg is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 stands for a full invalidation. Assigning it rather than OR-ing it also
                // drops any pending 0x1 bit, because 0x2 alone already forces the title update.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The read takes the same lock the setters use, so a bit set by another thread is seen
            // here.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 16 is accepted. Any other id returns false so the caller knows this
        // layout has no such variable, and a null value for id 16 would throw when it is unboxed
        // to boolean.
        if (16 == variableId) {
            setIsDg((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setIsDg(boolean IsDg) {
        this.mIsDg = IsDg;
        synchronized(this) {
            // Bit 0x1 records that isDg changed; it is OR-ed so that a pending 0x2 from
            // invalidateAll is kept.
            mDirtyFlags |= 0x1L;
        }
        // Uses the same id 16 that setVariable accepts, so observers of the property are told
        // about the change.
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking a snapshot and clearing the flags under the lock means that a setter running
            // during this pass leaves its bit set for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isDg = mIsDg;
        java.lang.String isDgMboundView1AndroidStringZoomUntilMboundView1AndroidStringTakeAPhoto = null;

        // The mask 0x3 covers both the isDg bit and the full-invalidation bit; with neither set,
        // the title string is not resolved.
        if ((dirtyFlags & 0x3L) != 0) {



                if ((dirtyFlags & 0x3L) != 0) {
                    if(isDg) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
            // read isDg ? @string/take_a_photo : @string/zoom_until
            isDgMboundView1AndroidStringZoomUntilMboundView1AndroidStringTakeAPhoto = ((isDg) ? (title.getResources().getString(R.string.take_a_photo)) : (title.getResources().getString(R.string.zoom_until)));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // For example, after setIsDg(true) the snapshot is 0x1, the test passes, and the title
            // gets take_a_photo; after setIsDg(false) it gets zoom_until.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, isDgMboundView1AndroidStringZoomUntilMboundView1AndroidStringTakeAPhoto);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
