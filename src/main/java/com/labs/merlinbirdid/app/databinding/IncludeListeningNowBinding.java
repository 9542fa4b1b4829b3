/*
 * Declares the views of a line that either shows a listening-now label or a prompt to identify a
 * bird, plus one bindable ListeningNowAdapter that chooses between them. The concrete subclass
 * implements the setter so a change refreshes the views, and the getter returns the last adapter
 * set. Static inflate and bind methods give an instance for this layout or for a view already
 * inflated from it.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.labs.merlinbirdid.app.R;

import edu.nornedor.birds.merlin.home.listeningnow.ui.ListeningNowAdapter;

public abstract class IncludeListeningNowBinding extends ViewDataBinding {
  /**
   * View references passed in by the subclass in the order idBirdLine, identifyBird,
   * listeningNowLabel.
   */
  @NonNull
  public final LinearLayout idBirdLine;

  @NonNull
  public final TextView identifyBird;

  @NonNull
  public final TextView listeningNowLabel;

  /**
   * Null means nothing is being listened to; the subclass uses that to switch which text view is
   * shown.
   */
  @Bindable
  protected ListeningNowAdapter mListeningNow;

  /**
   * idBirdLine is the layout's root view, passed in alongside the two text views.
   */
  protected IncludeListeningNowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout idBirdLine, TextView identifyBird, TextView listeningNowLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.idBirdLine = idBirdLine;
    this.identifyBird = identifyBird;
    this.listeningNowLabel = listeningNowLabel;
  }

  /**
   * Implemented by the subclass, which also triggers a rebind so visibility and label follow the
   * new value.
   */
  public abstract void setListeningNow(@Nullable ListeningNowAdapter listeningNow);

  @Nullable
  public ListeningNowAdapter getListeningNow() {
    return mListeningNow;
  }

  /**
   * Inflates with the default component; attachToRoot decides whether the view is added to root.
   */
  @NonNull
  public static IncludeListeningNowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncludeListeningNowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<IncludeListeningNowBinding>inflateInternal(inflater, R.layout.include_listening_now, root, attachToRoot, component);
  }

  @NonNull
  public static IncludeListeningNowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncludeListeningNowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<IncludeListeningNowBinding>inflateInternal(inflater, R.layout.include_listening_now, null, false, component);
  }

  /**
   * Wraps an existing view of this layout, using the default component.
   */
  public static IncludeListeningNowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IncludeListeningNowBinding bind(@NonNull View view, @Nullable Object component) {
    return (IncludeListeningNowBinding)bind(component, view, R.layout.include_listening_now);
  }
}
