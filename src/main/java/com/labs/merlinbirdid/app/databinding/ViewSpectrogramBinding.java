/*
 * Holds typed references to the five child views of a spectrogram layout: a play button image, a
 * playback position label, a circular progress indicator with its container, and a RecyclerView of
 * tiles. inflate adds the layout into a given parent and then binds against that parent. bind
 * looks each view up by id and throws on the first one missing, so a returned binding always has
 * all five views.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.labs.merlinbirdid.app.R;

public final class ViewSpectrogramBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView play;

    @NonNull
    public final TextView playbackPosition;

    @NonNull
    public final CircularProgressIndicator spectrogramProgress;

    @NonNull
    public final FrameLayout spectrogramProgressContainer;

    @NonNull
    public final RecyclerView spectrogramTiles;

    private ViewSpectrogramBinding(
            @NonNull View rootView,

            @NonNull ImageView play,

            @NonNull TextView playbackPosition,

            @NonNull CircularProgressIndicator spectrogramProgress,

            @NonNull FrameLayout spectrogramProgressContainer,

            @NonNull RecyclerView spectrogramTiles) {
        this.rootView = rootView;
        this.play = play;
        this.playbackPosition = playbackPosition;
        this.spectrogramProgress = spectrogramProgress;
        this.spectrogramProgressContainer = spectrogramProgressContainer;
        this.spectrogramTiles = spectrogramTiles;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    public static ViewSpectrogramBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // A parent is required because the layout is attached to it and the parent itself becomes
        // the binding root; a null parent throws NullPointerException with the message parent
        // before anything is inflated.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.view_spectrogram, parent);
        return ViewSpectrogramBinding.bind(parent);
    }

    public static ViewSpectrogramBinding bind(@NonNull View rootView) {
        // id is updated before each lookup, so when a break leaves the labeled block it still
        // holds the id of the view that was not found.
        int id;
        missingId:
        {
            id = R.id.play;
            ImageView play = ViewBindings.findChildViewById(rootView, id);
            if (play == null) {
                break missingId;
            }

            id = R.id.playback_position;
            TextView playbackPosition = ViewBindings.findChildViewById(rootView, id);
            if (playbackPosition == null) {
                break missingId;
            }

            id = R.id.spectrogram_progress;
            CircularProgressIndicator spectrogramProgress = ViewBindings.findChildViewById(rootView, id);
            if (spectrogramProgress == null) {
                break missingId;
            }

            id = R.id.spectrogram_progress_container;
            FrameLayout spectrogramProgressContainer = ViewBindings.findChildViewById(rootView, id);
            if (spectrogramProgressContainer == null) {
                break missingId;
            }

            id = R.id.spectrogram_tiles;
            RecyclerView spectrogramTiles = ViewBindings.findChildViewById(rootView, id);
            if (spectrogramTiles == null) {
                break missingId;
            }

            // Reached only when all five lookups succeed.
            return new ViewSpectrogramBinding(rootView, play, playbackPosition, spectrogramProgress,
                    spectrogramProgressContainer, spectrogramTiles);
        }
        // getResourceName turns the numeric id into its resource name, so the exception names the
        // missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
