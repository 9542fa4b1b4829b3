/*
 * Maps the location-selection layout onto the typed view fields of its base binding: the root
 * LinearLayout and seven views found by id. The public constructor collects the views with
 * mapBindings, hands them to the superclass in slot order, then tags the root and schedules a
 * first binding pass. The layout declares no variables and no observable fields. setVariable
 * rejects every id, and executeBindings only clears the dirty flags.
 */
package com.labs.merlinbirdid.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.labs.merlinbirdid.app.BR;
import com.labs.merlinbirdid.app.R;

public class FragmentSelectLocationV2BindingImpl extends FragmentSelectLocationV2Binding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Each id maps to a slot in the bindings array, and the private constructor casts the slots in
    // order 1 to 7. Slot 1, for example, becomes the first view argument of super. A renumbered id
    // must keep this table and that argument order in step.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.current_location, 1);
    sViewsWithIds.put(R.id.empty_list, 2);
    sViewsWithIds.put(R.id.map, 3);
    sViewsWithIds.put(R.id.options_container, 4);
    sViewsWithIds.put(R.id.recent_locations, 5);
    sViewsWithIds.put(R.id.search, 6);
    sViewsWithIds.put(R.id.search_results, 7);
  }

  /**
   * The layout's root view, taken from slot 0 of the bindings array.
   */
  @NonNull
  private final LinearLayout mboundView0;

  /**
   * One bit per variable and 0x1L for a full rebind. Starting at -1 marks everything dirty.
   */
  private long mDirtyFlags = -1L;

  public FragmentSelectLocationV2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 8 slots are the root at index 0 plus the seven id entries at indices 1 to 7.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private FragmentSelectLocationV2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
        , (TextView) bindings[2]
        , (TextView) bindings[3]
        , (LinearLayout) bindings[4]
        , (RecyclerView) bindings[5]
        , (SearchView) bindings[6]
        , (RecyclerView) bindings[7]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    // Clears the layout tag on the root once mapBindings has used it to locate the views.
    this.mboundView0.setTag(null);
    // Stores this binding on the root view so the binding can be found from the view later.
    setRootTag(root);
    // Schedules the first pass, so hasPendingBindings reports true until executeBindings runs.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x1L is the full-rebind bit. With no variables it is the only bit in use, and it replaces
      // the initial -1.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any set bit means executeBindings has not yet consumed the last invalidation.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Returns false for every variable id, because this layout defines none.
    variableSet = false;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so no field change ever triggers a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Taking and zeroing the flags under the lock marks the pending pass as done. There are no
      // expressions to apply afterwards.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
}
