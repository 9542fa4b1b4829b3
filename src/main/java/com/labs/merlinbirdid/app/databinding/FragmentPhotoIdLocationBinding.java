/*
 * Binds the fragment_photo_id_location layout, whose root is a NestedScrollView, to typed fields:
 * a FragmentContainerView, the root again as scroll, and the included title layout wrapped in its
 * own ClassicIdTitleBinding. The inflate methods inflate without attaching and then call bind.
 * bind looks up choose_location and then title_include, and throws a NullPointerException naming
 * the first id it cannot find.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.labs.merlinbirdid.app.R;

public final class FragmentPhotoIdLocationBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final FragmentContainerView chooseLocation;

  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final ClassicIdTitleBinding titleInclude;

  private FragmentPhotoIdLocationBinding(@NonNull NestedScrollView rootView,
      @NonNull FragmentContainerView chooseLocation, @NonNull NestedScrollView scroll,
      @NonNull ClassicIdTitleBinding titleInclude) {
    this.rootView = rootView;
    this.chooseLocation = chooseLocation;
    this.scroll = scroll;
    this.titleInclude = titleInclude;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhotoIdLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a parent during inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhotoIdLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, so that bind receives the layout root; attaching
    // is done afterwards with addView. A null parent with attachToParent true throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_photo_id_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhotoIdLocationBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block, and id still names the missing resource
    // for the error message.
    missingId: {
      id = R.id.choose_location;
      FragmentContainerView chooseLocation = ViewBindings.findChildViewById(rootView, id);
      if (chooseLocation == null) {
        break missingId;
      }

      // scroll and rootView are the same object, and the cast throws ClassCastException if the
      // root is not a NestedScrollView.
      NestedScrollView scroll = (NestedScrollView) rootView;

      id = R.id.title_include;
      // The include is found as a plain View and then handed to ClassicIdTitleBinding.bind, which
      // does its own child lookups and can throw for ids missing in the included layout.
      View titleInclude = ViewBindings.findChildViewById(rootView, id);
      if (titleInclude == null) {
        break missingId;
      }
      ClassicIdTitleBinding binding_titleInclude = ClassicIdTitleBinding.bind(titleInclude);

      return new FragmentPhotoIdLocationBinding((NestedScrollView) rootView, chooseLocation, scroll,
          binding_titleInclude);
    }
    // getResourceName turns the last id tried into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
