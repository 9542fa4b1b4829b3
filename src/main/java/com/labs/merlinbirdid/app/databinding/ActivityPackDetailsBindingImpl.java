/*
 * Fills the pack details screen from a PackDto: it locates the layout's views once, then on each
 * binding pass copies text and visibility into six of them. Changes are tracked in a bit mask.
 * setPack sets bit 0x1 and invalidateAll sets 0x2, and each then requests a rebind.
 * executeBindings takes and clears the mask under the object lock, reads the pack, and derives the
 * values. It also adds branch bits to its local copy, one of which (0x20) decides whether the
 * partner text is read at all. The deprecated label, the credit text and the third divider are
 * shown or hidden from the pack's status and text.
 */
package com.labs.merlinbirdid.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.app.packs.v2.ui.PackStatus;
import com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto;

import org.apache.commons.lang3.StringUtils;

public class ActivityPackDetailsBindingImpl extends ActivityPackDetailsBinding {

  /**
   * No included layouts, so mapBindings creates no nested bindings.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Maps the ids of views with no binding expression to slots 7 through 22 of the bindings array.
   * Slots 0 through 6 hold the root and the views that carry expressions, so the 23 slots given to
   * mapBindings cover both groups.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.app_bar, 7);
    sViewsWithIds.put(R.id.toolbar, 8);
    sViewsWithIds.put(R.id.divider_line1, 9);
    sViewsWithIds.put(R.id.image, 10);
    sViewsWithIds.put(R.id.vert_divider, 11);
    sViewsWithIds.put(R.id.divider_line4, 12);
    sViewsWithIds.put(R.id.partnership, 13);
    sViewsWithIds.put(R.id.partner_logos, 14);
    sViewsWithIds.put(R.id.space2, 15);
    sViewsWithIds.put(R.id.guideline_half2, 16);
    sViewsWithIds.put(R.id.main_action, 17);
    sViewsWithIds.put(R.id.uninstall_half, 18);
    sViewsWithIds.put(R.id.update_half, 19);
    sViewsWithIds.put(R.id.downloadProgress, 20);
    sViewsWithIds.put(R.id.installProgress, 21);
    sViewsWithIds.put(R.id.installing, 22);
  }

  // views
  @NonNull
  private final ConstraintLayout mboundView0;

  /**
   * Starts with every bit set, so hasPendingBindings reports work even before the constructor
   * narrows the mask to 0x2. It is read and written only inside synchronized(this).
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public ActivityPackDetailsBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings walks the view tree once and fills a 23-slot array that the private constructor
    // unpacks by index.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
  }
  private ActivityPackDetailsBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 0 means nothing inside the pack is observed. Each slot is cast to the
    // type the layout declares at that position, for example slot 1 to the deprecated TextView.
    super(bindingComponent, root, 0
        , (com.google.android.material.appbar.AppBarLayout) bindings[7]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.view.View) bindings[9]
        , (android.view.View) bindings[4]
        , (android.view.View) bindings[12]
        , (com.labs.merlinbirdid.widget.DownloadProgressView) bindings[20]
        , (androidx.constraintlayout.widget.Guideline) bindings[16]
        , (android.widget.ImageView) bindings[10]
        , (android.widget.ProgressBar) bindings[21]
        , (android.widget.TextView) bindings[22]
        , (android.widget.TextView) bindings[17]
        , (android.widget.TextView) bindings[5]
        , (androidx.recyclerview.widget.RecyclerView) bindings[14]
        , (android.widget.TextView) bindings[13]
        , (android.widget.TextView) bindings[6]
        , (android.widget.Space) bindings[15]
        , (androidx.appcompat.widget.Toolbar) bindings[8]
        , (android.widget.TextView) bindings[18]
        , (android.widget.TextView) bindings[19]
        , (android.view.View) bindings[11]
        );
    // Clears the tags that mapBindings used to find views with expressions. The root and the other
    // views have their tags cleared in the same way.
    this.creditText.setTag(null);
    this.deprecated.setTag(null);
    this.description.setTag(null);
    this.dividerLine3.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.numberBirds.setTag(null);
    this.size.setTag(null);
    // Ties this binding to its root view, so a later binding lookup on that root finds this
    // instance.
    setRootTag(root);
    // Queues the first pass with bit 0x2, so the views are filled even if setPack is never called.
    // With no pack, the texts are null and the optional rows are hidden.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigns rather than ORs, because 0x2 alone already passes every 0x3 check in
      // executeBindings.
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
    // 45 is the variable id of the pack. Any other id returns false, so a caller can tell the
    // variable is not part of this layout.
    if (45 == variableId) {
      setPack((com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setPack(@Nullable PackDto Pack) {
    // The field is written before the dirty bit is set, so the pass requested below sees the new
    // pack.
    this.mPack = Pack;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(45);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Always false: no fields are observed, so a change inside a PackDto shows up only after
    // setPack or invalidateAll.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Snapshots and resets under the lock. A setPack that arrives during the pass sets a fresh bit
    // and so leads to another pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String packCreditText = null;
    java.lang.String packPartnerText = null;
    java.lang.String numberBirdsText = null;
    int creditTextVisibility = 0;
    java.lang.String size = null;
    boolean isInstalledNotAvailablePack = false;
    PackStatus packStatus = null;
    boolean creditTextIsBlank = false;
    int packNumBirds = 0;
    boolean partnerTextIsBlank = false;
    boolean hideDividerLine3 = false;
    java.lang.String longDescription = null;
    // Read once into a local, so every step of this pass uses the same pack reference.
    com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto pack = mPack;
    int deprecatedVisibility = 0;
    int dividerLine3ViewVISIBLEViewGONE = 0;

    if ((dirtyFlags & 0x3L) != 0) {

        // With a null pack all reads are skipped: the texts stay null, numBirds stays 0, and a
        // null status is not INSTALLED_NOT_AVAILABLE.
        if (pack != null) {
          // read pack.size
          size = pack.getSize();
          // read pack.longDescription
          longDescription = pack.getLongDescription();
          // read pack.status
          packStatus = pack.getStatus();
          // read pack.numBirds
          packNumBirds = pack.getNumBirds();
          // read pack.creditText
          packCreditText = pack.getCreditText();
        }

        // read pack.status == PackStatus.INSTALLED_NOT_AVAILABLE
        isInstalledNotAvailablePack = packStatus == PackStatus.INSTALLED_NOT_AVAILABLE;
        // The count both picks the plural form through the current locale's quantity rules and
        // fills the format argument.
        numberBirdsText = numberBirds.getResources().getQuantityString(R.plurals.explore_birds_number_of_birds, packNumBirds, packNumBirds);
        // isBlank treats null, empty and whitespace-only text the same way, so a credit of "  "
        // hides the credit view.
        creditTextIsBlank = StringUtils.isBlank(packCreditText);
        if(isInstalledNotAvailablePack) {
              dirtyFlags |= 0x8L;
        }
        else {
              dirtyFlags |= 0x4L;
        }
        // 0xa0 contains 0x20, which makes the next block read the partner text. 0x50 lacks it, so
        // when a credit is present partnerTextIsBlank stays false.
        if(creditTextIsBlank) {
              dirtyFlags |= 0xa0L;
        }
        else {
              dirtyFlags |= 0x50L;
        }

        // The deprecated label is shown only for INSTALLED_NOT_AVAILABLE. Any other status, or no
        // pack, gives GONE.
        deprecatedVisibility = isInstalledNotAvailablePack ? View.VISIBLE : View.GONE;
        creditTextVisibility = creditTextIsBlank ? View.GONE : View.VISIBLE;
    }
    // partner text is only read when the credit text is blank
    if ((dirtyFlags & 0x20L) != 0) {
        if (pack != null) {
          packPartnerText = pack.getPartnerText();
        }
        // A partner text left null because there is no pack also counts as blank here.
        partnerTextIsBlank = StringUtils.isBlank(packPartnerText);
    }
    if ((dirtyFlags & 0x3L) != 0) {
        // dividerLine3 is hidden only when both credit and partner text are blank
        hideDividerLine3 = creditTextIsBlank ? partnerTextIsBlank : false;
        // Example: credit "" and partner " " are both blank, so the divider is GONE. A credit of
        // "Photos" keeps it VISIBLE whatever the partner text is.
        if(hideDividerLine3) {
              dirtyFlags |= 0x200L;
        }
        else {
              dirtyFlags |= 0x100L;
        }
        dividerLine3ViewVISIBLEViewGONE = hideDividerLine3 ? View.GONE : View.VISIBLE;
    }

    // All six views are written together on any pack change or full refresh.
    // TextViewBindingAdapter.setText leaves a view untouched when its text is unchanged.
    if ((dirtyFlags & 0x3L) != 0) {
      TextViewBindingAdapter.setText(this.creditText, packCreditText);
      this.creditText.setVisibility(creditTextVisibility);
      this.deprecated.setVisibility(deprecatedVisibility);
      TextViewBindingAdapter.setText(this.description, longDescription);
      this.dividerLine3.setVisibility(dividerLine3ViewVISIBLEViewGONE);
      TextViewBindingAdapter.setText(this.numberBirds, numberBirdsText);
      TextViewBindingAdapter.setText(this.size, size);
    }
  }
}
