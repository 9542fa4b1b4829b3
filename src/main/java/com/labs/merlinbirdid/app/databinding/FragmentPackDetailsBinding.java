/*
 * Declares the data-binding class for the fragment_pack_details layout. It holds public fields for
 * eighteen views and a bindable PackDto variable that drives their content. The class is abstract:
 * setPack is left to the concrete subclass, which stores mPack and schedules a rebind, while
 * getPack only reads the stored value. Every static inflate and bind method routes through
 * ViewDataBinding helpers with the layout id. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto;

public abstract class FragmentPackDetailsBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton back;

  @NonNull
  public final TextView birdCount;

  @NonNull
  public final TextView creditText;

  @NonNull
  public final TextView delete;

  @NonNull
  public final TextView deprecated;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout installSection;

  @NonNull
  public final MaterialButton mainButton;

  @NonNull
  public final RecyclerView partnerLogos;

  @NonNull
  public final TextView partnership;

  @NonNull
  public final LinearProgressIndicator progress;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView size;

  @NonNull
  public final TextView sizeInstalled;

  @NonNull
  public final TextView title;

  @NonNull
  public final MaterialButton viewBirdList1;

  @NonNull
  public final MaterialButton viewBirdList2;

  /**
   * The last pack given to setPack. It is null until one is set and is read back by getPack.
   */
  @Bindable
  protected PackDto mPack;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks. Every view argument
   * is stored unchanged in its matching public field.
   */
  protected FragmentPackDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton back, TextView birdCount, TextView creditText, TextView delete,
      TextView deprecated, TextView description, ImageView image, LinearLayout installSection,
      MaterialButton mainButton, RecyclerView partnerLogos, TextView partnership,
      LinearProgressIndicator progress, ScrollView scrollView, TextView size,
      TextView sizeInstalled, TextView title, MaterialButton viewBirdList1,
      MaterialButton viewBirdList2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.birdCount = birdCount;
    this.creditText = creditText;
    this.delete = delete;
    this.deprecated = deprecated;
    this.description = description;
    this.image = image;
    this.installSection = installSection;
    this.mainButton = mainButton;
    this.partnerLogos = partnerLogos;
    this.partnership = partnership;
    this.progress = progress;
    this.scrollView = scrollView;
    this.size = size;
    this.sizeInstalled = sizeInstalled;
    this.title = title;
    this.viewBirdList1 = viewBirdList1;
    this.viewBirdList2 = viewBirdList2;
  }

  /**
   * The concrete subclass stores the value in mPack, marks the pack dirty and requests a rebind. A
   * null pack is accepted.
   */
  public abstract void setPack(@Nullable PackDto pack);

  @Nullable
  public PackDto getPack() {
    return mPack;
  }

  @NonNull
  public static FragmentPackDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, so any binding component set through DataBindingUtil is applied
    // to this inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPackDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout by id and returns its binding, typed to this class
    // through the type argument.
    return ViewDataBinding.<FragmentPackDetailsBinding>inflateInternal(inflater, R.layout.fragment_pack_details, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPackDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPackDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, using the given component.
    return ViewDataBinding.<FragmentPackDetailsBinding>inflateInternal(inflater, R.layout.fragment_pack_details, null, false, component);
  }

  @NonNull
  public static FragmentPackDetailsBinding bind(@NonNull View view) {
    // Uses the default component, the same way the inflate overloads do.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPackDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    // The inherited bind finds the binding for the view using the layout id. The cast holds only
    // if the view was inflated from fragment_pack_details.
    return (FragmentPackDetailsBinding)bind(component, view, R.layout.fragment_pack_details);
  }
}
