/*
 * Finds the icon, progress and text children of the finder_status_view layout and keeps them with
 * a root view, as plain view binding with no variables or rebinding. inflate adds the layout into
 * a required parent and then binds that parent. bind works on any view that already contains the
 * three ids.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.labs.merlinbirdid.app.R;

import java.util.Objects;

public final class FinderStatusViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView text;

  private FinderStatusViewBinding(@NonNull View rootView, @NonNull ImageView icon,
      @NonNull ProgressBar progress, @NonNull TextView text) {
    this.rootView = rootView;
    this.icon = icon;
    this.progress = progress;
    this.text = text;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FinderStatusViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the new views to parent, so the binding's root is parent
    // itself, not a new child view.
    inflater.inflate(R.layout.finder_status_view, parent);
    return bind(parent);
  }

  @NonNull
  public static FinderStatusViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, and a failed lookup breaks out with id still
    // naming that view; the order is icon, progress, text, so only the first missing one is
    // reported.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new FinderStatusViewBinding(rootView, icon, progress, text);
    }
    // Turns the missing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
