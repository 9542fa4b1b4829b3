/*
 * Declares the data-binding view holder for fragment_photo_id_edit_metadata: seven final view
 * fields and one bindable MetadataUiAdapter, mAdapter. The concrete subclass supplies setAdapter
 * and fills the date and location text from the adapter. The inflate and bind overloads without a
 * component pass DataBindingUtil.getDefaultComponent() to the overloads that take one. Those
 * overloads go through ViewDataBinding.inflateInternal or the library's bind for this layout.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.labs.merlinbirdid.app.R;

import edu.nornedor.birds.merlin.id.photo.ui.metadata.MetadataUiAdapter;

public abstract class FragmentPhotoIdEditMetadataBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnNext;

  @NonNull
  public final TextView date;

  @NonNull
  public final MaterialButton iDontKnow;

  @NonNull
  public final ShapeableImageView image;

  @NonNull
  public final TextView location;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Stays null until setAdapter is called. The subclass handles a null adapter by showing the
   * unknown text in both fields.
   */
  @Bindable
  protected MetadataUiAdapter mAdapter;

  protected FragmentPhotoIdEditMetadataBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton btnNext, TextView date, MaterialButton iDontKnow,
      ShapeableImageView image, TextView location, TextView subtitle, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.date = date;
    this.iDontKnow = iDontKnow;
    this.image = image;
    this.location = location;
    this.subtitle = subtitle;
    this.title = title;
  }

  /**
   * Implementations store the adapter and schedule a rebind. Passing null is allowed and resets
   * the date and location to the fallback text.
   */
  public abstract void setAdapter(@Nullable MetadataUiAdapter adapter);

  @Nullable
  public MetadataUiAdapter getAdapter() {
    // Returns whatever setAdapter last stored, which can be null.
    return mAdapter;
  }

  @NonNull
  public static FragmentPhotoIdEditMetadataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component supplies any binding adapters registered for the app.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPhotoIdEditMetadataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns its binding, attaching the root to the
    // ViewGroup only when attachToRoot is true.
    return ViewDataBinding.<FragmentPhotoIdEditMetadataBinding>inflateInternal(inflater, R.layout.fragment_photo_id_edit_metadata, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPhotoIdEditMetadataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPhotoIdEditMetadataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add the root view to a
    // hierarchy.
    return ViewDataBinding.<FragmentPhotoIdEditMetadataBinding>inflateInternal(inflater, R.layout.fragment_photo_id_edit_metadata, null, false, component);
  }

  @NonNull
  public static FragmentPhotoIdEditMetadataBinding bind(@NonNull View view) {
    // Delegates with the default component, in the same way the inflate overloads do.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPhotoIdEditMetadataBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id selects which binding the library builds for this view, and that is why the
    // cast holds.
    return (FragmentPhotoIdEditMetadataBinding)bind(component, view, R.layout.fragment_photo_id_edit_metadata);
  }
}
