/*
 * Holds the views of the enter-email screen: a text input, a next button, a privacy policy label
 * and an included progress layout with its own binding. inflate creates the layout unattached,
 * attaches it on request and passes the root to bind. bind finds each required view by id in order
 * and throws on the first one missing. The included layout's root is wrapped by
 * FragmentClassicIdProgressBinding before the outer binding is built.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.labs.merlinbirdid.app.R;

/**
 * View binding for fragment_enter_email.xml: its root and the views with ids that the code reads.
 */
public final class FragmentEnterEmailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText email;

  @NonNull
  public final MaterialButton next;

  @NonNull
  public final TextView privacyPolicy;

  /**
   * Binding for the included progress layout, giving typed access to the views inside it.
   */
  @NonNull
  public final FragmentClassicIdProgressBinding includeProgress;

  private FragmentEnterEmailBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText email,
      @NonNull MaterialButton next,
      @NonNull TextView privacyPolicy,
      @NonNull FragmentClassicIdProgressBinding includeProgress) {
    this.rootView = rootView;
    this.email = email;
    this.next = next;
    this.privacyPolicy = privacyPolicy;
    this.includeProgress = includeProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEnterEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEnterEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the layout root. A null parent with
    // attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_enter_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEnterEmailBinding bind(@NonNull View rootView) {
    // holds the id of the view being looked up, reported if it is missing
    int id;
    // Breaking out of this label leaves id set to the view that failed, which the code after the
    // block reports.
    missingId: {
      id = R.id.email;
      TextInputEditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.next;
      MaterialButton next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.privacy_policy;
      TextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.include_progress;
      // The include is looked up as a plain View by its include id, since its type comes from the
      // included layout.
      View includeProgress = ViewBindings.findChildViewById(rootView, id);
      if (includeProgress == null) {
        break missingId;
      }
      // Builds the nested binding from the included root. If that call throws, no outer binding is
      // created.
      FragmentClassicIdProgressBinding binding_includeProgress = FragmentClassicIdProgressBinding.bind(includeProgress);
      return new FragmentEnterEmailBinding((LinearLayout) rootView, email, next, privacyPolicy, binding_includeProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name of whichever lookup failed first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
