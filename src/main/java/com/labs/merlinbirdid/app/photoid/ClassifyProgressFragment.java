/*
 * Fragment shown while a photo is being classified, holding a single spinner image that runs a
 * frame animation. The view is inflated in onCreateView, and the animation is started in onStart,
 * once the fragment is becoming visible.
 */
package com.labs.merlinbirdid.app.photoid;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.labs.merlinbirdid.app.R;

public class ClassifyProgressFragment extends DialogFragment {
    public static final String TAG = "ClassifyProgressFragment";
    private ImageView ivLoading;

    /**
     * No arguments are needed, so the factory just creates a plain instance.
     */
    public static ClassifyProgressFragment newInstance() {
        return new ClassifyProgressFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater
                .inflate(R.layout.fragment_photoid_classify_progress, container, false);
        if (v != null) {
            ivLoading = v.findViewById(R.id.spinner);
        }
        return v;
    }


    @Override
    public void onStart() {
        // The spinner's background must be an AnimationDrawable, or this cast throws when the
        // fragment starts.
        super.onStart();
        // Start the loading animation
        ((AnimationDrawable) ivLoading.getBackground()).start();
    }


}
