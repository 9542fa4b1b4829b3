/*
 * Wires the bird sound fragment layout to typed fields. inflate loads the layout and attaches it
 * only on request, then bind finds the sound list and the empty-state text under the root and
 * keeps them with the root in final fields. If either view is absent, bind throws and names the
 * first ID it could not find.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.labs.merlinbirdid.app.R;

public final class BirdSoundFragmentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView rvBirdSounds;

    @NonNull
    public final TextView tvEmptySounds;

    private BirdSoundFragmentBinding(@NonNull LinearLayout rootView,
                                    @NonNull RecyclerView rvBirdSounds, @NonNull TextView tvEmptySounds) {
        this.rootView = rootView;
        this.rvBirdSounds = rvBirdSounds;
        this.tvEmptySounds = tvEmptySounds;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BirdSoundFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout attributes are not resolved against any container and
        // the view stays detached, so the caller must add getRoot() to a hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BirdSoundFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params from it, and attaching
        // happens separately below. Calling with attachToParent true and a null parent makes
        // addView throw.
        View root = inflater.inflate(R.layout.bird_sound_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BirdSoundFragmentBinding bind(@NonNull View rootView) {
        // holds the ID of the view being looked up, reported if it is missing
        int id;
        // Each lookup sets id before it searches, so a break leaves id holding the ID that was not
        // found. The code after this block reports that ID, and views are checked in the order
        // listed.
        missingId: {
            id = R.id.rv_bird_sounds;
            RecyclerView rvBirdSounds = ViewBindings.findChildViewById(rootView, id);
            if (rvBirdSounds == null) {
                break missingId;
            }
            id = R.id.tv_empty_sounds;
            TextView tvEmptySounds = ViewBindings.findChildViewById(rootView, id);
            if (tvEmptySounds == null) {
                break missingId;
            }
            return new BirdSoundFragmentBinding((LinearLayout) rootView, rvBirdSounds, tvEmptySounds);
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
