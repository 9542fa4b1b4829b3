/*
 * Implements the life list binding by mapping the inflated tree into a ten-slot array, wiring the
 * included subtitle binding, and forwarding count and isSearch into that subtitle through dirty
 * bits. The count and isSearch setters set a bit in mDirtyFlags, notify listeners and request a
 * rebind. executeBindings then takes and clears the flags under the lock and pushes only the
 * values whose bits are set, before running the subtitle's own bindings.
 */
package com.labs.merlinbirdid.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.labs.merlinbirdid.app.R;

public class FragmentLifelistBindingImpl extends FragmentLifelistBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    // Slot 1, the app bar, contains the lifelist_subtitle include, whose binding is placed in slot
    // 3 of the ten-entry array.
    sIncludes = new ViewDataBinding.IncludedLayouts(10);
    sIncludes.setIncludes(1, 
            new String[] {"lifelist_subtitle"},
            new int[] {3},
            new int[] {R.layout.lifelist_subtitle});
    // Maps view IDs to array slots so mapBindings can place each view it finds; slot 0 holds the
    // root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.life_list_modal, 2);
    sViewsWithIds.put(R.id.collapsing_toolbar, 4);
    sViewsWithIds.put(R.id.toolbar, 5);
    sViewsWithIds.put(R.id.loading, 6);
    sViewsWithIds.put(R.id.lifelist, 7);
    sViewsWithIds.put(R.id.search_results, 8);
    sViewsWithIds.put(R.id.scrim, 9);
  }

  // views
  @NonNull
  private final CoordinatorLayout mboundView0;

  /**
   * Starts at -1 (all bits set) so the object counts as dirty until the first pass. Bit 0x1 marks
   * subtitle changes, 0x2 count, 0x8 isSearch and 0x20 everything.
   */
  private long mDirtyFlags = -1L;

  public FragmentLifelistBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private FragmentLifelistBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // The 1 declares one observed local field, the subtitle binding at local field ID 0, matching
    // onFieldChange. Slot 2 holds a plain view, so it is wrapped with LifeListModalBinding.bind,
    // or passed as null if absent.
    super(bindingComponent, root, 1
        , (AppBarLayout) bindings[1]
        , (CollapsingToolbarLayout) bindings[4]
        , (LifelistSubtitleBinding) bindings[3]
        , bindings[2] != null ? LifeListModalBinding.bind((View) bindings[2]) : null
        , (RecyclerView) bindings[7]
        , (LinearProgressIndicator) bindings[6]
        , (View) bindings[9]
        , (RecyclerView) bindings[8]
        , (MaterialToolbar) bindings[5]
        );
    this.appBarLayout.setTag(null);
    // Registers the subtitle as a child binding so its changes reach onFieldChange and it follows
    // this binding's lifecycle.
    setContainedBinding(this.includeSubtitle);
    this.mboundView0 = (CoordinatorLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assignment rather than OR replaces any pending bits with 0x20, which both checks in
        // executeBindings accept, so the next pass pushes every value.
        mDirtyFlags = 0x20L;
    }
    includeSubtitle.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (includeSubtitle.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (5 == variableId) {
      setCount((int) variable);
    }
    else if (33 == variableId) {
      setIsSignedIn((boolean) variable);
    }
    else if (30 == variableId) {
      setIsSearch((boolean) variable);
    }
    else if (21 == variableId) {
      setIsInlineSuggestions((boolean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setCount(int Count) {
    this.mCount = Count;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }

  @Override
  public void setIsSignedIn(boolean IsSignedIn) {
    // Only stores the value: no dirty bit is set, no rebind is requested, and executeBindings does
    // not read it.
    this.mIsSignedIn = IsSignedIn;
  }

  @Override
  public void setIsSearch(boolean IsSearch) {
    this.mIsSearch = IsSearch;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(30);
    super.requestRebind();
  }

  @Override
  public void setIsInlineSuggestions(boolean IsInlineSuggestions) {
    this.mIsInlineSuggestions = IsInlineSuggestions;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    includeSubtitle.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeIncludeSubtitle((LifelistSubtitleBinding) object, fieldId);
    }
    return false;
  }

  private boolean onChangeIncludeSubtitle(LifelistSubtitleBinding IncludeSubtitle, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Takes and clears the flags under the lock, so a setter that runs during this pass sets a
      // fresh bit and gets a later rebind. Example: after setCount(3) only 0x2 is set, so 0x2 &
      // 0x22 pushes count, while 0x2 & 0x28 is zero and isSearch is skipped.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int count = mCount;
    boolean isSearch = mIsSearch;

    if ((dirtyFlags & 0x22L) != 0) {
      this.includeSubtitle.setCount(count);
    }
    if ((dirtyFlags & 0x28L) != 0) {
      this.includeSubtitle.setIsSearch(isSearch);
    }
    // Runs the subtitle's pending bindings now so it shows the values just set in this same pass.
    executeBindingsOn(includeSubtitle);
  }
}
