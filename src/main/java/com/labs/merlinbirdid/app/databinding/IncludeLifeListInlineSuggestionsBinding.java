/*
 * Declares the data-binding type for the include_life_list_inline_suggestions layout. It has
 * fields for two dividers, a LinearLayout, a FragmentContainerView and the binding of an included
 * sign-in layout, plus a bindable isSignedIn flag. The inflate and bind overloads pass the layout
 * ID to ViewDataBinding and DataBindingUtil, which create the binding. Because the class is
 * abstract, every instance they return is a subclass that implements setIsSignedIn.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.divider.MaterialDivider;
import com.labs.merlinbirdid.app.R;

public abstract class IncludeLifeListInlineSuggestionsBinding extends ViewDataBinding {
  @NonNull
  public final MaterialDivider divider1;

  @NonNull
  public final MaterialDivider divider2;

  /**
   * Binding for the included sign-in layout, so its views are reached through this field rather
   * than looked up separately.
   */
  @NonNull
  public final IncludeLifeListLoginBinding includeSignIn;

  @NonNull
  public final LinearLayout inlineContainer;

  @NonNull
  public final FragmentContainerView suggestionsContainer;

  @Bindable
  protected boolean mIsSignedIn;

  protected IncludeLifeListInlineSuggestionsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialDivider divider1, MaterialDivider divider2,
      IncludeLifeListLoginBinding includeSignIn, LinearLayout inlineContainer,
      FragmentContainerView suggestionsContainer) {
    // _localFieldCount tells ViewDataBinding how many observable local fields to track for this
    // layout.
    super(_bindingComponent, _root, _localFieldCount);
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.includeSignIn = includeSignIn;
    this.inlineContainer = inlineContainer;
    this.suggestionsContainer = suggestionsContainer;
  }

  /**
   * Left abstract; the getter below only reads mIsSignedIn, so the value it reports depends on
   * what an implementation stores there.
   */
  public abstract void setIsSignedIn(boolean isSignedIn);

  public boolean getIsSignedIn() {
    return mIsSignedIn;
  }

  @NonNull
  public static IncludeLifeListInlineSuggestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component set for the app; an attachToRoot of true makes inflation
    // add the view to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncludeLifeListInlineSuggestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout by its ID and returns its binding, handing over the
    // component for use by binding adapters.
    return ViewDataBinding.<IncludeLifeListInlineSuggestionsBinding>inflateInternal(inflater, R.layout.include_life_list_inline_suggestions, root, attachToRoot, component);
  }

  @NonNull
  public static IncludeLifeListInlineSuggestionsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view is left unattached and gets no layout params from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncludeLifeListInlineSuggestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<IncludeLifeListInlineSuggestionsBinding>inflateInternal(inflater, R.layout.include_life_list_inline_suggestions, null, false, component);
  }

  public static IncludeLifeListInlineSuggestionsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IncludeLifeListInlineSuggestionsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding.bind resolves the binding for this layout ID on view, and the result is cast
    // to this type.
    return (IncludeLifeListInlineSuggestionsBinding)bind(component, view, R.layout.include_life_list_inline_suggestions);
  }
}
