/*
 * Fills the location card from a SightingLocation and an isInitialLocation flag: the name text,
 * its start icon, the title text and whether the title is shown. Each setter stores its value,
 * sets bit 0x1 (site) or 0x2 (isInitialLocation) in mDirtyFlags under the lock and schedules a
 * rebind; invalidateAll sets 0x4 to force everything. executeBindings takes and clears the bits,
 * derives the values and writes only the views tied to a changed input. Name, icon and title text
 * depend on site alone, while title visibility depends on both inputs.
 */
package com.labs.merlinbirdid.app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.button.MaterialButton;
import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.app.savebird.location.model.SightingLocation;

public class SightingLocationCardBindingImpl extends SightingLocationCardBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // barrier and btn_action have no binding expressions, so they are found by id into slots 3
        // and 4; slots 0 to 2 hold the card, the title and the name.
        sViewsWithIds.put(R.id.barrier, 3);
        sViewsWithIds.put(R.id.btn_action, 4);
    }

    public SightingLocationCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots, indices 0 to 4, one for each view the private constructor casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private SightingLocationCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Barrier) bindings[3]
            , (MaterialButton) bindings[4]
            , (CardView) bindings[0]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        // Clears the tags that marked the bound views so mapBindings could find them.
        this.locationCard.setTag(null);
        this.locationName.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x4 is part of both masks executeBindings tests (0x5
                // and 0x7), so this bit alone refreshes every view.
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

    /**
     * Id 49 routes to site and 20 to isInitialLocation; any other id returns false to say this
     * layout has no such variable.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (49 == variableId) {
            setSite((SightingLocation) variable);
        }
        else if (20 == variableId) {
            setIsInitialLocation((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSite(@Nullable SightingLocation Site) {
        this.mSite = Site;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }
    public void setIsInitialLocation(@Nullable Boolean IsInitialLocation) {
        this.mIsInitialLocation = IsInitialLocation;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        boolean siteIsPersonalLocation = false;
        String siteDisplayNameJavaLangString = null;
        String siteIsPersonalLocationTitleString = null;
        Drawable siteIsPersonalLocationDrawable = null;
        boolean isInitialLocationUnboxBooleanMIsInitialLoca = false;
        boolean siteIsPersonalLocationNot = false;
        int titleVisibility = 0;
        // Snapshot and reset under the lock, so a setter that runs during this pass leaves its bit
        // for the next one.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        SightingLocation mSite = this.mSite;
        Boolean mIsInitialLocation = this.mIsInitialLocation;

        // With a null site the name stays null and personalLocation stays false, so the title
        // reads create_a_new_location and the icon is ic_marker_new_fill.
        if ((dirtyFlags & 0x5L) != 0) {
                if (mSite != null) {
                    // read mSite.displayName
                    siteDisplayNameJavaLangString = mSite.getDisplayName();
                    // read mSite.personalLocation
                    siteIsPersonalLocation = mSite.isPersonalLocation();
                }
            if((dirtyFlags & 0x5L) != 0) {
                if(siteIsPersonalLocation) {
                        dirtyFlags |= 0x50L;
                }
                else {
                        dirtyFlags |= 0x28L;
                }
            }
                // read mSite.personalLocation ? @string/it_looks_like_you_saw : @string/create_a_new_location
                siteIsPersonalLocationTitleString = this.title.getResources().getString((siteIsPersonalLocation) ? R.string.it_looks_like_you_saw : R.string.create_a_new_location);
                // read mSite.personalLocation ? @drawable/ic_marker_fill_black : @drawable/ic_marker_new_fill
                siteIsPersonalLocationDrawable = (siteIsPersonalLocation) ? AppCompatResources.getDrawable(this.locationName.getContext(), R.drawable.ic_marker_fill_black) : AppCompatResources.getDrawable(this.locationName.getContext(), R.drawable.ic_marker_new_fill);
        }
        // safeUnbox turns a null isInitialLocation into false; 0x100 marks true and 0x80 marks
        // false, and only the 0x80 case needs the site check below.
        if ((dirtyFlags & 0x7L) != 0) {
                // read androidx.databinding.ViewDataBinding.safeUnbox(mIsInitialLocation)
                isInitialLocationUnboxBooleanMIsInitialLoca = ViewDataBinding.safeUnbox(mIsInitialLocation);
            if((dirtyFlags & 0x7L) != 0) {
                if(isInitialLocationUnboxBooleanMIsInitialLoca) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
        }
        // personalLocation is read again because, when only isInitialLocation changed, the site
        // block above was skipped and siteIsPersonalLocation would still be false; without this
        // read a personal site would show the title.
        if ((dirtyFlags & 0x80L) != 0) {
                if (mSite != null) {
                    // read mSite.personalLocation
                    siteIsPersonalLocation = mSite.isPersonalLocation();
                }
                if ((dirtyFlags & 0x5L) != 0) {
                        dirtyFlags |= siteIsPersonalLocation? 0x50L : 0x28L;
                }
                // read !mSite.personalLocation
                siteIsPersonalLocationNot = !siteIsPersonalLocation;
        }
        if ((dirtyFlags & 0x7L) != 0) {
                // the title shows for the initial location or for a location that is not personal
                boolean showTitle = isInitialLocationUnboxBooleanMIsInitialLoca || siteIsPersonalLocationNot;
            if((dirtyFlags & 0x7L) != 0) {
                if(showTitle) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
                // Example: isInitialLocation false with a personal site gives false || false, so
                // the title is GONE; a non-personal or null site, or isInitialLocation true, makes
                // it VISIBLE.
                titleVisibility = (showTitle) ? View.VISIBLE : View.GONE;
        }
        // Texts and icon change only with site; setDrawableStart places the marker before the
        // location name.
        if ((dirtyFlags & 0x5L) != 0) {
                TextViewBindingAdapter.setText(this.locationName, siteDisplayNameJavaLangString);
                TextViewBindingAdapter.setDrawableStart(this.locationName, siteIsPersonalLocationDrawable);
                TextViewBindingAdapter.setText(this.title, siteIsPersonalLocationTitleString);
        }
        // Visibility is written when either input changes, since it combines both.
        if ((dirtyFlags & 0x7L) != 0) {
            this.title.setVisibility(titleVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): site
        flag 1 (0x2L): isInitialLocation
        flag 2 (0x4L): null
    flag mapping end*/
}
