/*
 * Keeps a save-sighting preference screen in step with two nullable Boolean variables through
 * Android data binding. Each setter stores its value, sets one bit in mDirtyFlags and asks for a
 * rebind. executeBindings later takes the pending bits and zeroes them under the lock, then
 * touches only the views whose inputs changed. isEbird drives the switch's checked state and the
 * rectangle's background tint. isEbirdInstalled shows one of two scroll containers and hides the
 * other. The constructor resolves all views in a single mapBindings pass, then forces a full first
 * bind through invalidateAll.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.labs.merlinbirdid.app.R;

public class FragmentSaveSightingPreferenceBindingImpl extends FragmentSaveSightingPreferenceBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 5 to 15 of the bindings array. Slots 0 to 4 hold views found by
        // their binding tags, which the constructor reads directly.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ebird_installed, 5);
        sViewsWithIds.put(R.id.title1, 6);
        sViewsWithIds.put(R.id.text, 7);
        sViewsWithIds.put(R.id.use_ebird, 8);
        sViewsWithIds.put(R.id.already, 9);
        sViewsWithIds.put(R.id.learn_more1, 10);
        sViewsWithIds.put(R.id.ebird_not_installed, 11);
        sViewsWithIds.put(R.id.title2, 12);
        sViewsWithIds.put(R.id.description, 13);
        sViewsWithIds.put(R.id.get_ebird, 14);
        sViewsWithIds.put(R.id.learn_more2, 15);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView1;
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView4;

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 stands for a full refresh. Both masks used in executeBindings (0x5 and
                // 0x6) contain it, so after invalidateAll every bound view is rewritten.
                mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the initial all-ones value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 17 and 18 are the same ids the two setters pass to notifyPropertyChanged. Any other
        // id returns false, telling the caller the variable does not belong to this layout. A
        // non-Boolean value throws ClassCastException at the cast.
        if (17 == variableId) {
            setIsEbird((java.lang.Boolean) variable);
        }
        else if (18 == variableId) {
            setIsEbirdInstalled((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsEbird(@Nullable java.lang.Boolean IsEbird) {
        // The field is written before the dirty bit is set, so the rebind sees the new value. Null
        // is allowed and later reads as false.
        this.mIsEbird = IsEbird;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        // requestRebind schedules executeBindings rather than running it here, so several setter
        // calls in a row fold into one pass.
        super.requestRebind();
    }
    @Override
    public void setIsEbirdInstalled(@Nullable java.lang.Boolean IsEbirdInstalled) {
        this.mIsEbirdInstalled = IsEbirdInstalled;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    public FragmentSaveSightingPreferenceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the size of the bindings array, one slot for each index from 0 to 15 used by
        // sViewsWithIds and the tagged views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentSaveSightingPreferenceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observable local fields, matching onFieldChange, which never reports a change.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[13]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[11]
            , (com.google.android.material.materialswitch.MaterialSwitch) bindings[3]
            , (com.google.android.material.button.MaterialButton) bindings[14]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[8]
            );
        // Clearing the tags removes the binding markers used during lookup, so the views carry no
        // leftover tag values.
        this.ebirdSwitch.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.core.widget.NestedScrollView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView4 = (androidx.core.widget.NestedScrollView) bindings[4];
        this.mboundView4.setTag(null);
        this.rectangle.setTag(null);
        setRootTag(root);
        // Until this runs, mDirtyFlags is all ones. invalidateAll narrows it to 0x4 and schedules
        // the first bind.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under the lock means a setter that runs during this pass sets a
            // fresh bit and triggers another pass, instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both variables are read once into locals after the flags are taken, so one pass works
        // from a consistent pair.
        java.lang.Boolean isEbird = mIsEbird;
        java.lang.Boolean isEbirdInstalledJavaLangObjectNull = false;
        int ebirdInstalledVisibilityAndroidVIEWVISIBLEViewGONE = 0;
        int ebirdInstalledNegVisibilityAndroidVIEWVISIBLEViewVISIBLE = 0;
        int colorRectangleRectangleAndroidColorBaseColorSurfaceContainerInfoColorBaseColorSurfaceContainerHint = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxIsEbird = false;
        java.lang.Boolean isEbirdInstalled = mIsEbirdInstalled;

        // 0x5 is isEbird's bit 0x1 plus the full-refresh bit 0x4. Example: after only
        // setIsEbird(true), dirtyFlags is 0x1, so this block runs, the 0x6 blocks are skipped and
        // visibility is left as it was.
        if ((dirtyFlags & 0x5L) != 0) {



                    // read androidx.databinding.ViewDataBinding.safeUnbox(isEbird)
                    androidxDatabindingViewDataBindingSafeUnboxIsEbird = androidx.databinding.ViewDataBinding.safeUnbox(isEbird);
                if((dirtyFlags & 0x5L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxIsEbird) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }

                    // read androidx.databinding.ViewDataBinding.safeUnbox(isEbird) ? @color/base_color_surface_container_info : @color/base_color_surface_container_hint
                    colorRectangleRectangleAndroidColorBaseColorSurfaceContainerInfoColorBaseColorSurfaceContainerHint = ((androidxDatabindingViewDataBindingSafeUnboxIsEbird) ? (getColorFromResource(rectangle, R.color.base_color_surface_container_info)) : (getColorFromResource(rectangle, R.color.base_color_surface_container_hint)));
            }

        // 0x6 is isEbirdInstalled's bit 0x2 plus the full-refresh bit 0x4.
        if ((dirtyFlags & 0x6L) != 0) {

                // read androidx.databinding.ViewDataBinding.safeUnbox(isEbirdInstalled)
                isEbirdInstalledJavaLangObjectNull = androidx.databinding.ViewDataBinding.safeUnbox(isEbirdInstalled);
            if((dirtyFlags & 0x6L) != 0) {
                if(isEbirdInstalledJavaLangObjectNull) {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x8L;
                }
            }


                // read androidx.databinding.ViewDataBinding.safeUnbox(isEbirdInstalled) ? View.VISIBLE : View.GONE
                ebirdInstalledVisibilityAndroidVIEWVISIBLEViewGONE = ((isEbirdInstalledJavaLangObjectNull) ? (View.VISIBLE) : (View.GONE));
                // read androidx.databinding.ViewDataBinding.safeUnbox(isEbirdInstalled) ? View.GONE : View.VISIBLE
                ebirdInstalledNegVisibilityAndroidVIEWVISIBLEViewVISIBLE = ((isEbirdInstalledJavaLangObjectNull) ? (View.GONE) : (View.VISIBLE));
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.ebirdSwitch, androidxDatabindingViewDataBindingSafeUnboxIsEbird);
            // setBackgroundTintList exists only from API 21, so on older builds the rectangle
            // keeps its layout background.
            if (getBuildSdkInt() >= 21) { this.rectangle.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(colorRectangleRectangleAndroidColorBaseColorSurfaceContainerInfoColorBaseColorSurfaceContainerHint)); }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.mboundView1.setVisibility(ebirdInstalledVisibilityAndroidVIEWVISIBLEViewGONE);
            this.mboundView4.setVisibility(ebirdInstalledNegVisibilityAndroidVIEWVISIBLEViewVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
