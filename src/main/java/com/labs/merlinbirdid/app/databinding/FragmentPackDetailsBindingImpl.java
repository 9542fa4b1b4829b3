/*
 * Concrete binding for fragment_pack_details that pushes a PackDto into the layout's text views
 * and visibilities. Construction maps the layout's views into a 19-slot array, hands the typed
 * views to the parent class and schedules a first bind. Changes are tracked in mDirtyFlags under
 * the object lock: setPack and invalidateAll set bits and request a rebind. executeBindings later
 * takes and clears those bits. If the pack bit or the invalidate bit is set, it reads the pack
 * once and writes the title, description, size, installed-size text and credit text, plus the
 * deprecated and credit visibilities.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.labs.merlinbirdid.app.R;

public class FragmentPackDetailsBindingImpl extends FragmentPackDetailsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slots 7 to 18 are views found by
        // id. Slots 0 to 6 are the root and the six views whose tags the constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.scroll_view, 7);
        sViewsWithIds.put(R.id.image, 8);
        sViewsWithIds.put(R.id.bird_count, 9);
        sViewsWithIds.put(R.id.partnership, 10);
        sViewsWithIds.put(R.id.partner_logos, 11);
        sViewsWithIds.put(R.id.view_bird_list1, 12);
        sViewsWithIds.put(R.id.install_section, 13);
        sViewsWithIds.put(R.id.view_bird_list2, 14);
        sViewsWithIds.put(R.id.main_button, 15);
        sViewsWithIds.put(R.id.delete, 16);
        sViewsWithIds.put(R.id.progress, 17);
        sViewsWithIds.put(R.id.back, 18);
    }
    @NonNull
    private final android.widget.FrameLayout frameLayout;

    public FragmentPackDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is the slot count, one for each index from 0 to 18 used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentPackDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument picks its view by slot. For example, back is slot 18 because R.id.back
        // maps to 18 above. 0 is passed as the local field count, so no observable fields are
        // tracked.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[18]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[13]
            , (com.google.android.material.button.MaterialButton) bindings[15]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (com.google.android.material.progressindicator.LinearProgressIndicator) bindings[17]
            , (android.widget.ScrollView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (com.google.android.material.button.MaterialButton) bindings[12]
            , (com.google.android.material.button.MaterialButton) bindings[14]
            );
        // Resets to null the tags on the views located by tag rather than by id.
        this.creditText.setTag(null);
        this.deprecated.setTag(null);
        this.description.setTag(null);
        this.frameLayout = (android.widget.FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        this.size.setTag(null);
        this.sizeInstalled.setTag(null);
        this.title.setTag(null);
        // Stores this binding on the root view so it can be found again from that view.
        setRootTag(root);
        // Forces the first executeBindings to write every view, even before setPack is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means full invalidation. Plain assignment replaces any earlier bits,
                // including the all-ones starting value.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, whether from setPack or invalidateAll, means executeBindings still has
            // work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 45 is the same id that setPack reports to notifyPropertyChanged. Any other id returns
        // false, so the caller knows the variable does not belong to this layout.
        if (45 == variableId) {
            setPack((com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPack(@Nullable com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto Pack) {
        this.mPack = Pack;
        synchronized(this) {
            // Bit 0x1 marks the pack as changed. It is ORed in, so a pending invalidate bit
            // survives.
            mDirtyFlags |= 0x1L;
        }
        // Notifies property listeners for the pack variable before scheduling the rebind.
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never triggers a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags in one locked step. A setPack that arrives during binding
        // therefore sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean pack1UxStatusInstalledNotAvailable = false;
        boolean pack1UxIsCreditNotProvided = false;
        com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto pack = mPack;
        java.lang.String pack1UxCreditText = null;
        java.lang.String pack1Size = null;
        int pack1UxStatusInstalledViewVISIBLEViewGONE = 0;
        java.lang.String pack1LongDescription = null;
        java.lang.String packSizeInstalledGetStringPack1Size = null;
        java.lang.String stringFormatPackSizeInstalled = null;
        com.labs.merlinbirdid.app.packs.v2.ui.PackStatus pack1Status = null;
        java.lang.String pack1Name = null;
        int pack1UxIsCreditNotProvidedViewGONEViewVISIBLE = 0;

        // Mask 0x3 covers the pack bit and the invalidate bit. For example, after setPack alone
        // the flags are 0x1, and 0x1 & 0x3 is nonzero, so the values are recomputed.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null pack every value stays null. The status test is then false, so
                // deprecated is hidden, and the null credit counts as blank, so creditText is
                // hidden too.
                if (pack != null) {
                    // read pack.size
                    pack1Size = pack.getSize();
                    // read pack.longDescription
                    pack1LongDescription = pack.getLongDescription();
                    // read pack.status
                    pack1Status = pack.getStatus();
                    // read pack.name
                    pack1Name = pack.getName();
                    // read pack.creditText
                    pack1UxCreditText = pack.getCreditText();
                }


                // read @string/pack_installed_with_size
                packSizeInstalledGetStringPack1Size = sizeInstalled.getResources().getString(R.string.pack_installed_with_size, pack1Size);


                // read pack.status == com.labs.merlinbirdid.app.packs.v2.ui.PackStatus.INSTALLED_NOT_AVAILABLE
                pack1UxStatusInstalledNotAvailable = (pack1Status) == (com.labs.merlinbirdid.app.packs.v2.ui.PackStatus.INSTALLED_NOT_AVAILABLE);
            if((dirtyFlags & 0x3L) != 0) {
                // Records in the local flags which branch of the status test was taken.
                if(pack1UxStatusInstalledNotAvailable) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
                // read StringUtils.isBlank(pack.creditText)
                pack1UxIsCreditNotProvided = org.apache.commons.lang3.StringUtils.isBlank(pack1UxCreditText);
            if((dirtyFlags & 0x3L) != 0) {
                // Records blank versus non-blank credit in the local flags the same way.
                if(pack1UxIsCreditNotProvided) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
                // read String.format(@string/pack_installed_with_size)
                stringFormatPackSizeInstalled = java.lang.String.format(packSizeInstalledGetStringPack1Size);
                // deprecated is shown only for INSTALLED_NOT_AVAILABLE. Any other status, or a
                // null one, hides it.
                pack1UxStatusInstalledViewVISIBLEViewGONE = pack1UxStatusInstalledNotAvailable ? View.VISIBLE : View.GONE;
                // isBlank treats null, empty and whitespace-only text alike. A credit of "  "
                // hides the view, while any visible character shows it.
                pack1UxIsCreditNotProvidedViewGONEViewVISIBLE = pack1UxIsCreditNotProvided ? View.GONE : View.VISIBLE;
        }
        // Views are written only when the same mask matched, so a pass with no relevant bits
        // leaves them untouched.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.creditText, pack1UxCreditText);
            this.creditText.setVisibility(pack1UxIsCreditNotProvidedViewGONEViewVISIBLE);
            this.deprecated.setVisibility(pack1UxStatusInstalledViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.description, pack1LongDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.size, pack1Size);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sizeInstalled, stringFormatPackSizeInstalled);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, pack1Name);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
