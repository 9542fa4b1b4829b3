/*
 * Binds the species sounds gallery layout and keeps the toolbar title in step with the species
 * account. Setting the account sets a dirty bit and requests a rebind. executeBindings later takes
 * and clears the flags under the object's lock, then writes the account's common name into the
 * toolbar. The constructor maps the root and its views into a four-slot array using the id-to-slot
 * table, hands the three id views to the base class, and starts with everything invalid so the
 * first pass binds.
 */
package com.labs.merlinbirdid.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.labs.merlinbirdid.app.BR;
import com.labs.merlinbirdid.app.R;

import edu.nornedor.birds.merlin.accounts.data.SpeciesAccountData;

public class FragmentSpeciesSoundsGalleryBindingImpl extends FragmentSpeciesSoundsGalleryBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Maps each view id to its slot in the bindings array. Slot 0 is the root, which is placed
    // there without an entry in this table.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.gallery_toolbar, 1);
    sViewsWithIds.put(R.id.sounds, 2);
    sViewsWithIds.put(R.id.apply, 3);
  }

  @NonNull
  private final LinearLayout mboundView0;

  /**
   * One bit per variable and 0x2L for a full rebind. Starting at -1 marks everything dirty.
   */
  private long mDirtyFlags = -1L;

  public FragmentSpeciesSoundsGalleryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Four slots: the root plus the three views with ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private FragmentSpeciesSoundsGalleryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (MaterialToolbar) bindings[1]
        , (RecyclerView) bindings[2]
        , (MaterialButton) bindings[3]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    // Clears the layout tag the root carried, then setRootTag ties the root view to this binding.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Makes the first executeBindings run with nonzero flags, so the title is set even if no
    // setter is ever called.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Replaces any pending bits instead of adding to them. Any nonzero value makes the next pass
      // apply every binding.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Nonzero flags mean a change that no pass has applied yet.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Only the species account variable is known here. Any other id returns false and changes
    // nothing. A value of another type fails the cast with ClassCastException.
    if (BR.speciesAccount == variableId) {
      setSpeciesAccount((SpeciesAccountData) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setSpeciesAccount(@Nullable SpeciesAccountData speciesAccount) {
    this.mSpeciesAccount = speciesAccount;
    synchronized(this) {
      // Bit 0x1 marks the account as changed. Combined with a pending full rebind the flags become
      // 0x3, which still just means rebind.
      mDirtyFlags |= 0x1L;
    }
    // Listeners are told before the rebind is scheduled, so they can read the new value from the
    // getter while the toolbar still shows the old title.
    notifyPropertyChanged(BR.speciesAccount);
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
      // Reading and zeroing the flags under one lock means a setter call during the pass sets
      // fresh flags and schedules another pass rather than being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    SpeciesAccountData speciesAccount = mSpeciesAccount;
    if (dirtyFlags != 0) {
      // A null account leaves the title as it was. For example, clearing the account after the
      // title showed "Wren" keeps "Wren" on screen.
      if (speciesAccount != null) this.galleryToolbar.setTitle(speciesAccount.getCommonName());
    }
  }
}
