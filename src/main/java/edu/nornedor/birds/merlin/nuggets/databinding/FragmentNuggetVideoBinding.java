/*
 * Inflates or wraps fragment_nugget_video and checks its structure. The root must be a FrameLayout
 * and must contain a PlayerView with id player_view, which bind looks up and exposes as
 * playerView.
 */
package edu.nornedor.birds.merlin.nuggets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import edu.nornedor.birds.merlin.nuggets.R;

/**
 * View binding for fragment_nugget_video.xml: its root and the views with ids that the code reads.
 */
public final class FragmentNuggetVideoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PlayerView playerView;

  private FragmentNuggetVideoBinding(@NonNull FrameLayout rootView,
      @NonNull PlayerView playerView) {
    this.rootView = rootView;
    this.playerView = playerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNuggetVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNuggetVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent's layout parameters still apply, then added by hand when
    // asked. attachToParent true with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_nugget_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNuggetVideoBinding bind(@NonNull View rootView) {
    // holds the id of the view being looked up, reported if it is missing
    int id;
    // A missing view breaks out of this labelled block, skipping the return and reaching the
    // exception below.
    missingId: {
      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }
      return new FragmentNuggetVideoBinding((FrameLayout) rootView, playerView);
    }
    // getResourceName gives the full package:type/name form, so the message names the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
