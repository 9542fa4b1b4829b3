/*
 * Binds the fragment_packs layout, whose ConstraintLayout root holds a content container, a
 * progress indicator, a search-results list, a MaterialButtonToggleGroup, three toggle buttons, a
 * toolbar and a ViewPager2. Callers inflate or bind it and then reach the views through the public
 * fields. bind checks the nine child ids in a fixed order and builds an instance only when all of
 * them are present. As a result, every field of a returned binding is non-null.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.labs.merlinbirdid.app.R;

public final class FragmentPacksBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final LinearProgressIndicator progress;

  @NonNull
  public final RecyclerView searchResults;

  @NonNull
  public final MaterialButton toggleAll;

  @NonNull
  public final MaterialButton toggleInstalled;

  @NonNull
  public final MaterialButton toggleRecommended;

  /**
   * Only this view's id and type are checked here. Whether the three toggle buttons sit inside it
   * is not checked.
   */
  @NonNull
  public final MaterialButtonToggleGroup toggles;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ViewPager2 viewpager;

  private FragmentPacksBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout content,
      @NonNull LinearProgressIndicator progress, @NonNull RecyclerView searchResults,
      @NonNull MaterialButton toggleAll, @NonNull MaterialButton toggleInstalled,
      @NonNull MaterialButton toggleRecommended, @NonNull MaterialButtonToggleGroup toggles,
      @NonNull MaterialToolbar toolbar, @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.content = content;
    this.progress = progress;
    this.searchResults = searchResults;
    this.toggleAll = toggleAll;
    this.toggleInstalled = toggleInstalled;
    this.toggleRecommended = toggleRecommended;
    this.toggles = toggles;
    this.toolbar = toolbar;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPacksBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPacksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the view layout params for that parent, while false leaves it detached
    // until the addView below. With attachToParent true, a null parent fails there with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_packs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPacksBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Ids are tried in the order listed, and each miss breaks out with id still holding that
    // view's id. When several views are absent, only the first is named, such as content before
    // viewpager.
    missingId: {
      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.progress;
      LinearProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.search_results;
      RecyclerView searchResults = ViewBindings.findChildViewById(rootView, id);
      if (searchResults == null) {
        break missingId;
      }

      id = R.id.toggle_all;
      MaterialButton toggleAll = ViewBindings.findChildViewById(rootView, id);
      if (toggleAll == null) {
        break missingId;
      }

      id = R.id.toggle_installed;
      MaterialButton toggleInstalled = ViewBindings.findChildViewById(rootView, id);
      if (toggleInstalled == null) {
        break missingId;
      }

      id = R.id.toggle_recommended;
      MaterialButton toggleRecommended = ViewBindings.findChildViewById(rootView, id);
      if (toggleRecommended == null) {
        break missingId;
      }

      id = R.id.toggles;
      // findChildViewById returns the view typed by the assignment. A view with this id but of
      // another class therefore fails with ClassCastException instead of reaching the missing-id
      // path.
      MaterialButtonToggleGroup toggles = ViewBindings.findChildViewById(rootView, id);
      if (toggles == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, otherwise this cast throws.
      return new FragmentPacksBinding((ConstraintLayout) rootView, content, progress, searchResults,
          toggleAll, toggleInstalled, toggleRecommended, toggles, toolbar, viewpager);
    }
    // Reaching this point means a lookup failed. The name is resolved through the resources of the
    // root's context.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
