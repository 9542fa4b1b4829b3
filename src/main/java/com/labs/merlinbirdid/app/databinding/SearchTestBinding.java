/*
 * View binding for the search_test layout: a LinearLayout root holding the searchResults
 * RecyclerView. inflate delegates to bind, which finds the RecyclerView by id and throws
 * NullPointerException naming search_results if it is absent.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.labs.merlinbirdid.app.R;

public final class SearchTestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView searchResults;

  private SearchTestBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView searchResults) {
    this.rootView = rootView;
    this.searchResults = searchResults;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; when attachToParent is true it is added to parent, which must be
    // non-null.
    View root = inflater.inflate(R.layout.search_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchTestBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block sends a failed lookup to the exception below, with id still holding
    // R.id.search_results.
    missingId: {
      id = R.id.search_results;
      RecyclerView searchResults = ViewBindings.findChildViewById(rootView, id);
      if (searchResults == null) {
        break missingId;
      }

      return new SearchTestBinding((LinearLayout) rootView, searchResults);
    }
    // Reached only when the RecyclerView was not found; the message carries its full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
