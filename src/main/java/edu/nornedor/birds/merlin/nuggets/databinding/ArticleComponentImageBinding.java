/*
 * Binds a layout made of a single ImageView, which is both the binding's root and its image field.
 * The inflate overloads create the view tree and pass it to bind, which only casts the root.
 */
package edu.nornedor.birds.merlin.nuggets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import edu.nornedor.birds.merlin.nuggets.R;

public final class ArticleComponentImageBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView image;

  private ArticleComponentImageBinding(@NonNull ImageView rootView, @NonNull ImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleComponentImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleComponentImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets it supply layout params while still returning
    // the ImageView itself.
    View root = inflater.inflate(R.layout.article_component_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleComponentImageBinding bind(@NonNull View rootView) {
    // The explicit check turns a null root into an exception named "rootView" rather than a
    // failure further on.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // image and rootView are the same object, so changing one affects what getRoot returns.
    ImageView image = (ImageView) rootView;

    return new ArticleComponentImageBinding((ImageView) rootView, image);
  }
}
