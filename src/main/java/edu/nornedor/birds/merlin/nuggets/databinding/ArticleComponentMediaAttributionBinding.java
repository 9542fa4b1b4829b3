/*
 * Binds a layout made of a single TextView that serves as both the root and the mediaAttribution
 * field. inflate inflates the layout detached, optionally adds it to the given parent, and then
 * calls bind. bind only checks for null and casts.
 */
package edu.nornedor.birds.merlin.nuggets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import edu.nornedor.birds.merlin.nuggets.R;

public final class ArticleComponentMediaAttributionBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView mediaAttribution;

  private ArticleComponentMediaAttributionBinding(@NonNull TextView rootView,
      @NonNull TextView mediaAttribution) {
    this.rootView = rootView;
    this.mediaAttribution = mediaAttribution;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleComponentMediaAttributionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleComponentMediaAttributionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true and a null parent, addView below throws a NullPointerException.
    View root = inflater.inflate(R.layout.article_component_media_attribution, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleComponentMediaAttributionBinding bind(@NonNull View rootView) {
    // Null is rejected here, even though the annotation says it cannot occur, so the exception
    // names rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires the layout root itself to be a TextView; any other view type throws
    // ClassCastException.
    TextView mediaAttribution = (TextView) rootView;

    return new ArticleComponentMediaAttributionBinding((TextView) rootView, mediaAttribution);
  }
}
