/*
 * Binds the fragment_classic_id_color layout, whose root is a ConstraintLayout holding a
 * next-button include, a RecyclerView, a NestedScrollView, a TextView and a title include. The
 * inflate overloads create the tree and call bind. bind looks up the five children by ID and wraps
 * the two includes in their own binding classes. It returns a binding only when all are found, and
 * otherwise throws a NullPointerException naming the first missing ID.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.labs.merlinbirdid.app.R;

public final class FragmentClassicIdColorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding for the included button layout, not the button view itself.
   */
  @NonNull
  public final ButtonNextBinding btnNext;

  /**
   * The RecyclerView found under R.id.colors; this binding only holds it and sets no adapter.
   */
  @NonNull
  public final RecyclerView colors;

  @NonNull
  public final NestedScrollView scroll;

  /**
   * The TextView found under R.id.select.
   */
  @NonNull
  public final TextView select;

  @NonNull
  public final ClassicIdTitleBinding titleInclude;

  /**
   * Private so instances exist only after bind has found all five children.
   */
  private FragmentClassicIdColorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ButtonNextBinding btnNext, @NonNull RecyclerView colors,
      @NonNull NestedScrollView scroll, @NonNull TextView select,
      @NonNull ClassicIdTitleBinding titleInclude) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.colors = colors;
    this.scroll = scroll;
    this.select = select;
    this.titleInclude = titleInclude;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClassicIdColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClassicIdColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the layout root for bind instead of parent; a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_classic_id_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClassicIdColorBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Order is btn_next, colors, scroll, select, title_include, so if colors and select are both
    // absent the error names colors.
    missingId: {
      id = R.id.btn_next;
      View btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }
      // The nested bind runs straight after its view is found, and any exception from it bypasses
      // the missing-ID message.
      ButtonNextBinding binding_btnNext = ButtonNextBinding.bind(btnNext);

      id = R.id.colors;
      RecyclerView colors = ViewBindings.findChildViewById(rootView, id);
      if (colors == null) {
        break missingId;
      }

      id = R.id.scroll;
      NestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.select;
      TextView select = ViewBindings.findChildViewById(rootView, id);
      if (select == null) {
        break missingId;
      }

      id = R.id.title_include;
      View titleInclude = ViewBindings.findChildViewById(rootView, id);
      if (titleInclude == null) {
        break missingId;
      }
      // Called only after title_include was found, so ClassicIdTitleBinding.bind never sees null.
      ClassicIdTitleBinding binding_titleInclude = ClassicIdTitleBinding.bind(titleInclude);

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new FragmentClassicIdColorBinding((ConstraintLayout) rootView, binding_btnNext, colors,
          scroll, select, binding_titleInclude);
    }
    // id is the ID whose lookup returned null, converted to a readable resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
