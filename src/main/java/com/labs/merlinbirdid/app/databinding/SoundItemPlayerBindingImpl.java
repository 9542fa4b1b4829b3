/*
 * Maps the sound player row's views into fields, including a private FrameLayout root, tracks
 * changes to item and isMinimalMetadata as bits in mDirtyFlags, and writes them to the views in
 * executeBindings. setItem and setIsMinimalMetadata each store the value, set a bit, notify with a
 * property id and request a rebind. executeBindings then snapshots the bits, reads four strings
 * from item when its bit is set, and toggles the metadata group when the flag's bit is set. The
 * spectrogram, progress and playback views are not written here.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.model.SoundCallsItem;

public class SoundItemPlayerBindingImpl extends SoundItemPlayerBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slots 6 to 14 are found by id; slots 0 to 5 are the tagged views the constructor reads and
   * resets.
   */
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.sound_item, 6);
    sViewsWithIds.put(R.id.spectrogram, 7);
    sViewsWithIds.put(R.id.spectrogram_center_line, 8);
    sViewsWithIds.put(R.id.progress, 9);
    sViewsWithIds.put(R.id.play_pause_button, 10);
    sViewsWithIds.put(R.id.position, 11);
    sViewsWithIds.put(R.id.slash, 12);
    sViewsWithIds.put(R.id.duration, 13);
    sViewsWithIds.put(R.id.bottom_space, 14);
  }

  /**
   * Slot 0, the layout root, is kept here because the base class has no field for it.
   */
  @NonNull
  private final android.widget.FrameLayout frameLayout;

  public SoundItemPlayerBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 15 slots, covering indices 0 to 14.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }
  private SoundItemPlayerBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[2]
        , (android.widget.Space) bindings[14]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[13]
        , (android.widget.TextView) bindings[3]
        , (androidx.constraintlayout.widget.Group) bindings[5]
        , (android.widget.ImageView) bindings[10]
        , (android.widget.TextView) bindings[11]
        , (com.google.android.material.progressindicator.LinearProgressIndicator) bindings[9]
        , (android.widget.TextView) bindings[12]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
        , (com.labs.merlinbirdid.widget.StaticSpectrogramView) bindings[7]
        , (android.view.View) bindings[8]
        , (android.widget.TextView) bindings[1]
        );
    this.author.setTag(null);
    this.date.setTag(null);
    this.location.setTag(null);
    // The root is read from slot 0 after super returns, and its tag is reset along with the
    // others.
    this.frameLayout = (android.widget.FrameLayout) bindings[0];
    this.frameLayout.setTag(null);
    this.metadata.setTag(null);
    this.title.setTag(null);
    setRootTag(root);
    // Schedules the first bind with the full-rebind bit set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 overlaps both masks, 0x5 and 0x6, so both the texts and the metadata visibility are
        // written.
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
    boolean variableSet = true;
    // These ids match the ones setItem and setIsMinimalMetadata pass to notifyPropertyChanged. A
    // null variable for id 25 fails the boolean unboxing, while null for id 36 is accepted as the
    // item.
    if (36 == variableId) {
      setItem((com.labs.merlinbirdid.model.SoundCallsItem) variable);
    }
    else if (25 == variableId) {
      setIsMinimalMetadata((boolean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItem(@Nullable SoundCallsItem Item) {
    this.mItem = Item;
    synchronized(this) {
      // Bit 0x1 marks item, so the next executeBindings rereads all four strings from it.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(36);
    super.requestRebind();
  }
  @Override
  public void setIsMinimalMetadata(boolean IsMinimalMetadata) {
    this.mIsMinimalMetadata = IsMinimalMetadata;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(25);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The bits are snapshotted and cleared under the lock, so bits set by a setter during the rest
    // of this pass survive for the next one.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.labs.merlinbirdid.model.SoundCallsItem item = mItem;
    java.lang.String itemSoundCallAuthor = null;
    boolean isMinimalMetadata = mIsMinimalMetadata;
    java.lang.String itemLocation = null;
    int isMinimalMetadataViewGONEViewVISIBLE = 0;
    java.lang.String itemDate = null;
    java.lang.String itemSoundCallTitle = null;

    if ((dirtyFlags & 0x5L) != 0) {
        // With a null item the four strings stay null and are still written below, so each text
        // view receives null.
        if (item != null) {
            // read item.getSoundCallAuthor()
            itemSoundCallAuthor = item.getSoundCallAuthor();
            // read item.getLocation()
            itemLocation = item.getLocation();
            // read item.getDate()
            itemDate = item.getDate();
            // read item.getSoundCallTitle()
            itemSoundCallTitle = item.getSoundCallTitle();
        }
    }
    // Example: after setIsMinimalMetadata(true) alone the flags are 0x2, and 0x2 & 0x6 is nonzero,
    // so metadata becomes GONE; 0x2 & 0x5 is zero, so the texts are not reread or rewritten.
    if ((dirtyFlags & 0x6L) != 0) {
        if ((dirtyFlags & 0x6L) != 0) {
            if(isMinimalMetadata) {
                    dirtyFlags |= 0x10L;
            }
            else {
                    dirtyFlags |= 0x8L;
            }
        }

        // read isMinimalMetadata ? View.GONE : View.VISIBLE
        isMinimalMetadataViewGONEViewVISIBLE = (isMinimalMetadata) ? android.view.View.GONE : android.view.View.VISIBLE;
    }
    // Views are written only after every value is computed, each under the mask that computed it.
    if ((dirtyFlags & 0x5L) != 0) {
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.author, itemSoundCallAuthor);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.date, itemDate);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.location, itemLocation);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, itemSoundCallTitle);
    }
    if ((dirtyFlags & 0x6L) != 0) {
        this.metadata.setVisibility(isMinimalMetadataViewGONEViewVISIBLE);
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returns false because no observable fields are registered.
    return false;
  }

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): item
      flag 1 (0x2L): isMinimalMetadata
      flag 2 (0x4L): null
    flag mapping end*/
}
