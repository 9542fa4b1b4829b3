/*
 * Wraps a video player control-view layout and exposes seven of its child views as typed, non-null
 * fields. Callers either inflate the layout into a parent with inflate or pass an already inflated
 * view to bind. Both paths end in bind, which finds each child by ID under the root and throws a
 * NullPointerException naming the first ID it cannot find. The private constructor runs only after
 * every lookup succeeds, so no field of a built instance is null.
 */
package edu.nornedor.birds.merlin.nuggets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import edu.nornedor.birds.merlin.nuggets.R;

public final class NuggetVideoPlayerMinimalControlViewBinding implements ViewBinding {
  /**
   * The view the lookups ran against, returned by getRoot; after inflate this is the parent that
   * was passed in, not a newly created view.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout exoBasicControls;

  @NonNull
  public final FrameLayout exoBottomBar;

  @NonNull
  public final LinearLayout exoExtraControls;

  @NonNull
  public final ImageButton exoFullscreen;

  @NonNull
  public final FrameLayout exoTopBar;

  @NonNull
  public final ImageButton merlinClose;

  @NonNull
  public final ImageButton merlinMuteToggle;

  private NuggetVideoPlayerMinimalControlViewBinding(@NonNull View rootView,
      @NonNull LinearLayout exoBasicControls, @NonNull FrameLayout exoBottomBar,
      @NonNull LinearLayout exoExtraControls, @NonNull ImageButton exoFullscreen,
      @NonNull FrameLayout exoTopBar, @NonNull ImageButton merlinClose,
      @NonNull ImageButton merlinMuteToggle) {
    this.rootView = rootView;
    this.exoBasicControls = exoBasicControls;
    this.exoBottomBar = exoBottomBar;
    this.exoExtraControls = exoExtraControls;
    this.exoFullscreen = exoFullscreen;
    this.exoTopBar = exoTopBar;
    this.merlinClose = merlinClose;
    this.merlinMuteToggle = merlinMuteToggle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static NuggetVideoPlayerMinimalControlViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation is not enforced at run time, so a null parent is rejected here, before any
    // inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent the two-argument inflate attaches the layout's views under parent
    // rather than returning a detached tree.
    inflater.inflate(R.layout.nugget_video_player_minimal_control_view, parent);
    // Binding runs on parent, so getRoot returns parent and every lookup searches the views under
    // it.
    return NuggetVideoPlayerMinimalControlViewBinding.bind(parent);
  }

  @NonNull
  public static NuggetVideoPlayerMinimalControlViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Breaking out of this block skips the constructor and drops to the error below, with id still
    // holding the ID that was being looked up.
    missingId: {
      id = R.id.exo_basic_controls;
      // findChildViewById is generic, so a view found under this ID but of a different type fails
      // with ClassCastException at this assignment rather than being reported as missing.
      LinearLayout exoBasicControls = ViewBindings.findChildViewById(rootView, id);
      if (exoBasicControls == null) {
        break missingId;
      }

      id = R.id.exo_bottom_bar;
      FrameLayout exoBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (exoBottomBar == null) {
        break missingId;
      }

      id = R.id.exo_extra_controls;
      LinearLayout exoExtraControls = ViewBindings.findChildViewById(rootView, id);
      if (exoExtraControls == null) {
        break missingId;
      }

      id = R.id.exo_fullscreen;
      ImageButton exoFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (exoFullscreen == null) {
        break missingId;
      }

      id = R.id.exo_top_bar;
      FrameLayout exoTopBar = ViewBindings.findChildViewById(rootView, id);
      if (exoTopBar == null) {
        break missingId;
      }

      id = R.id.merlin_close;
      ImageButton merlinClose = ViewBindings.findChildViewById(rootView, id);
      if (merlinClose == null) {
        break missingId;
      }

      id = R.id.merlin_mute_toggle;
      ImageButton merlinMuteToggle = ViewBindings.findChildViewById(rootView, id);
      if (merlinMuteToggle == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned a view.
      return new NuggetVideoPlayerMinimalControlViewBinding(rootView, exoBasicControls,
          exoBottomBar, exoExtraControls, exoFullscreen, exoTopBar, merlinClose, merlinMuteToggle);
    }
    // Turns the numeric ID into its resource name so the message names the missing view rather
    // than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
