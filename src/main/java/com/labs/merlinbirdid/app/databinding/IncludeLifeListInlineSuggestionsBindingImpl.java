/*
 * Binds a layout that includes the life list login layout and switches between that include and a
 * suggestions container by sign-in state. setIsSignedIn stores the flag, marks it dirty and
 * requests a rebind. executeBindings then hides the login include and shows the suggestions when
 * signed in, and does the reverse when signed out. The included login binding is kept in step:
 * invalidation, pending checks, the lifecycle owner and each binding pass are all passed on to it.
 * Views are mapped into six slots, with the include placed in slot 3 through the include table.
 */
package com.labs.merlinbirdid.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.divider.MaterialDivider;
import com.labs.merlinbirdid.app.BR;
import com.labs.merlinbirdid.app.R;

public class IncludeLifeListInlineSuggestionsBindingImpl extends IncludeLifeListInlineSuggestionsBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Six slots. The include entry says the view in slot 0, the root, contains
    // include_life_list_login, whose binding goes into slot 3.
    sIncludes = new ViewDataBinding.IncludedLayouts(6);
    sIncludes.setIncludes(0,
        new String[] {"include_life_list_login"},
        new int[] {3},
        new int[] {R.layout.include_life_list_login});
    sViewsWithIds = new SparseIntArray();
    // Slot 3 has no entry here because the include is found through sIncludes rather than by id.
    sViewsWithIds.put(R.id.divider1, 1);
    sViewsWithIds.put(R.id.divider2, 2);
    sViewsWithIds.put(R.id.inline_container, 4);
    sViewsWithIds.put(R.id.suggestions_container, 5);
  }

  @NonNull
  private final LinearLayout mboundView0;

  /**
   * One bit per variable and 0x2L for a full rebind. Starting at -1 marks everything dirty.
   */
  private long mDirtyFlags = -1L;

  public IncludeLifeListInlineSuggestionsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private IncludeLifeListInlineSuggestionsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (MaterialDivider) bindings[1]
        , (MaterialDivider) bindings[2]
        , (IncludeLifeListLoginBinding) bindings[3]
        , (LinearLayout) bindings[4]
        , (FragmentContainerView) bindings[5]
        );
    // Registers the include as a child binding so the base class treats it as part of this one.
    setContainedBinding(this.includeSignIn);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x2L;
    }
    // Invalidates the include as well, so a full rebind here also redraws the login views.
    includeSignIn.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in the include counts as pending here, because executeBindings also runs the
    // include's pass.
    if (includeSignIn.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (BR.isSignedIn == variableId) {
      // The cast unboxes the value, so a null variable throws NullPointerException and a
      // non-Boolean value throws ClassCastException.
      setIsSignedIn((Boolean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setIsSignedIn(boolean isSignedIn) {
    this.mIsSignedIn = isSignedIn;
    synchronized(this) {
      // Bit 0x1 marks the sign-in flag as changed.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.isSignedIn);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Passes the owner on so the include follows the same lifecycle as this binding.
    includeSignIn.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Read once so both visibility calls see the same value.
    boolean isSignedIn = mIsSignedIn;
    if (dirtyFlags != 0) {
      // For example, true sets the login include to GONE and the suggestions to VISIBLE, and false
      // does the reverse, so exactly one of the two is shown.
      this.includeSignIn.getRoot().setVisibility(isSignedIn ? View.GONE : View.VISIBLE);
      this.suggestionsContainer.setVisibility(isSignedIn ? View.VISIBLE : View.GONE);
    }
    // Runs the include's pass after this layout's own, even when nothing here was dirty.
    executeBindingsOn(includeSignIn);
  }
}
