/*
 * Binds the sound player layout: a LinearLayout root holding thirteen required views, among them
 * text views, an ImageButton, three LinearLayout groups and a StaticSpectrogramView with its
 * FrameLayout container. inflate loads the layout, attaches it to a parent only when asked, and
 * always ends in bind. bind searches below the root for each ID in a fixed order. When every
 * lookup succeeds, the views go into final fields that are never reassigned. The first lookup that
 * fails stops the sequence and becomes a NullPointerException naming that view's resource.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.widget.StaticSpectrogramView;

public final class BirdSoundPlayerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView author;

    @NonNull
    public final LinearLayout grpRecord;

    @NonNull
    public final ImageButton ibPlaypause;

    @NonNull
    public final TextView location;

    @NonNull
    public final LinearLayout noSpectrogram;

    @NonNull
    public final LinearLayout progress;

    @NonNull
    public final TextView progressRemaining;

    @NonNull
    public final TextView progressValue;

    @NonNull
    public final StaticSpectrogramView spectrogram;

    @NonNull
    public final FrameLayout spectrogramContainer;

    @NonNull
    public final TextView tvCurrValue;

    @NonNull
    public final TextView tvSoundcalls;

    @NonNull
    public final TextView tvTotalValue;

    /**
     * The constructor is private, so instances come only from bind, after all thirteen views have
     * been found and none is null.
     */
    private BirdSoundPlayerBinding(@NonNull LinearLayout rootView, @NonNull TextView author,
                                   @NonNull LinearLayout grpRecord, @NonNull ImageButton ibPlaypause,
                                   @NonNull TextView location, @NonNull LinearLayout noSpectrogram,
                                   @NonNull LinearLayout progress,
                                   @NonNull TextView progressRemaining,
                                   @NonNull TextView progressValue,
                                   @NonNull StaticSpectrogramView spectrogram,
                                   @NonNull FrameLayout spectrogramContainer,
                                   @NonNull TextView tvCurrValue, @NonNull TextView tvSoundcalls,
                                   @NonNull TextView tvTotalValue) {
        this.rootView = rootView;
        this.author = author;
        this.grpRecord = grpRecord;
        this.ibPlaypause = ibPlaypause;
        this.location = location;
        this.noSpectrogram = noSpectrogram;
        this.progress = progress;
        this.progressRemaining = progressRemaining;
        this.progressValue = progressValue;
        this.spectrogram = spectrogram;
        this.spectrogramContainer = spectrogramContainer;
        this.tvCurrValue = tvCurrValue;
        this.tvSoundcalls = tvSoundcalls;
        this.tvTotalValue = tvTotalValue;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BirdSoundPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and false, so the root is left detached and its layout
        // attributes are not resolved against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BirdSoundPlayerBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here, and attaching is done explicitly by addView
        // below. A null parent combined with attachToParent true throws at addView.
        View root = inflater.inflate(R.layout.bird_sound_player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BirdSoundPlayerBinding bind(@NonNull View rootView) {
        // holds the ID of the view being looked up, reported if it is missing
        int id;
        // id is reassigned before every lookup, so when a break jumps out of this block, id names
        // the view that was missing. The first failure wins: if both author and location are
        // absent, only author is reported.
        missingId: {
            id = R.id.author;
            TextView author = ViewBindings.findChildViewById(rootView, id);
            if (author == null) {
                break missingId;
            }
            id = R.id.grp_record;
            LinearLayout grpRecord = ViewBindings.findChildViewById(rootView, id);
            if (grpRecord == null) {
                break missingId;
            }
            id = R.id.ib_playpause;
            ImageButton ibPlaypause = ViewBindings.findChildViewById(rootView, id);
            if (ibPlaypause == null) {
                break missingId;
            }
            id = R.id.location;
            TextView location = ViewBindings.findChildViewById(rootView, id);
            if (location == null) {
                break missingId;
            }
            id = R.id.no_spectrogram;
            LinearLayout noSpectrogram = ViewBindings.findChildViewById(rootView, id);
            if (noSpectrogram == null) {
                break missingId;
            }
            id = R.id.progress;
            LinearLayout progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }
            id = R.id.progressRemaining;
            TextView progressRemaining = ViewBindings.findChildViewById(rootView, id);
            if (progressRemaining == null) {
                break missingId;
            }
            id = R.id.progressValue;
            TextView progressValue = ViewBindings.findChildViewById(rootView, id);
            if (progressValue == null) {
                break missingId;
            }
            id = R.id.spectrogram;
            // findChildViewById returns its result through an unchecked generic cast, so a view of
            // another class under this ID fails with ClassCastException at this assignment rather
            // than yielding null.
            StaticSpectrogramView spectrogram = ViewBindings.findChildViewById(rootView, id);
            if (spectrogram == null) {
                break missingId;
            }
            id = R.id.spectrogram_container;
            FrameLayout spectrogramContainer = ViewBindings.findChildViewById(rootView, id);
            if (spectrogramContainer == null) {
                break missingId;
            }
            id = R.id.tv_curr_value;
            TextView tvCurrValue = ViewBindings.findChildViewById(rootView, id);
            if (tvCurrValue == null) {
                break missingId;
            }
            id = R.id.tv_soundcalls;
            TextView tvSoundcalls = ViewBindings.findChildViewById(rootView, id);
            if (tvSoundcalls == null) {
                break missingId;
            }
            id = R.id.tv_total_value;
            TextView tvTotalValue = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalValue == null) {
                break missingId;
            }
            // This line is reached only when all thirteen lookups succeeded. The root is cast to
            // LinearLayout, so binding a view whose root has any other type throws
            // ClassCastException.
            return new BirdSoundPlayerBinding((LinearLayout) rootView, author, grpRecord, ibPlaypause,
                    location, noSpectrogram, progress, progressRemaining, progressValue, spectrogram,
                    spectrogramContainer, tvCurrValue, tvSoundcalls, tvTotalValue);
        }
        // getResourceName turns the failed ID into the package:type/entry form. For example, a
        // missing play/pause button is reported with the entry ib_playpause after the id type.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
