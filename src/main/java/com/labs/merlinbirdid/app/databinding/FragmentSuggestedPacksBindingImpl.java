/*
 * Binds a suggested pack's name, description, size and bird count into four text views of the
 * suggested packs layout, and exposes the layout's other views through the superclass fields. The
 * constructor maps the inflated view tree into an 18-slot array, hands the slots to the
 * superclass, and starts with a full invalidation. Setting the pack or invalidating sets bits in
 * mDirtyFlags under the object's lock and requests a rebind. executeBindings later snapshots and
 * clears those bits and, if either bit is set, reads the pack and writes the four texts.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.labs.merlinbirdid.app.R;

public class FragmentSuggestedPacksBindingImpl extends FragmentSuggestedPacksBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Gives each view that has an id its slot in the bindings array, 5 through 17. Slots 0 to
        // 4 have no entry here; they hold the root frame and the four text views whose tags are
        // cleared in the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 5 is the root of an included layout, which the constructor wraps in its own binding
        // rather than passing as a plain view.
        sViewsWithIds.put(R.id.include_progress, 5);
        sViewsWithIds.put(R.id.main_content, 6);
        sViewsWithIds.put(R.id.logo, 7);
        sViewsWithIds.put(R.id.skip, 8);
        sViewsWithIds.put(R.id.title, 9);
        sViewsWithIds.put(R.id.info, 10);
        sViewsWithIds.put(R.id.card, 11);
        sViewsWithIds.put(R.id.best, 12);
        sViewsWithIds.put(R.id.icon_info, 13);
        sViewsWithIds.put(R.id.pack_image, 14);
        sViewsWithIds.put(R.id.install_suggested_pack, 15);
        sViewsWithIds.put(R.id.other_packs_title, 16);
        sViewsWithIds.put(R.id.other_packs, 17);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout frameRoot;

    /**
     * mapBindings walks root and fills an array of 18 entries, one per slot, which the private
     * constructor then unpacks.
     */
    public FragmentSuggestedPacksBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private FragmentSuggestedPacksBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the view type its position expects. Slot 5 is wrapped with
        // FragmentClassicIdProgressBinding.bind when present and passed as null otherwise. The 0
        // is the number of observed local fields, which is why onFieldChange has nothing to
        // handle.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[2]
            , (com.google.android.material.card.MaterialCardView) bindings[11]
            , (android.widget.ImageView) bindings[13]
            , (bindings[5] != null) ? FragmentClassicIdProgressBinding.bind((android.view.View) bindings[5]) : null
            , (android.widget.TextView) bindings[10]
            , (com.google.android.material.button.MaterialButton) bindings[15]
            , (android.widget.ImageView) bindings[7]
            , (androidx.core.widget.NestedScrollView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[17]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            );
        // Clears the tags on the bound text views and the root frame, then setRootTag records this
        // binding on the root view.
        this.birdCount.setTag(null);
        this.frameRoot = (android.widget.FrameLayout) bindings[0];
        this.frameRoot.setTag(null);
        this.packDescription.setTag(null);
        this.packSize.setTag(null);
        this.packTitle.setTag(null);
        setRootTag(root);
        // Ends construction with a full invalidation, so the first executeBindings writes the
        // texts even if no pack is ever set. In that case the bird count shows the plural for 0
        // and the other texts are null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x2, the full-invalidation bit. It replaces the flags rather than
                // ORing into them, and executeBindings reacts to 0x1 and 0x2 the same way, so a
                // pending 0x1 is still covered.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending means some dirty bit is still set since the last executeBindings, for
            // example right after setSuggestedPack and before the rebind runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only id 56 is accepted. Any other id returns false so the caller learns this layout has
        // no such variable. A value that is not a PackDto fails the cast.
        boolean variableSet = true;
        // 56 is the id of the suggestedPack variable
        if (56 == variableId) {
            setSuggestedPack((com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSuggestedPack(@Nullable com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto SuggestedPack) {
        // The field is written before the dirty bit, so a rebind triggered by that bit reads the
        // new pack. notifyPropertyChanged then tells observers of this binding about property 56,
        // and requestRebind schedules executeBindings.
        this.mSuggestedPack = SuggestedPack;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, because the constructor passes a count of zero, so
        // there is no change to report.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and reset use the same lock as the setters. A pack set during this pass
        // therefore leaves a fresh bit and triggers another rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The pack is read after the lock. With no pack, numBirds stays 0 and the three strings
        // stay null.
        com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto suggestedPack = mSuggestedPack;
        java.lang.String birdCountText = null;
        java.lang.String packDescriptionJavaLangStringDescription = null;
        int suggestedPackNumBirds = 0;
        java.lang.String packTitleJavaLangStringName = null;
        java.lang.String packSizeJavaLangStringSize = null;

        // 0x3 covers bit 0x1 from setSuggestedPack and bit 0x2 from invalidateAll.
        if ((dirtyFlags & 0x3L) != 0) {



                if (suggestedPack != null) {
                    // read suggestedPack.size
                    packSizeJavaLangStringSize = suggestedPack.getSize();
                    // read suggestedPack.description
                    packDescriptionJavaLangStringDescription = suggestedPack.getDescription();
                    // read suggestedPack.numBirds
                    suggestedPackNumBirds = suggestedPack.getNumBirds();
                    // read suggestedPack.name
                    packTitleJavaLangStringName = suggestedPack.getName();
                }


                // read getResources()
                android.content.res.Resources getResources = birdCount.getResources();
                // read @plurals/bird_count
                getResources.getQuantityString(com.labs.merlinbirdid.app.R.plurals.bird_count, suggestedPackNumBirds, suggestedPackNumBirds);
                // The count both selects the plural form and fills its format argument. For a pack
                // with 25 birds the form for 25 is chosen and 25 is formatted into it. With no
                // pack, the form for 0 is used.
                birdCountText = birdCount.getResources().getQuantityString(R.plurals.bird_count, suggestedPackNumBirds, suggestedPackNumBirds);
        }
        // The texts are written under the same dirty test that computed them, so a rebind with no
        // bits set changes no view.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.birdCount, birdCountText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.packDescription, packDescriptionJavaLangStringDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.packSize, packSizeJavaLangStringSize);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.packTitle, packTitleJavaLangStringName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
