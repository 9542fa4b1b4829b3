/*
 * Abstract data-binding base for the load_more_item_decor layout, exposing its one TextView as
 * text. Both inflation and binding go through ViewDataBinding together with a binding component.
 * The overloads without a component pass DataBindingUtil.getDefaultComponent() to the deprecated
 * overloads that take one. Because the class is abstract, the object returned is an instance of a
 * concrete subclass chosen by the data binding library.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.labs.merlinbirdid.app.R;

public abstract class LoadMoreItemDecorBinding extends ViewDataBinding {
  @NonNull
  public final TextView text;

  /**
   * _localFieldCount is handed on to ViewDataBinding, which uses it to size the list of observed
   * fields for this layout.
   */
  protected LoadMoreItemDecorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.text = text;
  }

  @NonNull
  public static LoadMoreItemDecorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component so callers do not need to pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LoadMoreItemDecorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed, so every overload inflates the same layout; root and attachToRoot
    // are passed straight through.
    return ViewDataBinding.<LoadMoreItemDecorBinding>inflateInternal(inflater, R.layout.load_more_item_decor, root, attachToRoot, component);
  }

  @NonNull
  public static LoadMoreItemDecorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LoadMoreItemDecorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // This overload never attaches, so the caller must add the returned root view to a hierarchy.
    return ViewDataBinding.<LoadMoreItemDecorBinding>inflateInternal(inflater, R.layout.load_more_item_decor, null, false, component);
  }

  public static LoadMoreItemDecorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LoadMoreItemDecorBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from load_more_item_decor, so that the library
    // returns this binding type for it.
    return (LoadMoreItemDecorBinding)bind(component, view, R.layout.load_more_item_decor);
  }
}
