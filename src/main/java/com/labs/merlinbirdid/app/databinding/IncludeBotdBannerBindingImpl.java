/*
 * Implements the banner binding by driving four views from one Boolean, isObserved: the help icon,
 * a second image and two TextViews. Setting the value marks a dirty bit and requests a rebind;
 * executeBindings later reads and clears the bits under a lock, then recomputes visibility and
 * text for all four views together. invalidateAll marks a different bit, so an explicit change and
 * a full refresh take the same update path.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.labs.merlinbirdid.app.R;

public class IncludeBotdBannerBindingImpl extends IncludeBotdBannerBinding {

    /**
     * No included layouts and no views found by id alone, so mapBindings has only the five tagged
     * views to collect.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;

    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces this with 0x2, so
     * the first executeBindings still updates every view.
     */
    private long mDirtyFlags = -1L;

    public IncludeBotdBannerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns five views indexed by their tags: 0 to 3 are the views kept in this
        // class and 4 is botdHelp.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private IncludeBotdBannerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: no observable objects are tracked, which matches onFieldChange
        // returning false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            );
        this.botdHelp.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        // Tags the root with this binding so the library can find the existing binding for that
        // view.
        setRootTag(root);
        // Schedules the first bind so the views show the null-as-false state before any value is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit; executeBindings reacts to it through the 0x3 mask
                // just as it does to a changed isObserved.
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
        // 26 is the binding id of the isObserved variable
        if (26 == variableId) {
            // A value that is not a Boolean throws ClassCastException here; null passes through.
            setIsObserved((Boolean) variable);
        }
        else {
            // Returning false tells the caller this layout has no variable with that id.
            variableSet = false;
        }
            return variableSet;
    }

    public void setIsObserved(@Nullable Boolean IsObserved) {
        this.mIsObserved = IsObserved;
        synchronized(this) {
            // Bit 0x1 records an isObserved change; it is set under the same lock executeBindings
            // uses to read and clear the flags.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners registered for property 26 before the views themselves are rebound.
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags in one locked step means a setIsObserved during the update
        // sets a fresh bit and triggers another rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isObserved = mIsObserved;
        boolean androidxDatabindingViewDataBindingSafeUnboxIsObserved = false;
        int mboundView1AndroidViewViewGONEAndroidViewViewVISIBLE = 0;
        java.lang.String mboundView2AndroidStringYourBirdOfTheDayExclamationMboundView2AndroidStringBirdOfTheDayFoundBooleanTrueTmpVariableLeft = null;
        java.lang.String isObservedBooleanFalseBoldView3AndroidStringDiscoverANewBirdEachDayBoldView3AndroidStringBirdOfTheDayComeBackTomorrowBooleanTrueTmpVariableLeft = null;
        int botdHelpAndroidViewViewVISIBLEBotdHelpAndroidViewViewGONE = 0;

        // 0x3 covers both the isObserved bit and the invalidate-all bit, so either one triggers
        // recomputing every value.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null isObserved skips unboxing and leaves the flag false, so null shows the
                // same views and text as false.
                if (isObserved != null) {
                    // read isObserved.booleanValue()
                    androidxDatabindingViewDataBindingSafeUnboxIsObserved = androidx.databinding.ViewDataBinding.safeUnbox(isObserved);
                }
            if ((dirtyFlags & 0x3L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxIsObserved) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                }
            }


                // read isObserved.booleanValue() ? View.GONE : View.VISIBLE
                botdHelpAndroidViewViewVISIBLEBotdHelpAndroidViewViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxIsObserved) ? (android.view.View.GONE) : (android.view.View.VISIBLE));


                // read isObserved.booleanValue() ? View.VISIBLE : View.GONE
                mboundView1AndroidViewViewGONEAndroidViewViewVISIBLE = ((androidxDatabindingViewDataBindingSafeUnboxIsObserved) ? (android.view.View.VISIBLE) : (android.view.View.GONE));


                // read isObserved ? @string/bird_of_the_day_found : @string/your_bird_of_the_day_exclamation
                mboundView2AndroidStringYourBirdOfTheDayExclamationMboundView2AndroidStringBirdOfTheDayFoundBooleanTrueTmpVariableLeft = ((androidxDatabindingViewDataBindingSafeUnboxIsObserved) ? (mboundView2.getResources().getString(R.string.bird_of_the_day_found)) : (mboundView2.getResources().getString(R.string.your_bird_of_the_day_exclamation)));

                // read isObserved ? @string/bird_of_the_day_come_back_tomorrow : @string/discover_a_new_bird_each_day
                isObservedBooleanFalseBoldView3AndroidStringDiscoverANewBirdEachDayBoldView3AndroidStringBirdOfTheDayComeBackTomorrowBooleanTrueTmpVariableLeft = ((androidxDatabindingViewDataBindingSafeUnboxIsObserved) ? (mboundView3.getResources().getString(R.string.bird_of_the_day_come_back_tomorrow)) : (mboundView3.getResources().getString(R.string.discover_a_new_bird_each_day)));
        }
        // Example: isObserved true hides botdHelp, shows mboundView1, and sets the
        // bird_of_the_day_found and bird_of_the_day_come_back_tomorrow strings; false or null
        // shows botdHelp, hides mboundView1, and sets your_bird_of_the_day_exclamation and
        // discover_a_new_bird_each_day.
        if ((dirtyFlags & 0x3L) != 0) {

            this.botdHelp.setVisibility(botdHelpAndroidViewViewVISIBLEBotdHelpAndroidViewViewGONE);
            this.mboundView1.setVisibility(mboundView1AndroidViewViewGONEAndroidViewViewVISIBLE);
            // Strings are fetched from the views' own resources on each bind, so they follow the
            // current configuration's locale.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, mboundView2AndroidStringYourBirdOfTheDayExclamationMboundView2AndroidStringBirdOfTheDayFoundBooleanTrueTmpVariableLeft);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, isObservedBooleanFalseBoldView3AndroidStringDiscoverANewBirdEachDayBoldView3AndroidStringBirdOfTheDayComeBackTomorrowBooleanTrueTmpVariableLeft);
        }
    }
}
