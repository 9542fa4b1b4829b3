/*
 * Concrete binding for the suggestion item. It maps the layout's views into a 5-slot array, keeps
 * a bit mask of which inputs changed, and on `executeBindings` pushes the common and scientific
 * names into the text views and toggles the scientific name's visibility. Setters mark their bit
 * and request a rebind. The library later calls `executeBindings`, which consumes and clears the
 * mask under a lock.
 */
package com.labs.merlinbirdid.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.labs.merlinbirdid.app.R;

public class FragmentLifeListSuggestionItemBindingImpl extends FragmentLifeListSuggestionItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Views that have ids but no binding expressions, mapped to their fixed slots (card 3, thumbnail
   * 4) in the array that `mapBindings` fills.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.suggestion_card, 3);
    sViewsWithIds.put(R.id.thumbnail, 4);
  }

  /**
   * Starts with every bit set, so the first `executeBindings` treats all inputs as dirty even
   * before `invalidateAll` runs.
   */
  private long mDirtyFlags = -1L;

  public FragmentLifeListSuggestionItemBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Five slots: 0 is the root `suggestionColumn`, 1 and 2 are the tagged name views, and 3 and 4
    // come from `sViewsWithIds`.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private FragmentLifeListSuggestionItemBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    super(bindingComponent, root, 0
      , (android.widget.TextView) bindings[1]
      , (android.widget.TextView) bindings[2]
      , (android.widget.LinearLayout) bindings[3]
      , (android.widget.FrameLayout) bindings[0]
      , (com.google.android.material.imageview.ShapeableImageView) bindings[4]
      );
    // `mapBindings` locates bound views through layout tags. Clearing them afterward keeps those
    // tags from being read again as binding markers.
    this.commonName.setTag(null);
    this.scientificName.setTag(null);
    this.suggestionColumn.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Bit 0x4 means "everything". Each check below tests 0x5 (suggestion or all) or 0x6 (flag or
      // all), so this one bit refreshes all views.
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
    if (57 == variableId) {
      setSuggestion((edu.nornedor.birds.merlin.lifelist.suggestions.data.Suggestion) variable);
    }
    else if (47 == variableId) {
      // The cast unboxes a `Boolean`, so a null argument throws `NullPointerException` instead of
      // being ignored.
      setShowScientificName((boolean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setSuggestion(@Nullable edu.nornedor.birds.merlin.lifelist.suggestions.data.Suggestion Suggestion) {
    this.mSuggestion = Suggestion;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(57);
    super.requestRebind();
  }
  @Override
  public void setShowScientificName(boolean ShowScientificName) {
    this.mShowScientificName = ShowScientificName;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(47);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The mask is read and reset atomically, so a setter running during binding sets fresh bits
    // for the next pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    edu.nornedor.birds.merlin.lifelist.suggestions.data.Suggestion suggestion = mSuggestion;
    String suggestionScientificName = null;
    int showScientificNameViewGONE = 0;
    boolean showScientificName = mShowScientificName;
    String suggestionCommonName = null;

    if ((dirtyFlags & 0x5L) != 0) {
        // With a null suggestion both names stay null, so the text adapters clear the two views.
        if (suggestion != null) {
          // read suggestion.commonName
          suggestionCommonName = suggestion.getCommonName();
          // read suggestion.scientificName
          suggestionScientificName = suggestion.getScientificName();
        }
    }

      if ((dirtyFlags & 0x6L) != 0) {
          if((dirtyFlags & 0x6L) != 0) {

                  if(showScientificName) {
                          dirtyFlags |= 0x10L;
                  }
                  else {
                          dirtyFlags |= 0x8L;
                  }
          }

          // Uses Android's constants, 0 for `VISIBLE` and 8 for `GONE`. For example, `false`
          // yields 8 and the scientific name takes no space.
          showScientificNameViewGONE = (showScientificName) ? 0 : 8;
      }
    // Example: after only `setSuggestion`, the mask is 0x1, so 0x1 & 0x5 is nonzero and 0x1 & 0x6
    // is zero. Text updates and visibility is left untouched.
    if ((dirtyFlags & 0x5L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.commonName, suggestionCommonName);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.scientificName, suggestionScientificName);
    }
    if ((dirtyFlags & 0x6L) != 0) {
      this.scientificName.setVisibility(showScientificNameViewGONE);
    }
  }
}
