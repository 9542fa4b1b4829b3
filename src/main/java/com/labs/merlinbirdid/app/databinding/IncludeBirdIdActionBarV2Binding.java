/*
 * Declares the typed surface of a second data-bound action bar: an info button, one sound button
 * and a text view. Two bindable inputs drive it: a ClassificationItem and an isPlaying flag. The
 * inflate and bind methods all route through ViewDataBinding with this layout's resource, using
 * the default binding component unless one is given. A concrete subclass implements both setters
 * and maps the inputs onto the sound button.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.swarovski.falke.photoid.data.ClassificationItem;

public abstract class IncludeBirdIdActionBarV2Binding extends ViewDataBinding {
  @NonNull
  public final ImageView btnInfo;

  @NonNull
  public final ImageView btnSound;

  @NonNull
  public final TextView timb;

  /**
   * Item whose bird data decides whether the sound button is shown; it may be null, which the
   * implementation handles by hiding the button.
   */
  @Bindable
  protected ClassificationItem mItem;

  /**
   * Playback flag that IncludeBirdIdActionBarV2BindingImpl maps to the sound button's icon.
   */
  @Bindable
  protected boolean mIsPlaying;

  protected IncludeBirdIdActionBarV2Binding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView btnInfo, ImageView btnSound, TextView timb) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnInfo = btnInfo;
    this.btnSound = btnSound;
    this.timb = timb;
  }

  /**
   * Implementations store the item and request a rebind; the views change only when bindings next
   * run.
   */
  public abstract void setItem(@Nullable ClassificationItem Item);

  @Nullable
  public ClassificationItem getItem() {
    return this.mItem;
  }

  public abstract void setIsPlaying(boolean IsPlaying);

  public boolean getIsPlaying() {
    return this.mIsPlaying;
  }

  @NonNull
  public static IncludeBirdIdActionBarV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncludeBirdIdActionBarV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout resource selects the binding that is created; the type argument only fixes the
    // return type.
    return ViewDataBinding.<IncludeBirdIdActionBarV2Binding>inflateInternal(inflater, R.layout.include_bird_id_action_bar_v2, root, attachToRoot, component);
  }

  @NonNull
  public static IncludeBirdIdActionBarV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncludeBirdIdActionBarV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root gets no layout parameters from a parent and is not attached.
    return ViewDataBinding.<IncludeBirdIdActionBarV2Binding>inflateInternal(inflater, R.layout.include_bird_id_action_bar_v2, null, false, component);
  }

  @NonNull
  public static IncludeBirdIdActionBarV2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncludeBirdIdActionBarV2Binding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view came from include_bird_id_action_bar_v2, which the inherited bind
    // uses to find the binding.
    return (IncludeBirdIdActionBarV2Binding)bind(component, view, R.layout.include_bird_id_action_bar_v2);
  }
}
