/*
 * Declares the typed surface of a data-bound action bar: an info button, play and stop images, a
 * text view, a constraint barrier, and one bindable flag for whether sound is playing. All static
 * inflate and bind methods funnel into ViewDataBinding with this layout's resource. They use the
 * default binding component unless one is passed. A concrete subclass supplies setIsPlaying and
 * the view updates it drives.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.labs.merlinbirdid.app.R;

public abstract class IncludeBirdIdActionBarBinding extends ViewDataBinding {
  @NonNull
  public final Barrier barrierSound;

  @NonNull
  public final ImageView btnInfo;

  @NonNull
  public final ImageView play;

  @NonNull
  public final ImageView stop;

  @NonNull
  public final TextView timb;

  /**
   * Holds the last value given to setIsPlaying. getIsPlaying reads it directly, so it reflects the
   * setter at once, even before the views are rebound.
   */
  @Bindable
  protected boolean mIsPlaying;

  protected IncludeBirdIdActionBarBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Barrier barrierSound, ImageView btnInfo, ImageView play, ImageView stop,
      TextView timb) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrierSound = barrierSound;
    this.btnInfo = btnInfo;
    this.play = play;
    this.stop = stop;
    this.timb = timb;
  }

  /**
   * IncludeBirdIdActionBarBindingImpl implements this by storing the flag, marking it dirty and
   * requesting a rebind, rather than changing views directly.
   */
  public abstract void setIsPlaying(boolean IsPlaying);

  public boolean getIsPlaying() {
    return this.mIsPlaying;
  }

  @NonNull
  public static IncludeBirdIdActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component so callers without a custom binding component need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncludeBirdIdActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout resource decides which binding is created. The explicit type argument only fixes
    // the declared return type.
    return ViewDataBinding.<IncludeBirdIdActionBarBinding>inflateInternal(inflater, R.layout.include_bird_id_action_bar, root, attachToRoot, component);
  }

  @NonNull
  public static IncludeBirdIdActionBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncludeBirdIdActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the root gets no layout parameters from a
    // parent.
    return ViewDataBinding.<IncludeBirdIdActionBarBinding>inflateInternal(inflater, R.layout.include_bird_id_action_bar, null, false, component);
  }

  @NonNull
  public static IncludeBirdIdActionBarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncludeBirdIdActionBarBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from include_bird_id_action_bar, since the inherited
    // bind resolves the binding by that layout ID.
    return (IncludeBirdIdActionBarBinding)bind(component, view, R.layout.include_bird_id_action_bar);
  }
}
