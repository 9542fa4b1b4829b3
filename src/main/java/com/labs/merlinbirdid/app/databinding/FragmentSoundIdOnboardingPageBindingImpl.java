/*
 * Implements the onboarding page binding by showing one of three LinearLayouts according to
 * position: 0 shows the first, 1 the second and 2 the third, and every other value leaves all
 * three GONE. setPosition, reached directly or through setVariable, stores the value, sets a dirty
 * bit and requests a rebind. executeBindings later takes and clears the dirty bits under the
 * object lock and applies the visibilities. Bit 0x1 marks a position change and bit 0x2 a full
 * rebind, and either one triggers the same work.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentSoundIdOnboardingPageBindingImpl extends FragmentSoundIdOnboardingPageBinding  {

    /**
     * Both are null because the layout has no included layouts and no views bound by ID.
     * mapBindings therefore collects only the views tagged for binding.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    @NonNull
    private final android.widget.LinearLayout mboundView3;

    public FragmentSoundIdOnboardingPageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a four-slot array: slot 0 holds the root NestedScrollView, and slots 1
        // to 3 hold the LinearLayouts that position toggles.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentSoundIdOnboardingPageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 0, so no observable objects are watched, and onFieldChange can always
        // return false.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        // Clearing the tag removes the marker used to find the view during mapBindings, now that
        // the view is held in a field.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings applies visibilities even if
        // setPosition is never called. With position still at its default 0, that shows only
        // mboundView1.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the all-ones initial value of mDirtyFlags. That field initializer
                // runs after super returns and before the constructor body, so after construction
                // the flags are exactly 0x2.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit, whether the position bit or the full-rebind bit, means
            // executeBindings has work left.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 46 is the same variable ID that setPosition passes to notifyPropertyChanged. The (int)
        // cast unboxes an Integer, so a null or non-Integer value throws instead of returning
        // false.
        if (46 == variableId) {
            setPosition((int) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPosition(int Position) {
        this.mPosition = Position;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers are notified first, then a rebind is requested. The views change only when
        // executeBindings runs, not inside this call.
        notifyPropertyChanged(46);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are read and zeroed under the lock, so a setPosition arriving during the rebind
        // sets a fresh bit and gets its own later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // position is read after the lock is released, so the most recently stored value is the
        // one applied.
        int position = mPosition;
        boolean positionEquals0 = false;
        boolean positionEquals1 = false;
        boolean positionEquals2 = false;
        int mboundView1AndroidVisibilityVISIBLEAndroidVisibilityGONE = 0;
        int positionEquals2AndroidVisibilityVISIBLEAndroidVisibilityGONE = 0;
        int positionEquals1AndroidVisibilityVISIBLEAndroidVisibilityGONE = 0;

        // Mask 0x3 covers both the position bit and the full-rebind bit.
        if ((dirtyFlags & 0x3L) != 0) {



                if (position == 1) {
                    positionEquals1 = true;
                }
                if (position == 0) {
                    positionEquals0 = true;
                }
                if (position == 2) {
                    positionEquals2 = true;
                }
            // These blocks record in the local dirtyFlags which branch each comparison took. The
            // view updates below test only 0x3.
            if((dirtyFlags & 0x3L) != 0) {
                if(positionEquals1) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(positionEquals0) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(positionEquals2) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

                // Worked case: position 2 gives GONE, GONE, VISIBLE for mboundView1, mboundView2
                // and mboundView3, and position 5 or -1 gives GONE for all three.
                mboundView1AndroidVisibilityVISIBLEAndroidVisibilityGONE = ((positionEquals0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                positionEquals1AndroidVisibilityVISIBLEAndroidVisibilityGONE = ((positionEquals1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                positionEquals2AndroidVisibilityVISIBLEAndroidVisibilityGONE = ((positionEquals2) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.mboundView1.setVisibility(mboundView1AndroidVisibilityVISIBLEAndroidVisibilityGONE);
            this.mboundView2.setVisibility(positionEquals1AndroidVisibilityVISIBLEAndroidVisibilityGONE);
            this.mboundView3.setVisibility(positionEquals2AndroidVisibilityVISIBLEAndroidVisibilityGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): position
        flag 1 (0x2L): null
        flag 2 (0x4L): position != 2
        flag 3 (0x8L): position == 2
        flag 4 (0x10L): position != 1
        flag 5 (0x20L): position == 1
        flag 6 (0x40L): position != 0
        flag 7 (0x80L): position == 0
    flag mapping end*/
}
