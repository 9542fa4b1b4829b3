/*
 * Binds the edit-parameters section: a title chosen from the item count, plus date and location
 * text taken from the dto. setNumItems and setDto store a value, set a dirty bit under the lock
 * and request a rebind. executeBindings takes and clears the bits, computes only the expressions
 * whose inputs changed and writes the three text views. The layout has no observable fields, so
 * updates arrive only through the setters or invalidateAll.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.labs.merlinbirdid.app.R;

public class FalkePhotoIdResultsEditParamsBindingImpl extends FalkePhotoIdResultsEditParamsBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // This layout includes no nested layouts.
        sIncludes = null;
        // The spacer, textView3 and divider have no expressions; their ids place them in slots 4
        // to 6 for the public fields.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.top_space, 4);
        sViewsWithIds.put(R.id.textView3, 5);
        sViewsWithIds.put(R.id.list_sep2, 6);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FalkePhotoIdResultsEditParamsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: root 0, title 1, location 2, date 3, plus the three id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FalkePhotoIdResultsEditParamsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, which matches the empty switch in onFieldChange.
        super(bindingComponent, root, 0
            , (com.google.android.material.divider.MaterialDivider) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.view.View) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvCantFindBirdTitle.setTag(null);
        this.tvEditDate.setTag(null);
        this.tvEditLocation.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 falls inside both masks used in executeBindings (0x5 and 0x6), so the first
                // pass writes the title and both edit texts.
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
        // Any id other than 44 or 9 returns false.
        boolean variableSet = true;
        // 44: numItems, 9: dto
        if (44 == variableId) {
            // Unboxing a null variable to int throws NullPointerException.
            setNumItems((int) variable);
        }
        else if (9 == variableId) {
            setDto((com.labs.merlinbirdid.swarovski.falke.photoid.ui.FalkePhotoIdResultsUiAdapter.UiDto) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setNumItems(int NumItems) {
        this.mNumItems = NumItems;
        synchronized(this) {
            // Bit 0x1 only feeds the title expression, mask 0x5.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }
    @Override
    public void setDto(@Nullable com.labs.merlinbirdid.swarovski.falke.photoid.ui.FalkePhotoIdResultsUiAdapter.UiDto Dto) {
        this.mDto = Dto;
        synchronized(this) {
            // Bit 0x2 only feeds the date and location expressions, mask 0x6.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no local fields this always returns false, so nothing but the setters and
        // invalidateAll marks this binding dirty.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int numItems = mNumItems;
        com.labs.merlinbirdid.swarovski.falke.photoid.ui.FalkePhotoIdResultsUiAdapter.UiDto dto = mDto;
        boolean numItemsLessThan1 = false;
        java.lang.String tvCantFindBirdTitleAndroidResourcesGetStringDtoNumItemsLessThan1TvCantFindBirdTitleAndroidResourcesGetStringCantFindBirdHeaderTvCantFindBirdTitleAndroidResourcesGetStringCantFindYourBird = null;
        java.lang.String dtoLocation = null;
        java.lang.String dtoDate = null;
        boolean dtoLocationJavaLangObjectNull = false;
        boolean javaLangStringDtoLocationLength0 = false;
        java.lang.String tvEditLocationAndroidResourcesGetStringChooseLocation = null;

        // Example: numItems 0 gives cant_find_bird_header; numItems 3 gives cant_find_your_bird.
        // Negative counts also give the header.
        if ((dirtyFlags & 0x5L) != 0) {



                // read numItems < 1
                numItemsLessThan1 = ((numItems) < (1));

                                if((dirtyFlags & 0x5L) != 0) {
                                        if(numItemsLessThan1) {
                                                dirtyFlags |= 0x10L;
                                        }
                                        else {
                                                dirtyFlags |= 0x8L;
                                        }
                                }
                                // read numItems < 1 ? @string/cant_find_bird_header : @string/cant_find_your_bird
                                tvCantFindBirdTitleAndroidResourcesGetStringDtoNumItemsLessThan1TvCantFindBirdTitleAndroidResourcesGetStringCantFindBirdHeaderTvCantFindBirdTitleAndroidResourcesGetStringCantFindYourBird = ((numItemsLessThan1) ? (tvCantFindBirdTitle.getResources().getString(R.string.cant_find_bird_header)) : (tvCantFindBirdTitle.getResources().getString(R.string.cant_find_your_bird)));
        }
        if ((dirtyFlags & 0x6L) != 0) {



                // With a null dto, date and location stay null; the date view is then given null
                // and the location falls back below.
                if (dto != null) {
                    // read dto.date
                    dtoDate = dto.getDate();
                    // read dto.location
                    dtoLocation = dto.getLocation();
                }


                // read (dto.location) != (null)
                dtoLocationJavaLangObjectNull = ((dtoLocation) != (null));


                // read (dto.location) != (null) && (dto.location.length()) > (0)
                javaLangStringDtoLocationLength0 = dtoLocationJavaLangObjectNull && ((dtoLocation.length()) > (0));
            // The null check comes first, so length() is never called on a null location; a null
            // or empty location both count as missing.
            if((dirtyFlags & 0x6L) != 0) {
                if(javaLangStringDtoLocationLength0) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
                // an empty location falls back to @string/choose_location
                if (!javaLangStringDtoLocationLength0) {
                    // The fallback string is read only when it is needed; otherwise it stays null
                    // and the write below picks dtoLocation.
                    tvEditLocationAndroidResourcesGetStringChooseLocation = tvEditLocation.getResources().getString(R.string.choose_location);
                }
        }
        // The title is written only when the numItems or invalidate-all bit was set; a dto change
        // alone leaves it as is.
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCantFindBirdTitle, tvCantFindBirdTitleAndroidResourcesGetStringDtoNumItemsLessThan1TvCantFindBirdTitleAndroidResourcesGetStringCantFindBirdHeaderTvCantFindBirdTitleAndroidResourcesGetStringCantFindYourBird);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvEditDate, dtoDate);
            // Example: a location of "Lake" is shown as given; a null or zero-length location
            // shows the choose_location text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvEditLocation, (javaLangStringDtoLocationLength0)?(dtoLocation):(tvEditLocationAndroidResourcesGetStringChooseLocation));
        }
    }
    // dirty flag bits: 0x1 numItems, 0x2 dto, 0x4 invalidate all
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
