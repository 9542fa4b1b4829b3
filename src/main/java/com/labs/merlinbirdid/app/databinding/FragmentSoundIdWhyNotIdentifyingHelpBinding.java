/*
 * Binds the not-identifying help screen: a NestedScrollView root holding a learn-more button, a
 * toolbar and a WebView. The constructor is private and called only from bind, which is reached
 * directly or through the inflate overloads, so each field refers to a child that was found under
 * that root.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.labs.merlinbirdid.app.R;

public final class FragmentSoundIdWhyNotIdentifyingHelpBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton learnMore;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final WebView webview;

  private FragmentSoundIdWhyNotIdentifyingHelpBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton learnMore, @NonNull MaterialToolbar toolbar,
      @NonNull WebView webview) {
    this.rootView = rootView;
    this.learnMore = learnMore;
    this.toolbar = toolbar;
    this.webview = webview;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSoundIdWhyNotIdentifyingHelpBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller receives a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSoundIdWhyNotIdentifyingHelpBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the inflated view itself; a non-null parent still
    // provides its layout parameters.
    View root = inflater.inflate(R.layout.fragment_sound_id_why_not_identifying_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSoundIdWhyNotIdentifyingHelpBinding bind(@NonNull View rootView) {
    int id;
    // The children are checked in the order learn_more, toolbar, webview, and id always holds the
    // one currently being looked up, so the exception after the block names exactly the view that
    // was absent.
    missingId: {
      id = R.id.learn_more;
      MaterialButton learnMore = ViewBindings.findChildViewById(rootView, id);
      if (learnMore == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a NestedScrollView, even when all three
      // children exist.
      return new FragmentSoundIdWhyNotIdentifyingHelpBinding((NestedScrollView) rootView, learnMore,
          toolbar, webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
