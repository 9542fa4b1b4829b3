/*
 * Binds a layout made of a single TextView that acts as both the root and the sectionHeading
 * field. Both inflate overloads route through bind, which checks for null and casts the root
 * instead of searching for a child.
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

public final class ArticleComponentSectionHeadingBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView sectionHeading;

  private ArticleComponentSectionHeadingBinding(@NonNull TextView rootView,
      @NonNull TextView sectionHeading) {
    this.rootView = rootView;
    this.sectionHeading = sectionHeading;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleComponentSectionHeadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleComponentSectionHeadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated heading is returned detached unless attachToParent is true; in that case parent
    // must be non-null.
    View root = inflater.inflate(R.layout.article_component_section_heading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleComponentSectionHeadingBinding bind(@NonNull View rootView) {
    // This check throws a NullPointerException with the message "rootView" whenever null reaches
    // bind.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // rootView and sectionHeading end up as the same TextView instance.
    TextView sectionHeading = (TextView) rootView;

    return new ArticleComponentSectionHeadingBinding((TextView) rootView, sectionHeading);
  }
}
