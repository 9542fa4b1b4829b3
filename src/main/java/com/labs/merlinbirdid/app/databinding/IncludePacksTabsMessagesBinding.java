/*
 * Gives typed access to the views of the include_packs_tabs_messages layout. Both inflate
 * overloads pass the inflated root to bind. bind looks up three TextViews under the root, reuses
 * the root itself as the messages LinearLayout, and stores them all in final fields. If any view
 * is absent, bind throws an exception that names the id it could not find.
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

import com.labs.merlinbirdid.app.R;

public final class IncludePacksTabsMessagesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView messageAction;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView messageTitle;

  /**
   * Holds the same object as rootView, because bind casts the root once and passes it for both
   * fields.
   */
  @NonNull
  public final LinearLayout messages;

  private IncludePacksTabsMessagesBinding(@NonNull LinearLayout rootView,
      @NonNull TextView messageAction, @NonNull TextView messageText,
      @NonNull TextView messageTitle, @NonNull LinearLayout messages) {
    this.rootView = rootView;
    this.messageAction = messageAction;
    this.messageText = messageText;
    this.messageTitle = messageTitle;
    this.messages = messages;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludePacksTabsMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attach set to false, and the root is added to parent by
   * hand afterwards. So parent must not be null when attachToParent is true, or addView throws a
   * NullPointerException.
   */
  @NonNull
  public static IncludePacksTabsMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_packs_tabs_messages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludePacksTabsMessagesBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup. Breaking out of this labeled block therefore
    // leaves id set to the first view not found, and that id is resolved to a resource name for
    // the message below.
    missingId: {
      id = R.id.message_action;
      TextView messageAction = ViewBindings.findChildViewById(rootView, id);
      if (messageAction == null) {
        break missingId;
      }

      id = R.id.message_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.message_title;
      TextView messageTitle = ViewBindings.findChildViewById(rootView, id);
      if (messageTitle == null) {
        break missingId;
      }

      // This cast runs only after all three lookups succeed, and it throws ClassCastException if
      // the root is not a LinearLayout.
      LinearLayout messages = (LinearLayout) rootView;

      return new IncludePacksTabsMessagesBinding((LinearLayout) rootView, messageAction,
          messageText, messageTitle, messages);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
