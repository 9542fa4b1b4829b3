/*
 * Declares the typed binding for the non-installed result detail item layout. It holds references
 * to nine views of that layout and four bindable values: the uncommon flag, the classification
 * item, the rare flag and the scientific-name toggle. Subclasses must implement the setters, while
 * the getters here only return the stored fields. The static inflate and bind overloads pass this
 * layout's id to ViewDataBinding, filling in DataBindingUtil's default component when the caller
 * gives none.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.swarovski.falke.photoid.data.ClassificationItem;

/**
 * Abstract, so code outside this class works with the view fields and getters while a concrete
 * subclass decides how setter changes reach the views.
 */
public abstract class BirdIdResultDetailNonInstalledItemBinding extends ViewDataBinding {
  /**
   * Each view field is final and set once by the constructor from whatever the subclass found in
   * the inflated layout, so it is fixed for the life of the binding.
   */
  @NonNull
  public final MaterialButton checkPacks;

  @NonNull
  public final TextView commonName;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView scientificName;

  @NonNull
  public final TextView tagLifelist;

  @NonNull
  public final TextView tagRare;

  @NonNull
  public final TextView tagUncommon;

  @NonNull
  public final LinearLayout tags;

  @NonNull
  public final ImageView thumbnail;

  /**
   * The bindable fields are protected so subclass setters can write them. A getter returns the
   * last value set, which the views may not show until the next binding pass.
   */
  @Bindable
  protected boolean mIsUncommon;

  @Bindable
  protected ClassificationItem mItem;

  @Bindable
  protected boolean mIsRare;

  @Bindable
  protected boolean mShowScientificName;

  /**
   * Stores the view arguments as given. _localFieldCount goes to ViewDataBinding unchanged, and
   * subclasses pass the number of observable fields they watch.
   */
  protected BirdIdResultDetailNonInstalledItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton checkPacks, TextView commonName, TextView description,
      TextView scientificName, TextView tagLifelist, TextView tagRare, TextView tagUncommon,
      LinearLayout tags, ImageView thumbnail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkPacks = checkPacks;
    this.commonName = commonName;
    this.description = description;
    this.scientificName = scientificName;
    this.tagLifelist = tagLifelist;
    this.tagRare = tagRare;
    this.tagUncommon = tagUncommon;
    this.tags = tags;
    this.thumbnail = thumbnail;
  }

  /**
   * Implementations are expected to store the value and then schedule the views to be updated,
   * rather than change views directly.
   */
  public abstract void setIsUncommon(boolean isUncommon);

  public boolean getIsUncommon() {
    return mIsUncommon;
  }

  /**
   * The item supplies the texts shown in the layout, so setting it is what fills the name views.
   */
  public abstract void setItem(ClassificationItem item);

  public ClassificationItem getItem() {
    return mItem;
  }

  public abstract void setIsRare(boolean isRare);

  public boolean getIsRare() {
    return mIsRare;
  }

  public abstract void setShowScientificName(boolean showScientificName);

  public boolean getShowScientificName() {
    return mShowScientificName;
  }

  /**
   * When attachToRoot is true, the inflated view is added to root. Otherwise root, which may be
   * null, only serves as the parent during inflation.
   */
  @NonNull
  public static BirdIdResultDetailNonInstalledItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.bird_id_result_detail_non_installed_item, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static BirdIdResultDetailNonInstalledItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // All inflate overloads end here with this layout's resource id, and inflateInternal returns
    // the binding created for that layout.
    return ViewDataBinding.<BirdIdResultDetailNonInstalledItemBinding>inflateInternal(inflater, R.layout.bird_id_result_detail_non_installed_item, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and never attaches, so the caller must add binding.getRoot() to a view
   * tree.
   */
  @NonNull
  public static BirdIdResultDetailNonInstalledItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.bird_id_result_detail_non_installed_item, null, false, component)
   */
  @NonNull
  @Deprecated
  public static BirdIdResultDetailNonInstalledItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BirdIdResultDetailNonInstalledItemBinding>inflateInternal(inflater, R.layout.bird_id_result_detail_non_installed_item, null, false, component);
  }

  /**
   * For a view that is already inflated. It must be the root of this same layout.
   */
  public static BirdIdResultDetailNonInstalledItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static BirdIdResultDetailNonInstalledItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the view coming from bird_id_result_detail_non_installed_item, because
    // bind is keyed by that layout id.
    return (BirdIdResultDetailNonInstalledItemBinding)bind(component, view, R.layout.bird_id_result_detail_non_installed_item);
  }
}
