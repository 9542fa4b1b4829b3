/*
 * Maps the result row's views into the base-class fields, records which bindable values changed as
 * bits in mDirtyFlags, and in executeBindings turns those values into view visibility and a
 * background color. A setter stores its value, ORs in its bit, notifies listeners with its
 * property id and requests a rebind. The later executeBindings call snapshots and clears the bits,
 * then updates only the views whose inputs changed: isLiveResult hides group2, isBotd shows
 * botdLabel and picks the itemContent background, and showScientificName shows scientificName.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.labs.merlinbirdid.app.R;

public class SoundIdResultItemBindingImpl extends SoundIdResultItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps view ids to slots 4 to 11 of the bindings array; slots 0 to 3 hold the tagged views whose
   * tags the constructor resets.
   */
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.include_inline_nugget, 4);
    sViewsWithIds.put(R.id.include_curious_about_this_bird, 5);
    sViewsWithIds.put(R.id.item_info, 6);
    sViewsWithIds.put(R.id.thumbnail, 7);
    sViewsWithIds.put(R.id.item_container, 8);
    sViewsWithIds.put(R.id.common_name, 9);
    sViewsWithIds.put(R.id.divider, 10);
    sViewsWithIds.put(R.id.ic_sound, 11);
  }

  public SoundIdResultItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 12 is the size of the bindings array, one slot for each index 0 to 11 that the private
    // constructor reads.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }
  private SoundIdResultItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The slots are unpacked into the base-class fields. Each include binding is built with its
    // own bind call only when its slot holds a view; otherwise null is passed. The local field
    // count of 0 matches onFieldChange, which has no fields to react to.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[9]
        , (android.view.View) bindings[10]
        , (androidx.constraintlayout.widget.Group) bindings[3]
        , (android.widget.ImageView) bindings[11]
        , (bindings[5] != null) ? IncludeCuriousAboutThisBirdBinding.bind((android.view.View) bindings[5]) : null
        , (bindings[4] != null) ? IncludeInlineNuggetBinding.bind((android.view.View) bindings[4]) : null
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
        , (android.widget.LinearLayout) bindings[0]
        , (android.widget.LinearLayout) bindings[6]
        , (android.widget.TextView) bindings[1]
        , (com.google.android.material.imageview.ShapeableImageView) bindings[7]
        );
    // These tags served only to find the views while mapping, so they are reset to null.
    this.botdLabel.setTag(null);
    this.group2.setTag(null);
    this.itemContent.setTag(null);
    this.scientificName.setTag(null);
    // Ties this binding to the root view so that a later bind on the same root can find it.
    setRootTag(root);
    // Sets the full-rebind bit so the first executeBindings writes every view.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x10 overlaps each mask tested in executeBindings (0x11, 0x14, 0x18), so all three
        // groups of views are refreshed.
        mDirtyFlags = 0x10L;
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
    // These ids match the ones each setter passes to notifyPropertyChanged. An unknown id returns
    // false, and a null variable for any known id fails the boolean unboxing cast.
    if (24 == variableId) {
      setIsLiveResult((boolean) variable);
    }
    else if (22 == variableId) {
      setIsInstalled((boolean) variable);
    }
    else if (14 == variableId) {
      setIsBotd((boolean) variable);
    }
    else if (47 == variableId) {
      setShowScientificName((boolean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setIsLiveResult(boolean IsLiveResult) {
    this.mIsLiveResult = IsLiveResult;
    synchronized(this) {
      // Bit 0x1 marks isLiveResult; the lock keeps this read-modify-write consistent with
      // executeBindings clearing the flags.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(24);
    super.requestRebind();
  }
  @Override
  public void setIsInstalled(boolean IsInstalled) {
    this.mIsInstalled = IsInstalled;
  }
  @Override
  public void setIsBotd(boolean IsBotd) {
    this.mIsBotd = IsBotd;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(14);
    super.requestRebind();
  }
  @Override
  public void setShowScientificName(boolean ShowScientificName) {
    this.mShowScientificName = ShowScientificName;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(47);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The flags are snapshotted and cleared under the lock, so a setter that runs during the rest
    // of this method sets bits for the next pass instead of losing them.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    boolean isLiveResult = mIsLiveResult;
    int isLiveResultViewGONEViewVISIBLE = 0;
    boolean isBotd = mIsBotd;
    int isBotdViewVISIBLEViewGONE = 0;
    int isBotdItemContentColor = 0;
    boolean showScientificName = mShowScientificName;
    int showScientificNameViewVISIBLEViewGONE = 0;

    // Example: after setIsLiveResult(true) alone the flags are 0x1, and 0x1 & 0x11 is nonzero, so
    // group2 is set to GONE below; 0x1 & 0x14 and 0x1 & 0x18 are zero, so botdLabel, itemContent
    // and scientificName keep their state.
    if ((dirtyFlags & 0x11L) != 0) {
        if ((dirtyFlags & 0x11L) != 0) {
            if(isLiveResult) {
                    dirtyFlags |= 0x100L;
            }
            else {
                    dirtyFlags |= 0x80L;
            }
        }

        // read isLiveResult ? View.GONE : View.VISIBLE
        isLiveResultViewGONEViewVISIBLE = (isLiveResult) ? android.view.View.GONE : android.view.View.VISIBLE;
    }
    // getColorFromResource resolves the color through itemContent's context, and below the color
    // becomes a ColorDrawable background.
    if ((dirtyFlags & 0x14L) != 0) {
        if ((dirtyFlags & 0x14L) != 0) {
            if(isBotd) {
                    dirtyFlags |= 0x1000L;
                    dirtyFlags |= 0x400L;
            }
            else {
                    dirtyFlags |= 0x800L;
                    dirtyFlags |= 0x200L;
            }
        }

        // read isBotd ? View.VISIBLE : View.GONE
        isBotdViewVISIBLEViewGONE = (isBotd) ? android.view.View.VISIBLE : android.view.View.GONE;
        // read isBotd ? @color/botd_cell_background : @color/base_color_surface_default
        isBotdItemContentColor = (isBotd) ? getColorFromResource(itemContent, R.color.botd_cell_background) : getColorFromResource(itemContent, R.color.base_color_surface_default);
    }
    if ((dirtyFlags & 0x18L) != 0) {
        if ((dirtyFlags & 0x18L) != 0) {
            if(showScientificName) {
                    dirtyFlags |= 0x40L;
            }
            else {
                    dirtyFlags |= 0x20L;
            }
        }

        // read showScientificName ? View.VISIBLE : View.GONE
        showScientificNameViewVISIBLEViewGONE = (showScientificName) ? android.view.View.VISIBLE : android.view.View.GONE;
    }
    // Views are written only after every value is computed, each under the same mask that computed
    // it, so a local left at 0 never reaches a view.
    if ((dirtyFlags & 0x14L) != 0) {
        this.botdLabel.setVisibility(isBotdViewVISIBLEViewGONE);
        ViewBindingAdapter.setBackground(this.itemContent, Converters.convertColorToDrawable(isBotdItemContentColor));
    }
    if ((dirtyFlags & 0x11L) != 0) {
        this.group2.setVisibility(isLiveResultViewGONEViewVISIBLE);
    }
    if ((dirtyFlags & 0x18L) != 0) {
        this.scientificName.setVisibility(showScientificNameViewVISIBLEViewGONE);
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returns false because no observable fields are registered with this binding.
    return false;
  }

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): isLiveResult
      flag 1 (0x2L): isInstalled
      flag 2 (0x4L): isBotd
      flag 3 (0x8L): showScientificName
      flag 4 (0x10L): null
    flag mapping end*/
}
