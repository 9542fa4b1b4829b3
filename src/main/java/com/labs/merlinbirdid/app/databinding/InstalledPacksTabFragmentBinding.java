/*
 * Gives typed access to the installed packs tab: a recycler list, a frame for the empty state, and
 * two included sub-layouts that each get their own binding. bind looks up the four ids in a fixed
 * order. It stops at the first missing id and throws with that id's resource name. Each included
 * view is passed to its own bind method before the next lookup. inflate builds the view tree
 * detached, attaches it on request and always finishes through bind, so a binding is returned only
 * when every required view exists.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.labs.merlinbirdid.app.R;

/**
 * View binding for installed_packs_tab_fragment.xml: its root and the views with ids that the code reads.
 */
public final class InstalledPacksTabFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FrameLayout noInstalledPacks;

  /**
   * Binding for the view with id include_no_installed_packs, built by that layout's own bind
   * method.
   */
  @NonNull
  public final IncludeBirdPacksNoInstalledPacksBinding includeNoInstalledPacks;

  @NonNull
  public final IncludePacksTabsMessagesBinding includePacksTabsMessages;

  private InstalledPacksTabFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView,
      @NonNull FrameLayout noInstalledPacks,
      @NonNull IncludeBirdPacksNoInstalledPacksBinding includeNoInstalledPacks,
      @NonNull IncludePacksTabsMessagesBinding includePacksTabsMessages) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.noInstalledPacks = noInstalledPacks;
    this.includeNoInstalledPacks = includeNoInstalledPacks;
    this.includePacksTabsMessages = includePacksTabsMessages;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InstalledPacksTabFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InstalledPacksTabFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the inflater returns this layout's root rather than the
    // parent, which is what bind expects.
    View root = inflater.inflate(R.layout.installed_packs_tab_fragment, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InstalledPacksTabFragmentBinding bind(@NonNull View rootView) {
    // holds the id of the view being looked up, reported if it is missing
    int id;
    // id is reassigned before every lookup, so after a break it holds the first id that was
    // missing.
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.no_installed_packs;
      FrameLayout noInstalledPacks = ViewBindings.findChildViewById(rootView, id);
      if (noInstalledPacks == null) {
        break missingId;
      }

      id = R.id.include_no_installed_packs;
      // Looked up as a plain View, because the included layout's own binding decides its root
      // type.
      View includeNoInstalledPacks = ViewBindings.findChildViewById(rootView, id);
      if (includeNoInstalledPacks == null) {
        break missingId;
      }
      // Built before the next lookup, so this nested binding exists only once its view has been
      // found.
      IncludeBirdPacksNoInstalledPacksBinding binding_includeNoInstalledPacks = IncludeBirdPacksNoInstalledPacksBinding.bind(includeNoInstalledPacks);

      id = R.id.include_packs_tabs_messages;
      View includePacksTabsMessages = ViewBindings.findChildViewById(rootView, id);
      if (includePacksTabsMessages == null) {
        break missingId;
      }
      IncludePacksTabsMessagesBinding binding_includePacksTabsMessages = IncludePacksTabsMessagesBinding.bind(includePacksTabsMessages);
      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new InstalledPacksTabFragmentBinding((ConstraintLayout) rootView, recyclerView, noInstalledPacks, binding_includeNoInstalledPacks, binding_includePacksTabsMessages);
    }
    // Example: if recycler_view is found but no_installed_packs is not, id still holds
    // R.id.no_installed_packs and the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
