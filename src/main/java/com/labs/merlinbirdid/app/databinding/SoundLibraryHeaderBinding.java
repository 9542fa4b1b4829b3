/*
 * Wraps the sound_library_header layout, whose root is itself the header TextView, so headerText
 * and the root are the same view object.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.labs.merlinbirdid.app.R;

public final class SoundLibraryHeaderBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView headerText;

  private SoundLibraryHeaderBinding(@NonNull TextView rootView, @NonNull TextView headerText) {
    this.rootView = rootView;
    this.headerText = headerText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SoundLibraryHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SoundLibraryHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, since the view is added to it here rather
    // than by the inflater.
    View root = inflater.inflate(R.layout.sound_library_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SoundLibraryHeaderBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at runtime, so a null view is rejected explicitly here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup happens; the passed view is cast directly and must be a TextView.
    TextView headerText = (TextView) rootView;

    return new SoundLibraryHeaderBinding((TextView) rootView, headerText);
  }
}
