/*
 * Keeps an explore-birds item in step with its isBotd flag. When the flag is true the label is
 * shown and the highlighted background selector is used; otherwise the label is gone and the plain
 * selector is used. Changes set bits in mDirtyFlags under a lock, and requestRebind schedules
 * executeBindings, which takes and clears the bits before writing both views. The constructor maps
 * the views, hands them to the base class and marks the binding dirty, so the first pass applies
 * the starting value.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.labs.merlinbirdid.app.R;

public class ExploreBirdsItemBindingImpl extends ExploreBirdsItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view IDs to slots in the bindings array. Slots 0 and 1, the root LinearLayout and
        // the label, are not listed here and are read from the array by index.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_thumbnail, 2);
        sViewsWithIds.put(R.id.text_container, 3);
        sViewsWithIds.put(R.id.tv_common_name, 4);
        sViewsWithIds.put(R.id.tv_scientific_name, 5);
        sViewsWithIds.put(R.id.barchart, 6);
    }

    public ExploreBirdsItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a seven-slot array, indexed as in the ID map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ExploreBirdsItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.labs.merlinbirdid.widget.barchart.YearBarchartView) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        // The label and root tags are reset to null after mapping, and setRootTag then attaches
        // this binding to the root view.
        this.botdLabel.setTag(null);
        this.itemRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all bits with flag 1, which lies inside the 0x3 mask tested in
                // executeBindings, so the next pass rewrites both views whatever isBotd holds.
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
        // 14 is the ID this class also passes to notifyPropertyChanged for isBotd, and any other
        // ID reports false. The value is unboxed, so a null variable throws NullPointerException.
        if (14 == variableId) {
            setIsBotd((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setIsBotd(boolean IsBotd) {
        this.mIsBotd = IsBotd;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared together under the lock, so a setter running during
        // this pass sets fresh bits for a later pass instead of losing them.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isBotd = mIsBotd;
        int ifElse = 0;
        android.graphics.drawable.Drawable ifElseItemRootBackground = null;

        // Worked case: after invalidateAll, dirtyFlags is 0x2, and 0x2 & 0x3 is 0x2, so the branch
        // runs. isBotd true yields VISIBLE and the botd selector; false yields GONE and the plain
        // selector.
        if ((dirtyFlags & 0x3L) != 0) {

                if (isBotd) {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                }
                else {
                    dirtyFlags |= 0x4L;
                    dirtyFlags |= 0x10L;
                }

                // read isBotd ? View.VISIBLE : View.GONE
                ifElse = ((isBotd) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

                // read isBotd ? @drawable/list_item_background_color_selector_botd : @drawable/list_item_background_color_selector
                ifElseItemRootBackground = ((isBotd) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(itemRoot.getContext(), R.drawable.list_item_background_color_selector_botd)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(itemRoot.getContext(), R.drawable.list_item_background_color_selector)));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.botdLabel.setVisibility(ifElse);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.itemRoot, ifElseItemRootBackground);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isBotd
        flag 1 (0x2L): null
    flag mapping end*/
}
