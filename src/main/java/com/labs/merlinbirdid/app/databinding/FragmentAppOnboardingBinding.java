/*
 * View binding for fragment_app_onboarding that holds direct references to its buttons, image,
 * texts, guideline and an included loading layout. inflate creates the hierarchy and hands it to
 * bind, which looks up each required child by id in a fixed order and builds the instance only
 * when all are found. The included frame_loading view is wrapped in its own
 * FragmentClassicIdProgressBinding, so its children are reached through frameLoading. Nothing is
 * observed or rebound; the fields are set once.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.labs.merlinbirdid.app.R;

public final class FragmentAppOnboardingBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind casts to FrameLayout, so the layout
   * root must be one.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button browsePacks;

  @NonNull
  public final Button btnSuggestedPack;

  /**
   * Nested binding for the included loading layout rather than a plain view.
   */
  @NonNull
  public final FragmentClassicIdProgressBinding frameLoading;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvChooseBirdPackMainText;

  private FragmentAppOnboardingBinding(@NonNull FrameLayout rootView, @NonNull Button browsePacks,
      @NonNull Button btnSuggestedPack, @NonNull FragmentClassicIdProgressBinding frameLoading,
      @NonNull Guideline guideline, @NonNull ImageView image, @NonNull TextView title,
      @NonNull TextView tvChooseBirdPackMainText) {
    this.rootView = rootView;
    this.browsePacks = browsePacks;
    this.btnSuggestedPack = btnSuggestedPack;
    this.frameLoading = frameLoading;
    this.guideline = guideline;
    this.image = image;
    this.title = title;
    this.tvChooseBirdPackMainText = tvChooseBirdPackMainText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAppOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false still lets parent supply layout params; the view is then added
    // by hand when requested, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.fragment_app_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAppOnboardingBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up so the error below can name the view that was
    // missing.
    int id;
    // Any missing child breaks out of this block; reaching its end means every view was found and
    // the binding is returned.
    missingId: {
      id = R.id.browse_packs;
      Button browsePacks = ViewBindings.findChildViewById(rootView, id);
      if (browsePacks == null) {
        break missingId;
      }

      id = R.id.btn_suggested_pack;
      Button btnSuggestedPack = ViewBindings.findChildViewById(rootView, id);
      if (btnSuggestedPack == null) {
        break missingId;
      }

      id = R.id.frame_loading;
      View frameLoading = ViewBindings.findChildViewById(rootView, id);
      if (frameLoading == null) {
        break missingId;
      }
      // The include's root view is handed to its own binding class, which locates the children
      // inside it.
      FragmentClassicIdProgressBinding binding_frameLoading = FragmentClassicIdProgressBinding.bind(frameLoading);

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_choose_bird_pack_main_text;
      TextView tvChooseBirdPackMainText = ViewBindings.findChildViewById(rootView, id);
      if (tvChooseBirdPackMainText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a FrameLayout, even when all
      // children were found.
      return new FragmentAppOnboardingBinding((FrameLayout) rootView, browsePacks, btnSuggestedPack,
          binding_frameLoading, guideline, image, title, tvChooseBirdPackMainText);
    }
    // Example: if image is absent, id still holds R.id.image, so the message ends with that id's
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers get either a fully populated binding or an
    // exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
