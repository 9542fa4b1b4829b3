/*
 * Implements the bird-of-the-day binding. setBotd stores the value, marks bit 0 dirty and requests
 * a rebind, and executeBindings then derives five view values from it in one pass. Whether the
 * bird was observed picks the title string, the blur overlay colour and the visibility of the
 * image view in slot 2. Whether its common name is empty decides if the blur view is shown. The
 * constructor maps eleven slots, wraps the four included sub-layouts in their own bindings and
 * calls invalidateAll, so the first pass applies everything.
 */
package com.labs.merlinbirdid.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.labs.merlinbirdid.app.R;

import edu.nornedor.birds.merlin.home.birdoftheday.BirdOfTheDay;
import edu.nornedor.birds.merlin.util.databinding.BlurColorAdapterKt;

public class IncludeBirdOfTheDayBindingImpl extends IncludeBirdOfTheDayBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 5 to 10 are found by id. Slots 0 to 4 hold the container, blur view, the slot-2
        // image, title and common name, which carry binding tags instead.
        sViewsWithIds.put(R.id.include_botd_progress, 5);
        sViewsWithIds.put(R.id.include_botd_pack_required, 6);
        sViewsWithIds.put(R.id.include_botd_location_services, 7);
        sViewsWithIds.put(R.id.include_botd_location_permission, 8);
        sViewsWithIds.put(R.id.botd_image, 9);
        sViewsWithIds.put(R.id.botd_share, 10);
    }
    @NonNull
    private final android.widget.ImageView mboundView2;

    public IncludeBirdOfTheDayBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private IncludeBirdOfTheDayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each included root in slots 5 to 8 is wrapped by its sub-layout's own bind method, which
        // checks that sub-layout's required children; an empty slot yields null.
        super(bindingComponent, root, 0
            , (eightbitlab.com.blurview.BlurView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[3]
            , bindings[8] != null ? IncludeBirdOfTheDayLocationPermissionBinding.bind((View) bindings[8]) : null
            , bindings[7] != null ? IncludeBirdOfTheDayLocationServicesBinding.bind((View) bindings[7]) : null
            , bindings[6] != null ? IncludeBirdOfTheDayPackRequiredBinding.bind((View) bindings[6]) : null
            , bindings[5] != null ? IncludeBirdOfTheDayProgressBinding.bind((View) bindings[5]) : null
            );
        // Tags are cleared only on the views that executeBindings writes. The image in slot 9 and
        // the share button in slot 10 were found by id and carry none.
        this.blurView.setTag(null);
        this.botdCommonName.setTag(null);
        this.botdContainer.setTag(null);
        this.botdTitle.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 matches the 0x3 mask checked in executeBindings, so the constructor's call
                // refreshes all five bound values even before setBotd is called.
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
        // Id 2 is the only variable this layout accepts; any other id returns false without
        // changing state.
        if (2 == variableId) {
            setBotd((BirdOfTheDay) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setBotd(@Nullable BirdOfTheDay Botd) {
        this.mBotd = Botd;
        synchronized(this) {
            // This is set under the same lock that executeBindings uses to copy and clear the
            // flags, so a change made during a pass is not lost.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BirdOfTheDay botd = mBotd;
        int botdObservedViewGONEViewVISIBLE = 0;
        boolean TextUtilsIsEmptyBotdCommonName = false;
        boolean botdObserved = false;
        java.lang.String botdCommonName = null;
        int blurViewGONEViewVISIBLE = 0;
        int colorPrimary90ColorBlack30 = 0;
        android.content.res.Resources resources = null;
        java.lang.String botdTitleFoundYourBirdOfTheDay = null;

        // A null botd behaves as an unobserved bird with no name: the blur view and the slot-2
        // image go GONE, the overlay uses black_30 and the title uses your_bird_of_the_day.
        if ((dirtyFlags & 0x3L) != 0) {

                if (botd != null) {
                    // read botd.commonName
                    botdCommonName = botd.getCommonName();
                    // read botd.observed
                    botdObserved = botd.isObserved();
                    }
            if((dirtyFlags & 0x3L) != 0) {
                if(botdObserved) {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x40L;
                }
            }

                // read TextUtils.isEmpty(botd.commonName)
                TextUtilsIsEmptyBotdCommonName = android.text.TextUtils.isEmpty(botdCommonName);
            // read botd.observed ? View.VISIBLE : View.GONE
            botdObservedViewGONEViewVISIBLE = botdObserved ? View.VISIBLE : View.GONE;
            // Both branches read the same Resources from botdTitle; the string id itself is chosen
            // further down from the observed flag.
            if (botdObserved) {
                resources = botdTitle.getResources();
            }
            else {
                resources = botdTitle.getResources();
            }

                if (botdObserved) {
                    // read R.color.primary_90
                    colorPrimary90ColorBlack30 = getColorFromResource(blurView, R.color.primary_90);
                }
                else {
                    // read R.color.black_30
                    colorPrimary90ColorBlack30 = getColorFromResource(blurView, R.color.black_30);
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(TextUtilsIsEmptyBotdCommonName) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

                // read resources.getString(botdObserved ? R.string.bird_of_the_day_found : R.string.your_bird_of_the_day)
                botdTitleFoundYourBirdOfTheDay = resources.getString(botdObserved ? R.string.bird_of_the_day_found : R.string.your_bird_of_the_day);

                // read (TextUtils.isEmpty(botd.commonName)) ? (View.GONE) : (View.VISIBLE)
                blurViewGONEViewVISIBLE = ((TextUtilsIsEmptyBotdCommonName) ? (View.GONE) : (View.VISIBLE));
        }

        // For example, an observed bird named Robin gives the title bird_of_the_day_found, the
        // overlay colour primary_90, and a visible blur view and slot-2 image. An unobserved bird
        // with an empty name gives your_bird_of_the_day, black_30, and both of those views GONE.
        if ((dirtyFlags & 0x3L) != 0) {

                // The empty-name test and the observed flag are independent. An observed bird with
                // an empty name still gets the found title and the primary_90 overlay, but its
                // blur view is hidden.
                this.blurView.setVisibility(blurViewGONEViewVISIBLE);
                BlurColorAdapterKt.setBlurOverlayColor(this.blurView, colorPrimary90ColorBlack30);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.botdCommonName, botdCommonName);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.botdTitle, botdTitleFoundYourBirdOfTheDay);
                this.mboundView2.setVisibility(botdObservedViewGONEViewVISIBLE);
        }
    }
    // bit 0: botd, bit 1: full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
