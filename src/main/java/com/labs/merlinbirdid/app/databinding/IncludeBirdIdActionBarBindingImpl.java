/*
 * Implements the action bar binding by caching its views once and then toggling the play and stop
 * buttons from the isPlaying flag. Setters and invalidateAll set bits in mDirtyFlags under the
 * instance lock and request a rebind. executeBindings later takes and clears those bits in one
 * locked step, and writes view visibility only when a relevant bit was set. Bit 0x1 means
 * isPlaying changed and 0x2 means a full refresh.
 */
package com.labs.merlinbirdid.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.labs.merlinbirdid.app.R;

public class IncludeBirdIdActionBarBindingImpl extends IncludeBirdIdActionBarBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps views with plain IDs to their slot in the array that mapBindings fills. play and
        // stop are not listed here; they take slots 1 and 2, and the constructor clears their tags
        // after mapping.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_info, 3);
        sViewsWithIds.put(R.id.timb, 4);
        sViewsWithIds.put(R.id.barrier_sound, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public IncludeBirdIdActionBarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 6 slots: root at 0, play at 1, stop at 2, btn_info at 3, timb at 4 and
        // barrier_sound at 5, matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private IncludeBirdIdActionBarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Barrier) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tags that located the root, play and stop during mapping, now that these
        // views are held in fields.
        this.mboundView0.setTag(null);
        this.play.setTag(null);
        this.stop.setTag(null);
        setRootTag(root);
        // Marks a full refresh so the first pass sets play and stop visibility even if
        // setIsPlaying is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-refresh bit. executeBindings treats it like a change to
                // isPlaying because it tests the mask 0x3, which covers both bits.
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
        // Only ID 27 is accepted; any other ID leaves the binding unchanged and returns false. For
        // ID 27, a non-Boolean value throws ClassCastException and null throws
        // NullPointerException on unboxing.
        if (27 == variableId) {
            setIsPlaying((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setIsPlaying(boolean IsPlaying) {
        // The field is written before the dirty bit is set. executeBindings copies mIsPlaying only
        // after taking the bits, so it sees the new value.
        this.mIsPlaying = IsPlaying;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers are notified under the same ID 27 that setVariable accepts, and requestRebind
        // then schedules executeBindings.
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable fields are bound and no field change ever
        // calls for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock keeps a setter that runs during the view updates
        // from being lost. Its new bit stays set for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isPlaying = mIsPlaying;
        int isPlayingViewGONEViewVISIBLE = 0;
        int isPlayingViewVISIBLEViewGONE = 0;

        if ((dirtyFlags & 0x3L) != 0) {
            if((dirtyFlags & 0x3L) != 0) {
                // With isPlaying true, play becomes GONE and stop VISIBLE. With false, play is
                // VISIBLE and stop GONE, so exactly one of the two buttons shows after each pass.
                if(isPlaying) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                }
            }


                // read isPlaying ? View.GONE : View.VISIBLE
                isPlayingViewGONEViewVISIBLE = ((isPlaying) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read isPlaying ? View.VISIBLE : View.GONE
                isPlayingViewVISIBLEViewGONE = ((isPlaying) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.play.setVisibility(isPlayingViewGONEViewVISIBLE);
            this.stop.setVisibility(isPlayingViewVISIBLEViewGONE);
        }
    }
    /**
     * Starts as all ones, so hasPendingBindings would be true before any pass. The constructor's
     * invalidateAll then narrows it to 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
