/*
 * Binds a layout made of a single TextView, which is both the root and the copy field. inflate
 * inflates the layout without attaching it, optionally adds it to the parent, then hands it to
 * bind.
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

public final class ArticleComponentCopyBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView copy;

  private ArticleComponentCopyBinding(@NonNull TextView rootView, @NonNull TextView copy) {
    this.rootView = rootView;
    this.copy = copy;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleComponentCopyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleComponentCopyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, despite the @Nullable annotation.
    View root = inflater.inflate(R.layout.article_component_copy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleComponentCopyBinding bind(@NonNull View rootView) {
    // The parameter is annotated @NonNull, but the check still throws at run time if a Java caller
    // passes null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is done. If the root is not a TextView, the cast throws ClassCastException.
    TextView copy = (TextView) rootView;

    return new ArticleComponentCopyBinding((TextView) rootView, copy);
  }
}
