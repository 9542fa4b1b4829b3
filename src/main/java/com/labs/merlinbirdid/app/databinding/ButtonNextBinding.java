/*
 * Binds a layout whose root is itself a MaterialButton, so there are no child lookups and the same
 * button is exposed both as the root and as next.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.labs.merlinbirdid.app.R;

public final class ButtonNextBinding implements ViewBinding {
    @NonNull
    private final MaterialButton rootView;

    @NonNull
    public final MaterialButton next;

    private ButtonNextBinding(@NonNull MaterialButton rootView, @NonNull MaterialButton next) {
        this.rootView = rootView;
        this.next = next;
    }

    @Override
    @NonNull
    public MaterialButton getRoot() {
        return rootView;
    }

    @NonNull
    public static ButtonNextBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent, leaving the button detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ButtonNextBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies only layout params, and attachToParent decides whether the button is
        // added to it.
        View root = inflater.inflate(R.layout.button_next, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ButtonNextBinding bind(@NonNull View rootView) {
        // Casting null succeeds in Java, so without this check a null root would be stored
        // silently in both fields. The check throws with the parameter name instead.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root is the button itself, so no child search is made and next refers to the same
        // object as rootView. A root of any other type throws ClassCastException here.
        MaterialButton next = (MaterialButton) rootView;

        return new ButtonNextBinding((MaterialButton) rootView, next);
    }
}
