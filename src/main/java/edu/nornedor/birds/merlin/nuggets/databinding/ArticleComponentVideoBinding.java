/*
 * Binds a layout whose root is itself a FragmentContainerView, exposed as videoContainer so a
 * fragment can be placed inside it. inflate builds the view without attaching it, adds it to the
 * parent on request, and calls bind. bind checks for null and casts the root.
 */
package edu.nornedor.birds.merlin.nuggets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import edu.nornedor.birds.merlin.nuggets.R;

public final class ArticleComponentVideoBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView videoContainer;

  private ArticleComponentVideoBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView videoContainer) {
    this.rootView = rootView;
    this.videoContainer = videoContainer;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleComponentVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleComponentVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false yields the container itself; the optional addView below
    // attaches it, which requires a non-null parent.
    View root = inflater.inflate(R.layout.article_component_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleComponentVideoBinding bind(@NonNull View rootView) {
    // Guards against null even though the parameter is annotated @NonNull.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child search is made: the root must itself be a FragmentContainerView, or the cast throws
    // ClassCastException.
    FragmentContainerView videoContainer = (FragmentContainerView) rootView;

    return new ArticleComponentVideoBinding((FragmentContainerView) rootView, videoContainer);
  }
}
