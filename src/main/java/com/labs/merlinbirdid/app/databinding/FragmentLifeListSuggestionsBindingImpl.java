/*
 * Concrete binding for the life-list suggestions screen. The constructor maps views into a 9-slot
 * array, wraps the three includes in their own bindings, and marks every input dirty. Setters
 * record the life-list count or location, set a dirty bit and request a rebind. `executeBindings`
 * snapshots and clears the mask, then picks the title string from the count, formats the subtitle
 * from the location, and shows or hides the location row based on whether the location is null.
 */
package com.labs.merlinbirdid.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.labs.merlinbirdid.app.R;

public class FragmentLifeListSuggestionsBindingImpl extends FragmentLifeListSuggestionsBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps id-bearing views without expressions to slots 4 through 8, after the root (0), the
   * location row (1), the title (2) and the subtitle (3).
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.include_error, 4);
    sViewsWithIds.put(R.id.include_location_error, 5);
    sViewsWithIds.put(R.id.include_loading, 6);
    sViewsWithIds.put(R.id.location_icon, 7);
    sViewsWithIds.put(R.id.grid, 8);
  }
  @NonNull
  private final android.widget.LinearLayout mboundView0;
  /**
   * The location row container. Only its visibility is bound, and it follows whether the location
   * is null.
   */
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

  /**
   * All bits set initially, so the first binding pass treats every input as dirty.
   */
  private long mDirtyFlags = -1L;

  public FragmentLifeListSuggestionsBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private FragmentLifeListSuggestionsBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Each include is bound only when its slot was filled by `mapBindings`; an empty slot passes
    // null to the base constructor.
    super(bindingComponent, root, 0
      , (RecyclerView) bindings[8]
      , (bindings[4] != null) ? IncludeLifeListSuggestionsErrorBinding.bind((View) bindings[4]) : null
      , (bindings[6] != null) ? FragmentClassicIdProgressBinding.bind((View) bindings[6]) : null
      , (bindings[5] != null) ? IncludeLifeListSuggestionsLocationErrorBinding.bind((View) bindings[5]) : null
      , (ImageView) bindings[7]
      , (TextView) bindings[3]
      , (TextView) bindings[2]
      );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
    this.mboundView1.setTag(null);
    this.subtitle.setTag(null);
    this.title.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x4 is the "all" bit. Masks 0x5 (count or all) and 0x6 (location or all) both include it.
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
    if (39 == variableId) {
      // Unboxes an `Integer`, so passing null throws `NullPointerException`.
      setLifeListCount((int) variable);
    }
    else if (40 == variableId) {
      setLocation((java.lang.String) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setLifeListCount(int LifeListCount) {
    this.mLifeListCount = LifeListCount;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(39);
    super.requestRebind();
  }
  @Override
  public void setLocation(@Nullable String Location) {
    this.mLocation = Location;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(40);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The snapshot and reset happen under one lock, so setters that race with binding leave their
    // bits for a later pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int lifeListCount = mLifeListCount;
    int locationViewVISIBLEViewGONE = 0;
    boolean lifeListCountGT0 = false;
    java.lang.String location = mLocation;
    java.lang.String lifeListCountTitle = null;
    boolean locationNotNull = false;
    java.lang.String likelyTodayForLocation = null;

    if ((dirtyFlags & 0x5L) != 0) {

        // Example: a count of 3 selects `what_is_your_next_lifer`, while 0 or a negative count
        // selects `can_you_find_these_birds_nearby`.
        if (lifeListCount > 0) {
            // read lifeListCount > 0
            lifeListCountGT0 = true;
        }
        else {
            // read lifeListCount > 0
            lifeListCountGT0 = false;
        }
        if((dirtyFlags & 0x5L) != 0) {

                if(lifeListCountGT0) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
        }

        // read lifeListCount > 0 ? @string/what_is_your_next_lifer : @string/can_you_find_these_birds_nearby
        lifeListCountTitle = (lifeListCountGT0)
            ? this.title.getResources().getString(R.string.what_is_your_next_lifer)
            : this.title.getResources().getString(R.string.can_you_find_these_birds_nearby);
    }
    if ((dirtyFlags & 0x6L) != 0) {

        // read @string/life_list_likely_today_for
        likelyTodayForLocation = this.subtitle.getResources().getString(R.string.life_list_likely_today_for, location);
        // read location != null
        locationNotNull = (location) != (null);
        if((dirtyFlags & 0x6L) != 0) {

                if(locationNotNull) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
        }

        // 8 is `View.GONE`, so a null location removes the row from layout rather than leaving
        // blank space.
        locationViewVISIBLEViewGONE = (locationNotNull) ? android.view.View.VISIBLE : 8;
    }

      // Visibility and subtitle text are applied together, both gated on the location or "all"
      // bits.
      if ((dirtyFlags & 0x6L) != 0) {
          this.mboundView1.setVisibility(locationViewVISIBLEViewGONE);
          TextViewBindingAdapter.setText(this.subtitle, likelyTodayForLocation);
      }
    // The title updates only when the count or "all" bit is set, so `setLocation` alone leaves the
    // title unchanged.
    if ((dirtyFlags & 0x5L) != 0) {
      TextViewBindingAdapter.setText(this.title, lifeListCountTitle);
    }
  }
}
