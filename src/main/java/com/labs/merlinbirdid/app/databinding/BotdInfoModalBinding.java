/*
 * Binds the info modal layout, whose LinearLayout root must contain one MaterialButton with ID
 * lets_go. inflate loads the layout and optionally attaches it, and bind wraps the root and that
 * button, throwing if the button is absent.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.labs.merlinbirdid.app.R;

public final class BotdInfoModalBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MaterialButton letsGo;

    private BotdInfoModalBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton letsGo) {
        this.rootView = rootView;
        this.letsGo = letsGo;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BotdInfoModalBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root stays detached and its layout attributes are not resolved
        // against a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BotdInfoModalBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies only layout params, and attaching is done explicitly below.
        View root = inflater.inflate(R.layout.botd_info_modal, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BotdInfoModalBinding bind(@NonNull View rootView) {
        // With a single required view there is no labelled block. The one lookup throws directly,
        // and its message carries the resource name of lets_go.
        int id = R.id.lets_go;
        MaterialButton letsGo = ViewBindings.findChildViewById(rootView, id);
        if (letsGo == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id)));
        }

        // The cast requires the layout's root to be a LinearLayout. Any other root type throws
        // ClassCastException.
        return new BotdInfoModalBinding((LinearLayout) rootView, letsGo);
    }
}
