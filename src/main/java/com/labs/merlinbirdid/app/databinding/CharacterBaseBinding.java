/*
 * Binds the character base layout: a LinearLayout root that must contain a FrameLayout with ID
 * frame. inflate loads and optionally attaches the layout, and bind keeps the root and that frame
 * in final fields or throws if the frame is absent.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.labs.merlinbirdid.app.R;

public final class CharacterBaseBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout frame;

    private CharacterBaseBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout frame) {
        this.rootView = rootView;
        this.frame = frame;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CharacterBaseBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent, so the layout is built detached and its root's layout
        // attributes are not resolved against a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CharacterBaseBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies only layout params, and the layout is added to it solely when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.character_base, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CharacterBaseBinding bind(@NonNull View rootView) {
        // Only views below the root are searched. A null result throws immediately, with the
        // message naming the frame resource.
        int id = R.id.frame;
        FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
        if (frame == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id)));
        }

        // The cast requires the root to be a LinearLayout. Any other root type throws
        // ClassCastException.
        return new CharacterBaseBinding((LinearLayout) rootView, frame);
    }
}
