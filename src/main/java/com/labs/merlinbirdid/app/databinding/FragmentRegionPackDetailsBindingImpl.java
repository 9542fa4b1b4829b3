/*
 * Binds a region pack details screen to nine variables: a pack, a warning, a pack detail state and
 * six size or bird-count strings. Each setter stores its value, marks one bit in a dirty mask and
 * asks for a rebind. executeBindings later takes and clears the mask, works out texts,
 * visibilities and enabled flags for only the changed groups, and pushes them into the views.
 * Higher bits of the two masks record which branch of each boolean test was taken, so later
 * instanceof checks run only when an OR still needs them. All mask access happens under the
 * object's own lock, while the views are written outside it.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.daasuu.bl.BubbleLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.labs.merlinbirdid.app.R;

import edu.nornedor.birds.merlin.packs.data.PackDetailState;
import edu.nornedor.birds.merlin.packs.data.RegionPackVO;
import edu.nornedor.birds.merlin.packs.data.manifest.download.RegionPackPartner;
import edu.nornedor.birds.merlin.packs.ui.RegionPackWarning;
import edu.nornedor.birds.merlin.util.view.ProgressButton;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Views with ids in the layout are reached through fields of the parent binding; views without ids
 * are held here as mboundView fields.
 */
public class FragmentRegionPackDetailsBindingImpl extends FragmentRegionPackDetailsBinding  {

    /**
     * Null because this layout pulls in no included layouts for mapBindings to bind.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to binding slots 23 to 31, for views that carry an id but no binding
     * expression; slots 0 to 22 come from the layout's own binding tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // The slot numbers fixed here must match the indexes the private constructor reads from
        // the bindings array, such as 23 for the toolbar and 31 for the loading overlay.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 23);
        sViewsWithIds.put(R.id.scroll_view, 24);
        sViewsWithIds.put(R.id.image, 25);
        sViewsWithIds.put(R.id.bird_count, 26);
        sViewsWithIds.put(R.id.bottom_items, 27);
        sViewsWithIds.put(R.id.size_on_device_text, 28);
        sViewsWithIds.put(R.id.info_button, 29);
        sViewsWithIds.put(R.id.bubble_info, 30);
        sViewsWithIds.put(R.id.loading_overlay, 31);
    }

    // views
    @NonNull
    private final android.widget.FrameLayout mboundView12;
    /**
     * The FrameLayout in slot 9, shown only while the state is NotInstalled or Downloading.Lite.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView9;
    /**
     * The LinearLayout in slot 15, the all-sounds row, whose visibility comes from the chain of
     * extended, legacy and deleting tests near the end of executeBindings.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView15;
    /**
     * The TextView in slot 16 that shows the all-sounds-installed label followed by the extended
     * size to remove in parentheses.
     */
    @NonNull
    private final android.widget.TextView mboundView16;
    /**
     * The TextView in slot 2 that shows the species count as a plural string.
     */
    @NonNull
    private final android.widget.TextView mboundView2;
    /**
     * The TextView in slot 21 showing how many birds and how much size an add brings; it is
     * visible only while not installed or downloading.
     */
    @NonNull
    private final android.widget.TextView mboundView21;
    /**
     * The TextView in slot 22 showing how many birds and how much size a removal frees.
     */
    @NonNull
    private final android.widget.TextView mboundView22;
    /**
     * The LinearLayout in slot 7 that holds the warning; it is shown only when the warning reports
     * showWarning.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView7;
    /**
     * The TextView in slot 8 that carries either the internet warning or the retry warning text.
     */
    @NonNull
    private final android.widget.TextView mboundView8;
    // Datamembers
    private long mDirtyFlags = -1L;
    /**
     * Second word of dirty bits, needed because the branch bits overflow the 64 bits of
     * mDirtyFlags. Both words start at -1 so a binding counts as pending before the constructor's
     * invalidateAll resets them.
     */
    private long mDirtyFlags_1 = -1L;

    /**
     * Finds the 32 binding slots under root, using sViewsWithIds for id-only views, then passes
     * the array to the private constructor.
     */
    public FragmentRegionPackDetailsBindingImpl(
            DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes,
                sViewsWithIds));
    }

    /**
     * Casts each slot to its view type; the ternaries keep a missing slot as a null field instead
     * of failing on the cast.
     */
    private FragmentRegionPackDetailsBindingImpl(
            DataBindingComponent bindingComponent,
            @NonNull View root,
            @NonNull Object[] bindings) {
        // The 0 is the count of observable fields this binding listens to; no variable is tracked
        // for its own changes.
        super(bindingComponent, root, 0, bindings[11] != null ? (MaterialButton) bindings[11]
                : null, bindings[14] != null ? (MaterialButton) bindings[14] : null,
                        bindings[26] != null ? (LinearLayout) bindings[26]
                                : null, bindings[27] != null ? (LinearLayout) bindings[27]
                                        : null, bindings[30] != null ? (BubbleLayout) bindings[30]
                                                : null, bindings[4] != null ? (TextView) bindings[4]
                                                        : null, bindings[20] != null
                                                                ? (MaterialButton) bindings[20]
                                                                : null, bindings[3] != null
                                                                        ? (TextView) bindings[3]
                                                                        : null, bindings[10] != null
                                                                                ? (MaterialSwitch) bindings[10]
                                                                                : null, bindings[25]
                                                                                        != null ? (ImageView) bindings[25]
                                                                                                : null, bindings[29]
                                                                                                        != null ? (
                                                                                                                ImageView) bindings[29]
                                                                                                                        : null, bindings[31]
                                                                                                                                != null ? (
                                                                                                                                View) bindings[31]
                                                                                                                                        : null, bindings[6]
                                                                                                                                                != null ? (
                                                                                                                                                RecyclerView) bindings[6]
                                                                                                                                                        : null, bindings[5]
                                                                                                                                                                != null ? (
                                                                                                                                                                TextView) bindings[5]
                                                                                                                                                                        : null, bindings[13]
                                                                                                                                                                                != null ? (
                                                                                                                                                                                ProgressButton) bindings[13]
                                                                                                                                                                                        : null, bindings[18]
                                                                                                                                                                                                != null ? (
                                                                                                                                                                                                        CircularProgressIndicator) bindings[18]
                                                                                                                                                                                                                : null, bindings[19]
                                                                                                                                                                                                                        != null ? (
                                                                                                                                                                                                                        MaterialButton) bindings[19]
                                                                                                                                                                                                                                : null,
                bindings[17] != null ? (TextView) bindings[17]
                        : null, bindings[0] != null ? (ConstraintLayout) bindings[0]
                                : null, bindings[24] != null ? (NestedScrollView) bindings[24]
                                        : null, bindings[28] != null ? (LinearLayout) bindings[28]
                                                : null, bindings[1] != null ? (TextView) bindings[1]
                                                        : null, bindings[23] != null
                                                                ? (MaterialToolbar) bindings[23]
                                                                : null);

        // Clearing each tag removes the marker the layout used to find the view, so the tag is
        // free for other code once binding has mapped it.
        this.addButton.setTag(null);
        this.addExtendedButton.setTag(null);
        this.creditText.setTag(null);
        this.deletingButton.setTag(null);
        this.description.setTag(null);
        this.extendedSwitch.setTag(null);
        // Views with no id are only reachable through their slot, so they are kept in final fields
        // here.
        this.mboundView12 = (android.widget.FrameLayout) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView15 = (android.widget.LinearLayout) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (android.widget.TextView) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView21 = (android.widget.TextView) bindings[21];
        this.mboundView21.setTag(null);
        this.mboundView22 = (android.widget.TextView) bindings[22];
        this.mboundView22.setTag(null);
        this.mboundView7 = (android.widget.LinearLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.FrameLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.partnerLogos.setTag(null);
        this.partnership.setTag(null);
        this.progress.setTag(null);
        this.progressCircular.setTag(null);
        this.removeButton.setTag(null);
        this.removeExtendedButton.setTag(null);
        this.rootLayout.setTag(null);
        this.title.setTag(null);
        // Links root to this binding, so the binding can later be looked up from the root view.
        setRootTag(root);
        // Schedules the first full bind; without it the views would keep their layout defaults
        // until a setter ran.
        invalidateAll();
    }

    /**
     * Sets only bit 0x200, which is part of every group mask tested in executeBindings (0x201,
     * 0x202, 0x208, 0x210, 0x244, 0x280, 0x320), so the next pass recomputes everything.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Clears mDirtyFlags_1 as well, since that word only holds branch bits set while
            // binding.
            mDirtyFlags = 0x200L;
            mDirtyFlags_1 = 0;
        }
        requestRebind();
    }

    /**
     * Reports true while either word has any bit set, meaning a setter or invalidateAll ran after
     * the last executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            if (mDirtyFlags_1 != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a generic variable id to its typed setter. For example, id 75 casts the value to
     * PackDetailState and calls setState; a value of the wrong type would throw ClassCastException
     * at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (62 == variableId) {
            setPack((RegionPackVO) variable);
        } else if (15 == variableId) {
            setExtendedSizeToRemove((String) variable);
        } else if (2 == variableId) {
            setBirdsToAdd((String) variable);
        } else if (87 == variableId) {
            setWarning((RegionPackWarning) variable);
        } else if (71 == variableId) {
            setSizeToExtend((String) variable);
        } else if (84 == variableId) {
            setTotalSizeToRemove((String) variable);
        } else if (70 == variableId) {
            setSizeToAdd((String) variable);
        } else if (75 == variableId) {
            setState((PackDetailState) variable);
        } else if (3 == variableId) {
            setBirdsToRemove((String) variable);
        } else {
            // An unknown id sets nothing, and the false return tells the caller this layout has no
            // such variable.
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0x1; it drives the title, description, credit, bird count and partner views through mask
     * 0x201.
     */
    @Override
    public void setPack(@Nullable RegionPackVO Pack) {
        // The field is written before the bit is set, so the executeBindings pass that sees the
        // bit also reads the new value.
        this.mPack = Pack;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells property listeners that variable 62 changed; requestRebind then schedules
        // executeBindings instead of running it at once.
        notifyPropertyChanged(62);
        super.requestRebind();
    }

    /**
     * Bit 0x2; only the all-sounds-installed text, under mask 0x202, depends on it.
     */
    @Override
    public void setExtendedSizeToRemove(@Nullable String ExtendedSizeToRemove) {
        this.mExtendedSizeToRemove = ExtendedSizeToRemove;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    /**
     * Bit 0x4; used with the size to add under mask 0x244 for the adds-birds text.
     */
    @Override
    public void setBirdsToAdd(@Nullable String BirdsToAdd) {
        this.mBirdsToAdd = BirdsToAdd;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * Bit 0x8; mask 0x208 covers the warning row's visibility and its text.
     */
    @Override
    public void setWarning(@Nullable RegionPackWarning Warning) {
        this.mWarning = Warning;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(87);
        super.requestRebind();
    }

    /**
     * Bit 0x10; mask 0x210 rebuilds the include-all-sounds switch label and the add-all-sounds
     * button label.
     */
    @Override
    public void setSizeToExtend(@Nullable String SizeToExtend) {
        this.mSizeToExtend = SizeToExtend;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(71);
        super.requestRebind();
    }

    /**
     * Bit 0x20; mask 0x320 pairs it with the birds to remove for the removes-birds text.
     */
    @Override
    public void setTotalSizeToRemove(@Nullable String TotalSizeToRemove) {
        this.mTotalSizeToRemove = TotalSizeToRemove;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(84);
        super.requestRebind();
    }

    /**
     * Bit 0x40; shares mask 0x244 with the birds to add.
     */
    @Override
    public void setSizeToAdd(@Nullable String SizeToAdd) {
        this.mSizeToAdd = SizeToAdd;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(70);
        super.requestRebind();
    }

    /**
     * Bit 0x80; mask 0x280 gates every visibility and enabled flag derived from the state.
     */
    @Override
    public void setState(@Nullable PackDetailState State) {
        this.mState = State;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(75);
        super.requestRebind();
    }

    /**
     * Bit 0x100; shares mask 0x320 with the total size to remove.
     */
    @Override
    public void setBirdsToRemove(@Nullable String BirdsToRemove) {
        this.mBirdsToRemove = BirdsToRemove;
        synchronized (this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    /**
     * Works in fixed order: snapshot flags, compute every value for the dirty groups, then write
     * views group by group. Each branch bit is set before the later test that reads it; moving a
     * block above the one that sets its bit would skip its instanceof check and leave the value
     * false.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        long dirtyFlags_1 = 0;
        // Taking and zeroing the flags under the lock means a setter called during this pass sets
        // a fresh bit for the next pass rather than being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
            dirtyFlags_1 = mDirtyFlags_1;
            mDirtyFlags_1 = 0;
        }
        // Each field is read once into a local so the whole pass uses one consistent value, even
        // if a setter runs meanwhile.
        RegionPackVO pack = mPack;
        String extendedSizeToRemove = mExtendedSizeToRemove;
        String birdsToAdd = mBirdsToAdd;
        RegionPackWarning warning = mWarning;
        String sizeToExtend = mSizeToExtend;
        String totalSizeToRemove = mTotalSizeToRemove;
        String sizeToAdd = mSizeToAdd;
        PackDetailState state = mState;
        String birdsToRemove = mBirdsToRemove;

        java.lang.String packName = null;
        java.lang.String longDescriptionPack = null;
        java.lang.String packCreditText = null;
        java.lang.String birdCountText = null;
        int creditTextVisibility = 0;
        int partnersVisibility = 0;

        // Runs when the pack changed or everything was invalidated.
        if ((dirtyFlags & 0x201L) != 0) {
            List<String> speciesCodes = null;
            List<RegionPackPartner> partners = null;
            // With a null pack, name, description and credit stay null and both counts become 0,
            // so the credit text and partner views are hidden.
            if (pack != null) {
                // read pack.name
                packName = pack.getName();
                // read pack.speciesCodes
                speciesCodes = pack.getSpeciesCodes();
                // read pack.longDescription
                longDescriptionPack = pack.getLongDescription();
                // read pack.partners
                partners = pack.getPartners();
                // read pack.creditText
                packCreditText = pack.getCreditText();
            }

            // read pack.speciesCodes.size()
            int speciesCount = speciesCodes != null ? speciesCodes.size() : 0;
            // read pack.partners.size()
            int partnerCount = partners != null ? partners.size() : 0;
            // read StringUtils.isBlank(pack.creditText)
            boolean blankCreditText = StringUtils.isBlank(packCreditText);

            // Records the blank-credit branch in high bits of the local mask; nothing later in
            // this method tests these two bits.
            if ((dirtyFlags & 0x201L) != 0) {
                if (blankCreditText) {
                    dirtyFlags |= 0x8000000L;
                } else {
                    dirtyFlags |= 0x4000000L;
                }
            }

            // The count picks the plural form and also fills the placeholder; a null pack gives 0
            // and the zero-or-other form.
            birdCountText = mboundView2.getResources().getQuantityString(R.plurals.bird_count,
                    speciesCount, speciesCount);
            // read pack.partners.size() > 0
            boolean hasPartners = partnerCount > 0;
            // read StringUtils.isBlank(pack.creditText) ? View.GONE : View.VISIBLE
            creditTextVisibility = blankCreditText ? View.GONE : View.VISIBLE;
            // read pack.partners.size() > 0 ? View.VISIBLE : View.GONE
            partnersVisibility = hasPartners ? View.VISIBLE : View.GONE;
            // Branch bits in the second word for the partner test; they are not read again in this
            // method.
            if ((dirtyFlags & 0x201L) != 0) {
                if (hasPartners) {
                    dirtyFlags_1 |= 0x8L;
                } else {
                    dirtyFlags_1 |= 0x4L;
                }
            }
        }


        java.lang.String allSoundsInstalled = null;
        // Built by string concatenation, so a null extended size yields the literal text null
        // inside the parentheses.
        if ((dirtyFlags & 0x202L) != 0) {
            allSoundsInstalled = mboundView16.getResources().getString(R.string.all_sounds_installed)
                    + " (" + extendedSizeToRemove;
            allSoundsInstalled = allSoundsInstalled + ")";
        }


        java.lang.String addsBirdsText = null;
        // Runs when either the birds to add or the size to add changed, both formatted into one
        // string.
        if ((dirtyFlags & 0x244L) != 0) {
            addsBirdsText = mboundView21.getResources().getString(R.string.adds_x_birds, birdsToAdd, sizeToAdd);
        }


        boolean internetWarning = false;
        int warningVisibility = 0;
        // A null warning leaves showWarning and internetWarning false, which hides the warning row
        // and later selects the retry text with 0 birds.
        if ((dirtyFlags & 0x208L) != 0) {
            boolean showWarning = false;
            if (warning != null) {
                // read warning.showWarning
                showWarning = warning.getShowWarning();
                // read warning.isInternetWarning
                internetWarning = warning.isInternetWarning();
            }
            if ((dirtyFlags & 0x208L) != 0) {
                if (showWarning) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }
            // Sets exactly one of bits 0x800000000000000 and 0x400000000000000, so only the
            // warning string that will be shown is formatted below.
            if ((dirtyFlags & 0x208L) != 0) {
                if (internetWarning) {
                    dirtyFlags |= 0x800000000000000L;
                } else {
                    dirtyFlags |= 0x400000000000000L;
                }
            }

            // read warning.showWarning ? View.VISIBLE : View.GONE
            warningVisibility = showWarning ? View.VISIBLE : View.GONE;
        }


        java.lang.String includeAllSoundsText = null;
        java.lang.String addAllSoundsText = null;
        // Both labels format the same size to extend, so they always change together under mask
        // 0x210.
        if ((dirtyFlags & 0x210L) != 0) {
            includeAllSoundsText = extendedSwitch.getResources().getString(R.string.include_all_sounds, sizeToExtend);
            addAllSoundsText = addExtendedButton.getResources().getString(R.string.add_all_sounds, sizeToExtend);
        }


        java.lang.String removesBirdsText = null;
        // Mask 0x320 covers both inputs of this one string.
        if ((dirtyFlags & 0x320L) != 0) {
            removesBirdsText = mboundView22.getResources().getString(R.string.removes_x_birds, birdsToRemove, totalSizeToRemove);
        }


        boolean notInstalled = false;
        boolean downloadingExtendedOnly = false;
        boolean downloading = false;
        boolean extendedInstalled = false;
        boolean liteInstalled = false;
        boolean deletingLite = false;
        boolean installed = false;
        boolean deletingExtended = false;
        java.lang.String progressText = null;
        int notInstalledVisibility = 0;
        int downloadingVisibility = 0;
        int deletingExtendedVisibility = 0;
        boolean notDeletingLite = false;
        int deletingLiteVisibility = 0;
        int extendedInstalledVisibility = 0;
        boolean extendedSwitchEnabled = false;
        // Each flag is an instanceof test, so a null state makes all of them false. Nested states
        // such as Downloading.ExtendedOnly also satisfy their outer type, for example downloading.
        if ((dirtyFlags & 0x280L) != 0) {
            // read state is PackDetailState.NotInstalled
            notInstalled = state instanceof PackDetailState.NotInstalled;
            // read state is PackDetailState.Downloading.ExtendedOnly
            downloadingExtendedOnly = state instanceof PackDetailState.Downloading.ExtendedOnly;
            // read state is PackDetailState.Downloading
            downloading = state instanceof PackDetailState.Downloading;
            // read state is PackDetailState.Installed.ExtendedInstalled
            extendedInstalled = state instanceof PackDetailState.Installed.ExtendedInstalled;
            // read state is PackDetailState.Installed.LiteInstalled
            liteInstalled = state instanceof PackDetailState.Installed.LiteInstalled;
            // read state is PackDetailState.DeletingLite
            deletingLite = state instanceof PackDetailState.DeletingLite;
            // read state is PackDetailState.Installed
            installed = state instanceof PackDetailState.Installed;
            // read state is PackDetailState.DeletingExtended
            deletingExtended = state instanceof PackDetailState.DeletingExtended;

            // The notInstalled bits set here decide later work: 0x10 in the second word, set only
            // when notInstalled is false, lets the Downloading.Lite check run.
            if ((dirtyFlags & 0x280L) != 0) {
                if (notInstalled) {
                    dirtyFlags |= 0xa000002000000L;
                    dirtyFlags_1 |= 0x20L;
                } else {
                    dirtyFlags |= 0x5000001000000L;
                    dirtyFlags_1 |= 0x10L;
                }
            }
            if ((dirtyFlags & 0x280L) != 0) {
                if (downloadingExtendedOnly) {
                    dirtyFlags |= 0x8020000000000000L;
                    dirtyFlags_1 |= 0x2L;
                } else {
                    dirtyFlags |= 0x4010000000000000L;
                    dirtyFlags_1 |= 0x1L;
                }
            }
            if ((dirtyFlags & 0x280L) != 0) {
                if (downloading) {
                    dirtyFlags_1 |= 0x80L;
                } else {
                    dirtyFlags_1 |= 0x40L;
                }
            }
            if ((dirtyFlags & 0x280L) != 0) {
                if (extendedInstalled) {
                    dirtyFlags |= 0x820000L;
                } else {
                    dirtyFlags |= 0x410000L;
                }
            }
            if ((dirtyFlags & 0x280L) != 0) {
                if (liteInstalled) {
                    dirtyFlags |= 0x200000000L;
                } else {
                    dirtyFlags |= 0x100000000L;
                }
            }
            if ((dirtyFlags & 0x280L) != 0) {
                if (deletingLite) {
                    dirtyFlags |= 0x2000000000002000L;
                } else {
                    dirtyFlags |= 0x1000000000001000L;
                }
            }
            if ((dirtyFlags & 0x280L) != 0) {
                if (installed) {
                    dirtyFlags |= 0x20000000000L;
                } else {
                    dirtyFlags |= 0x10000000000L;
                }
            }
            if ((dirtyFlags & 0x280L) != 0) {
                if (deletingExtended) {
                    dirtyFlags |= 0x8000000000L;
                } else {
                    dirtyFlags |= 0x4000000000L;
                }
            }

            // read state is PackDetailState.NotInstalled ? View.VISIBLE : View.GONE
            notInstalledVisibility = notInstalled ? View.VISIBLE : View.GONE;
            // ExtendedOnly downloads show the sounds-downloading text; any other state, null
            // included, shows the general downloading label.
            progressText = downloadingExtendedOnly ? progress.getResources().getString(R.string.downloading_sounds)
                    : progress.getResources().getString(R.string.bird_packages_button_downloading);
            // read state is PackDetailState.Downloading ? View.VISIBLE : View.GONE
            downloadingVisibility = downloading ? View.VISIBLE : View.GONE;
            // read state is PackDetailState.DeletingExtended ? View.VISIBLE : View.GONE
            deletingExtendedVisibility = deletingExtended ? View.VISIBLE : View.GONE;
            // Both the add-extended and remove-extended buttons are disabled during DeletingLite
            // through this flag.
            notDeletingLite = !deletingLite;
            // read state is PackDetailState.DeletingLite ? View.VISIBLE : View.GONE
            deletingLiteVisibility = deletingLite ? View.VISIBLE : View.GONE;
            // read state is PackDetailState.Installed.ExtendedInstalled ? View.VISIBLE : View.GONE
            extendedInstalledVisibility = extendedInstalled ? View.VISIBLE : View.GONE;
            // The switch is enabled only before install, when the extended choice can still be
            // made.
            extendedSwitchEnabled = notInstalled;
        }


        java.lang.String internetWarningText = null;
        java.lang.String retryWarningText = null;
        // True exactly when the warning group ran, since that block always sets one of these two
        // bits.
        if ((dirtyFlags & 0xc00000000000000L) != 0) {
            int numWarningBirds = 0;
            if (warning != null) {
                // read warning.numWarningBirds
                numWarningBirds = warning.getNumWarningBirds();
            }
            if ((dirtyFlags & 0x800000000000000L) != 0) {
                internetWarningText = mboundView8.getResources().getString(R.string.problem_downloading_x_birds_check_internet,
                        Integer.valueOf(numWarningBirds));
            }
            if ((dirtyFlags & 0x400000000000000L) != 0) {
                retryWarningText = mboundView8.getResources().getString(R.string.problem_downloading_x_birds_merlin_will_keep_trying,
                        Integer.valueOf(numWarningBirds));
            }
        }

        boolean deletingLiteFromLite = false;
        // Bit 0x100000000 is set only when liteInstalled is false, so this check runs only when it
        // can still change the anyLiteInstalled OR below.
        if ((dirtyFlags & 0x100000000L) != 0) {
            // read state is PackDetailState.DeletingLite.LiteInstalled
            deletingLiteFromLite = state instanceof PackDetailState.DeletingLite.LiteInstalled;
        }

        boolean legacyInstalled = false;
        // Bit 0x400000 marks extendedInstalled as false; only then is LegacyInstalled tested,
        // because a true extendedInstalled already decides extendedOrLegacyInstalled.
        if ((dirtyFlags & 0x400000L) != 0) {
            // read state is PackDetailState.Installed.LegacyInstalled
            legacyInstalled = state instanceof PackDetailState.Installed.LegacyInstalled;
        }

        boolean deletingLiteOrInstalled = false;
        boolean installedOrDownloadingExtendedOnly = false;
        int addsBirdsVisibility = 0;
        boolean removeButtonEnabled = false;
        // Combines the state flags into the OR conditions used for visibility and enabling; the
        // branch bits set here gate no later instanceof check in this method.
        if ((dirtyFlags & 0x280L) != 0) {
            deletingLiteOrInstalled = deletingLite || installed;
            boolean notInstalledOrDownloading = downloading || notInstalled;
            installedOrDownloadingExtendedOnly = installed || downloadingExtendedOnly;
            boolean extendedOnlyOrDeletingExtended = downloadingExtendedOnly || deletingExtended;

            if ((dirtyFlags & 0x280L) != 0) {
                if (deletingLiteOrInstalled) {
                    dirtyFlags |= 0x80000L;
                } else {
                    dirtyFlags |= 0x40000L;
                }
            }
            if ((dirtyFlags & 0x280L) != 0) {
                if (notInstalledOrDownloading) {
                    dirtyFlags |= 0x8000L;
                } else {
                    dirtyFlags |= 0x4000L;
                }
            }
            if ((dirtyFlags & 0x280L) != 0) {
                if (installedOrDownloadingExtendedOnly) {
                    dirtyFlags |= 0x80000000000L;
                } else {
                    dirtyFlags |= 0x40000000000L;
                }
            }
            if ((dirtyFlags & 0x280L) != 0) {
                if (extendedOnlyOrDeletingExtended) {
                    dirtyFlags |= 0x200000000000000L;
                } else {
                    dirtyFlags |= 0x100000000000000L;
                }
            }

            // The adds-birds text shows while not installed or while downloading.
            addsBirdsVisibility = notInstalledOrDownloading ? View.VISIBLE : View.GONE;
            // The remove button is disabled while an extended-only download or an extended delete
            // is running.
            removeButtonEnabled = !extendedOnlyOrDeletingExtended;
        }

        boolean downloadingLite = false;
        // Second-word bit 0x10 means notInstalled was false, so Downloading.Lite matters only
        // then; otherwise downloadingLite stays false and the OR still holds.
        if ((dirtyFlags_1 & 0x10L) != 0) {
            // read state is PackDetailState.Downloading.Lite
            downloadingLite = state instanceof PackDetailState.Downloading.Lite;
        }

        boolean extendedOrLegacyInstalled = false;
        int liteDownloadVisibility = 0;
        int addExtendedVisibility = 0;
        // Uses legacyInstalled, deletingLiteFromLite and downloadingLite computed above; each is
        // false when its gate skipped it, which cannot change these ORs.
        if ((dirtyFlags & 0x280L) != 0) {
            extendedOrLegacyInstalled = extendedInstalled || legacyInstalled;
            boolean anyLiteInstalled = liteInstalled || deletingLiteFromLite;
            boolean notInstalledOrDownloadingLite = notInstalled || downloadingLite;

            if ((dirtyFlags & 0x280L) != 0) {
                if (extendedOrLegacyInstalled) {
                    dirtyFlags |= 0x20000000L;
                } else {
                    dirtyFlags |= 0x10000000L;
                }
            }
            if ((dirtyFlags & 0x280L) != 0) {
                if (anyLiteInstalled) {
                    dirtyFlags |= 0x80000000L;
                } else {
                    dirtyFlags |= 0x40000000L;
                }
            }
            if ((dirtyFlags & 0x280L) != 0) {
                if (notInstalledOrDownloadingLite) {
                    dirtyFlags |= 0x200000L;
                } else {
                    dirtyFlags |= 0x100000L;
                }
            }

            // For example, a DeletingLite.LiteInstalled state makes anyLiteInstalled true through
            // deletingLiteFromLite, so the add-extended button is visible while notDeletingLite
            // keeps it disabled.
            liteDownloadVisibility = notInstalledOrDownloadingLite ? View.VISIBLE : View.GONE;
            addExtendedVisibility = anyLiteInstalled ? View.VISIBLE : View.GONE;
        }

        // read warning.isInternetWarning ? check internet text : keep trying text
        java.lang.String warningText = (dirtyFlags & 0x208L) != 0
                ? (internetWarning ? internetWarningText : retryWarningText) : null;

        boolean extendedOrLegacyOrDeletingExtended = false;
        int removesBirdsVisibility = 0;
        int removeButtonVisibility = 0;
        // Removal texts and the remove button both stay visible during an extended delete, in
        // addition to their installed cases.
        if ((dirtyFlags & 0x280L) != 0) {
            boolean removesBirdsShown = deletingLiteOrInstalled || deletingExtended;
            extendedOrLegacyOrDeletingExtended = extendedOrLegacyInstalled || deletingExtended;
            boolean removeButtonShown = installedOrDownloadingExtendedOnly || deletingExtended;

            if ((dirtyFlags & 0x280L) != 0) {
                if (removesBirdsShown) {
                    dirtyFlags |= 0x200000000000L;
                } else {
                    dirtyFlags |= 0x100000000000L;
                }
            }
            if ((dirtyFlags & 0x280L) != 0) {
                if (extendedOrLegacyOrDeletingExtended) {
                    dirtyFlags |= 0x800000000L;
                } else {
                    dirtyFlags |= 0x400000000L;
                }
            }
            if ((dirtyFlags & 0x280L) != 0) {
                if (removeButtonShown) {
                    dirtyFlags |= 0x80000000000000L;
                } else {
                    dirtyFlags |= 0x40000000000000L;
                }
            }

            removesBirdsVisibility = removesBirdsShown ? View.VISIBLE : View.GONE;
            removeButtonVisibility = removeButtonShown ? View.VISIBLE : View.GONE;
        }

        boolean allSoundsShown = false;
        // Bit 0x400000000 is set only when extendedOrLegacyOrDeletingExtended is false, so
        // DeletingLite.ExtendedInstalled is tested only when it can still show the all-sounds row.
        if ((dirtyFlags & 0x400000000L) != 0) {
            // read state is PackDetailState.DeletingLite.ExtendedInstalled
            allSoundsShown = state instanceof PackDetailState.DeletingLite.ExtendedInstalled;
        }
        // Forces true when the extended, legacy or deleting-extended test already held; the branch
        // bits below then gate the legacy check that follows.
        if ((dirtyFlags & 0x280L) != 0) {
            if (extendedOrLegacyOrDeletingExtended) {
                allSoundsShown = true;
            }
            if ((dirtyFlags & 0x280L) != 0) {
                if (allSoundsShown) {
                    dirtyFlags |= 0x800000000000L;
                } else {
                    dirtyFlags |= 0x400000000000L;
                }
            }
        } else {
            // Outside a state change every later use of this flag is behind mask 0x280, so the
            // reset to false keeps it unused there.
            allSoundsShown = false;
        }

        // Tested only when allSoundsShown stayed false. Example: a DeletingLite.LegacyInstalled
        // state leaves the earlier tests false, so this check runs and shows the all-sounds row.
        boolean deletingLiteFromLegacy = (dirtyFlags & 0x400000000000L) != 0
                ? state instanceof PackDetailState.DeletingLite.LegacyInstalled : false;

        int allSoundsVisibility = 0;
        if ((dirtyFlags & 0x280L) != 0) {
            // The final OR for the all-sounds row, combining every installed or deleting case that
            // keeps extended sounds.
            boolean allSoundsOrLegacy = allSoundsShown || deletingLiteFromLegacy;
            if ((dirtyFlags & 0x280L) != 0) {
                if (allSoundsOrLegacy) {
                    dirtyFlags |= 0x2000000000L;
                } else {
                    dirtyFlags |= 0x1000000000L;
                }
            }
            allSoundsVisibility = allSoundsOrLegacy ? View.VISIBLE : View.GONE;
        }

        // Written only when the state changed. With state Installed.ExtendedInstalled, the remove
        // button and remove-extended button show, the add button and lite download frame hide, and
        // the all-sounds row shows.
        if ((dirtyFlags & 0x280L) != 0) {
            this.addButton.setVisibility(notInstalledVisibility);
            // Both extended buttons share notDeletingLite, so they lock together during a lite
            // delete.
            this.addExtendedButton.setEnabled(notDeletingLite);
            this.addExtendedButton.setVisibility(addExtendedVisibility);
            this.deletingButton.setVisibility(deletingLiteVisibility);
            this.extendedSwitch.setEnabled(extendedSwitchEnabled);
            this.mboundView12.setVisibility(downloadingVisibility);
            this.mboundView15.setVisibility(allSoundsVisibility);
            this.mboundView21.setVisibility(addsBirdsVisibility);
            this.mboundView22.setVisibility(removesBirdsVisibility);
            this.mboundView9.setVisibility(liteDownloadVisibility);
            TextViewBindingAdapter.setText(this.progress, progressText);
            this.progressCircular.setVisibility(deletingExtendedVisibility);
            this.removeButton.setEnabled(removeButtonEnabled);
            this.removeButton.setVisibility(removeButtonVisibility);
            this.removeExtendedButton.setVisibility(extendedInstalledVisibility);
            this.removeExtendedButton.setEnabled(notDeletingLite);
        }
        // Button and switch labels for the extended size, written under mask 0x210.
        if ((dirtyFlags & 0x210L) != 0) {
            TextViewBindingAdapter.setText(this.addExtendedButton, addAllSoundsText);
            TextViewBindingAdapter.setText(this.extendedSwitch, includeAllSoundsText);
        }
        // Title, description, credit, bird count and partner views all come from the pack and
        // refresh together under mask 0x201.
        if ((dirtyFlags & 0x201L) != 0) {
            TextViewBindingAdapter.setText(this.creditText, packCreditText);
            this.creditText.setVisibility(creditTextVisibility);
            TextViewBindingAdapter.setText(this.description, longDescriptionPack);
            TextViewBindingAdapter.setText(this.mboundView2, birdCountText);
            this.partnerLogos.setVisibility(partnersVisibility);
            this.partnership.setVisibility(partnersVisibility);
            TextViewBindingAdapter.setText(this.title, packName);
        }
        // Written only when the extended size to remove changed or on a full invalidate.
        if ((dirtyFlags & 0x202L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView16, allSoundsInstalled);
        }
        // Text only; the visibility of this view is written in the state group above.
        if ((dirtyFlags & 0x244L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView21, addsBirdsText);
        }
        // Text only; the visibility comes from removesBirdsShown in the state group.
        if ((dirtyFlags & 0x320L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView22, removesBirdsText);
        }
        // The warning row visibility and its text update together; warningText is null when this
        // group did not run, but it is not written then.
        if ((dirtyFlags & 0x208L) != 0) {
            this.mboundView7.setVisibility(warningVisibility);
            TextViewBindingAdapter.setText(this.mboundView8, warningText);
        }
    }

    /**
     * Always false because this binding observes no fields, as the 0 passed to the parent
     * constructor shows.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
