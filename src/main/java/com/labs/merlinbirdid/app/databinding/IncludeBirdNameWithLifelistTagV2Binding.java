/*
 * Declares the data-bound contract for the include_bird_name_with_lifelist_tag_v2 layout: four
 * view fields plus two bindable variables, a ClassificationItem and a flag that shows or hides the
 * scientific name. The setters are abstract and are implemented by a subclass that records which
 * variable changed and schedules a rebind. The getters only read the protected fields those
 * setters write. Every static inflate and bind overload routes into ViewDataBinding, and the
 * shorter ones supply DataBindingUtil's default component.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.swarovski.falke.photoid.data.ClassificationItem;

public abstract class IncludeBirdNameWithLifelistTagV2Binding extends ViewDataBinding {
  @NonNull
  public final Barrier barrier5;

  @NonNull
  public final TextView commonName;

  @NonNull
  public final TextView lifelistIndicator;

  @NonNull
  public final TextView scientificName;

  /**
   * The subclass's setItem writes this before it marks the item dirty, and the binding pass reads
   * it back when it refreshes the name texts and the life-list indicator.
   */
  @Bindable
  protected ClassificationItem mItem;

  /**
   * Defaults to false, so until setShowScientificName is called a rebind hides the scientificName
   * view.
   */
  @Bindable
  protected boolean mShowScientificName;

  protected IncludeBirdNameWithLifelistTagV2Binding(Object _bindingComponent, View _root,
      int _localFieldCount, Barrier barrier5, TextView commonName, TextView lifelistIndicator,
      TextView scientificName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier5 = barrier5;
    this.commonName = commonName;
    this.lifelistIndicator = lifelistIndicator;
    this.scientificName = scientificName;
  }

  public abstract void setItem(@Nullable ClassificationItem item);

  @Nullable
  public ClassificationItem getItem() {
    return mItem;
  }

  public abstract void setShowScientificName(boolean showScientificName);

  public boolean getShowScientificName() {
    return mShowScientificName;
  }

  @NonNull
  public static IncludeBirdNameWithLifelistTagV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncludeBirdNameWithLifelistTagV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id here fixes which layout is inflated, and the result is typed as this class, so
    // that layout must be the one these fields describe.
    return ViewDataBinding.<IncludeBirdNameWithLifelistTagV2Binding>inflateInternal(inflater, R.layout.include_bird_name_with_lifelist_tag_v2, root, attachToRoot, component);
  }

  @NonNull
  public static IncludeBirdNameWithLifelistTagV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncludeBirdNameWithLifelistTagV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<IncludeBirdNameWithLifelistTagV2Binding>inflateInternal(inflater, R.layout.include_bird_name_with_lifelist_tag_v2, null, false, component);
  }

  public static IncludeBirdNameWithLifelistTagV2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IncludeBirdNameWithLifelistTagV2Binding bind(@NonNull View view,
      @Nullable Object component) {
    // Binding an existing view looks it up under the same layout id, so the view must have been
    // inflated from include_bird_name_with_lifelist_tag_v2.
    return (IncludeBirdNameWithLifelistTagV2Binding)bind(component, view, R.layout.include_bird_name_with_lifelist_tag_v2);
  }
}
