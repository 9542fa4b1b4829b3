/*
 * Binds the life list modal layout, a linear-layout root with one required button. inflate creates
 * the tree detached, attaches it to the parent when asked and passes it to bind. bind finds the
 * button or throws, naming the missing id.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.labs.merlinbirdid.app.R;

/**
 * View binding for life_list_modal.xml: its root and the views with ids that the code reads.
 */
public final class LifeListModalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton letsGo;

  private LifeListModalBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton letsGo) {
    this.rootView = rootView;
    this.letsGo = letsGo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LifeListModalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LifeListModalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns this layout's root; adding it afterwards
    // keeps bind working on that root.
    View root = inflater.inflate(R.layout.life_list_modal, parent, false);
    // Requires a non-null parent when true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LifeListModalBinding bind(@NonNull View rootView) {
    // holds the id of the view being looked up, reported if it is missing
    int id;
    // The labeled block lets a failed lookup jump past the return to the shared error path.
    missingId: {
      id = R.id.lets_go;
      MaterialButton letsGo = ViewBindings.findChildViewById(rootView, id);
      if (letsGo == null) {
        break missingId;
      }
      // Casting to LinearLayout throws ClassCastException if bind is given a root of another type.
      return new LifeListModalBinding((LinearLayout) rootView, letsGo);
    }
    // Here id can only be R.id.lets_go, the one id checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
