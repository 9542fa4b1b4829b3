/*
 * Gives typed access to the two views of fragment_nugget_summary, an inline image and a Media3
 * PlayerView. Every inflate overload ends in ViewDataBinding.inflateInternal with this layout id,
 * and both bind overloads end in ViewDataBinding.bind, so the layout mapper supplies the concrete
 * binding. Overloads without a component pass DataBindingUtil's default component.
 */
package edu.nornedor.birds.merlin.nuggets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.media3.ui.PlayerView;

import edu.nornedor.birds.merlin.nuggets.R;

/**
 * Data binding for fragment_nugget_summary.xml. The layout is bound by FragmentNuggetSummaryBindingImpl, which DataBinderMapperImpl
 * creates from the root's tag "layout/fragment_nugget_summary_0".
 */
public abstract class FragmentNuggetSummaryBinding extends ViewDataBinding {
  /**
   * Both views are filled from slots 1 and 2 of the subclass's bindings array.
   */
  @NonNull
  public final ImageView inlineNuggetImage;

  @NonNull
  public final PlayerView inlineNuggetPlayer;


  /**
   * _localFieldCount is how many observable fields the binding tracks; the subclass passes 0.
   */
  protected FragmentNuggetSummaryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView inlineNuggetImage,
      PlayerView inlineNuggetPlayer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.inlineNuggetImage = inlineNuggetImage;
    this.inlineNuggetPlayer = inlineNuggetPlayer;
  }

  @NonNull
  public static FragmentNuggetSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @Deprecated
  @NonNull
  public static FragmentNuggetSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the new root is added to root. With a null root, the layout's
    // root parameters are not resolved against a parent.
    return ViewDataBinding.<FragmentNuggetSummaryBinding>inflateInternal(inflater, R.layout.fragment_nugget_summary, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentNuggetSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)} instead.
   */
  @Deprecated
  @NonNull
  public static FragmentNuggetSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as above, with no parent and no attachment.
    return ViewDataBinding.<FragmentNuggetSummaryBinding>inflateInternal(inflater, R.layout.fragment_nugget_summary, null, false, component);
  }

  /**
   * The view must be the root of an inflated fragment_nugget_summary that still carries the
   * layout's tag, for the mapper to build a binding for it.
   */
  public static FragmentNuggetSummaryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)} instead.
   */
  @Deprecated
  public static FragmentNuggetSummaryBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentNuggetSummaryBinding)bind(component, view, R.layout.fragment_nugget_summary);
  }
}
