/*
 * Declares the typed data-binding holder for the fragment_sound_id_playback layout. It covers
 * spectrogram and selection views, playback controls, result lists, import progress, loading and
 * no-match states, and an included location-required layout. Each view is located once, passed to
 * the constructor and kept in a public final field. The one layout variable is a UiState held in
 * mUiState. Callers inflate or bind through the static methods, which go through ViewDataBinding
 * with the default component, and then push state with the abstract setUiState.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.soundid.playback.UiState;

import edu.nornedor.birds.merlin.audio.view.SelectSpectrogramOverlayView;

public abstract class FragmentSoundIdPlaybackBinding extends ViewDataBinding {
  @NonNull
  public final TextView bestMatches;

  @NonNull
  public final MaterialButton btnExploreNearbyBirds;

  @NonNull
  public final MaterialButton btnReportNoMatches;

  @NonNull
  public final MaterialButton btnStartNewRecord;

  @NonNull
  public final ConstraintLayout bubbleSpectrogramHelp;

  /**
   * Guidelines such as centerGuideline and guidelineStart are invisible ConstraintLayout anchors.
   * They take no space and only position other views.
   */
  @NonNull
  public final Guideline centerGuideline;

  @NonNull
  public final ImageView clearSelection;

  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final LinearLayout contents;

  /**
   * A FragmentContainerView hosts a fragment, so detailsPanel's content comes from a fragment
   * transaction, not from this binding.
   */
  @NonNull
  public final FragmentContainerView detailsPanel;

  @NonNull
  public final FrameLayout disableAll;

  @NonNull
  public final RecyclerView fileResults;

  @NonNull
  public final TextView footerText;

  /**
   * A ConstraintLayout Group applies its visibility to all the views it references, so changing
   * groupImporting's visibility changes several views at once.
   */
  @NonNull
  public final Group groupImporting;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final TextView importMessage;

  @NonNull
  public final LinearProgressIndicator importProgress;

  @NonNull
  public final ConstraintLayout importProgressContainer;

  /**
   * includeLocationRequired is the binding of an included layout. Its own views are reached
   * through its fields, not through this class.
   */
  @NonNull
  public final IncludeSoundIdLiveLocationRequiredBinding includeLocationRequired;

  @NonNull
  public final CircularProgressIndicator indicator;

  @NonNull
  public final FrameLayout infoContainer;

  @NonNull
  public final FrameLayout loading;

  @NonNull
  public final TextView location;

  @NonNull
  public final LinearLayout noMatches;

  /**
   * player and playerDisabled are two separate ExoPlayer PlayerControlView instances, and each
   * shows controls only once a player is set on it.
   */
  @NonNull
  public final PlayerControlView player;

  @NonNull
  public final PlayerControlView playerDisabled;

  @NonNull
  public final TextView selectionRange;

  @NonNull
  public final RecyclerView selectionResults;

  @NonNull
  public final View spectrogramCenterLine;

  @NonNull
  public final FrameLayout spectrogramContainer;

  @NonNull
  public final SelectSpectrogramOverlayView spectrogramSelection;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView whyNotIdentifying;

  @Bindable
  protected UiState mUiState;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields are watched. The view
   * arguments arrive in alphabetical field order and are stored unchanged, so adding a view means
   * inserting it in both places at matching positions.
   */
  protected FragmentSoundIdPlaybackBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView bestMatches, MaterialButton btnExploreNearbyBirds,
      MaterialButton btnReportNoMatches, MaterialButton btnStartNewRecord,
      ConstraintLayout bubbleSpectrogramHelp, Guideline centerGuideline, ImageView clearSelection,
      ConstraintLayout contentContainer, LinearLayout contents, FragmentContainerView detailsPanel,
      FrameLayout disableAll, RecyclerView fileResults, TextView footerText, Group groupImporting,
      Guideline guidelineStart, TextView importMessage, LinearProgressIndicator importProgress,
      ConstraintLayout importProgressContainer,
      IncludeSoundIdLiveLocationRequiredBinding includeLocationRequired,
      CircularProgressIndicator indicator, FrameLayout infoContainer, FrameLayout loading,
      TextView location, LinearLayout noMatches, PlayerControlView player,
      PlayerControlView playerDisabled, TextView selectionRange, RecyclerView selectionResults,
      View spectrogramCenterLine, FrameLayout spectrogramContainer,
      SelectSpectrogramOverlayView spectrogramSelection, MaterialToolbar toolbar,
      TextView whyNotIdentifying) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bestMatches = bestMatches;
    this.btnExploreNearbyBirds = btnExploreNearbyBirds;
    this.btnReportNoMatches = btnReportNoMatches;
    this.btnStartNewRecord = btnStartNewRecord;
    this.bubbleSpectrogramHelp = bubbleSpectrogramHelp;
    this.centerGuideline = centerGuideline;
    this.clearSelection = clearSelection;
    this.contentContainer = contentContainer;
    this.contents = contents;
    this.detailsPanel = detailsPanel;
    this.disableAll = disableAll;
    this.fileResults = fileResults;
    this.footerText = footerText;
    this.groupImporting = groupImporting;
    this.guidelineStart = guidelineStart;
    this.importMessage = importMessage;
    this.importProgress = importProgress;
    this.importProgressContainer = importProgressContainer;
    this.includeLocationRequired = includeLocationRequired;
    this.indicator = indicator;
    this.infoContainer = infoContainer;
    this.loading = loading;
    this.location = location;
    this.noMatches = noMatches;
    this.player = player;
    this.playerDisabled = playerDisabled;
    this.selectionRange = selectionRange;
    this.selectionResults = selectionResults;
    this.spectrogramCenterLine = spectrogramCenterLine;
    this.spectrogramContainer = spectrogramContainer;
    this.spectrogramSelection = spectrogramSelection;
    this.toolbar = toolbar;
    this.whyNotIdentifying = whyNotIdentifying;
  }

  public abstract void setUiState(@Nullable UiState UiState);

  /**
   * Returns the field directly, so it is null until a value has been stored in mUiState.
   */
  @Nullable
  public UiState getUiState() {
    return mUiState;
  }

  @NonNull
  public static FragmentSoundIdPlaybackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root and attachToRoot behave as in LayoutInflater.inflate: root supplies layout parameters,
    // and the view is added to it only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSoundIdPlaybackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSoundIdPlaybackBinding>inflateInternal(inflater, R.layout.fragment_sound_id_playback, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSoundIdPlaybackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSoundIdPlaybackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the root's layout parameters are not taken
    // from any container.
    return ViewDataBinding.<FragmentSoundIdPlaybackBinding>inflateInternal(inflater, R.layout.fragment_sound_id_playback, null, false, component);
  }

  @NonNull
  public static FragmentSoundIdPlaybackBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSoundIdPlaybackBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding's static bind resolves the concrete class for this layout ID. The cast
    // assumes view is the root of a fragment_sound_id_playback layout inflated for data binding.
    return (FragmentSoundIdPlaybackBinding)bind(component, view, R.layout.fragment_sound_id_playback);
  }
}
