/*
 * Binds the article detail layout: a ScrollView root containing a LinearLayout with id
 * nugget_detail_container, into which article content can be added. inflate creates the tree
 * detached, adds it to the parent if asked, and passes it to bind. bind looks up the container by
 * id and either returns the binding or throws with the resource name.
 */
package edu.nornedor.birds.merlin.nuggets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import edu.nornedor.birds.merlin.nuggets.R;

public final class FragmentNuggetDetailArticleBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout nuggetDetailContainer;

  private FragmentNuggetDetailArticleBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout nuggetDetailContainer) {
    this.rootView = rootView;
    this.nuggetDetailContainer = nuggetDetailContainer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNuggetDetailArticleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNuggetDetailArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag returns the ScrollView root. When attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_nugget_detail_article, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNuggetDetailArticleBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block is left by break when the container is missing, so id keeps the value
    // needed for the error message.
    missingId: {
      id = R.id.nugget_detail_container;
      LinearLayout nuggetDetailContainer = ViewBindings.findChildViewById(rootView, id);
      if (nuggetDetailContainer == null) {
        break missingId;
      }

      // The cast assumes the root is a ScrollView; any other root type throws ClassCastException.
      return new FragmentNuggetDetailArticleBinding((ScrollView) rootView, nuggetDetailContainer);
    }
    // The message uses the full resource name in "package:id/nugget_detail_container" form, which
    // shows which id the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
