/*
 * Binds one browse row layout: a ConstraintLayout root with a guideline, two ImageViews and two
 * TextViews. inflate loads the row and attaches it only on request, then bind looks up the five
 * children in a fixed order and keeps them in final fields. A missing child aborts binding with a
 * NullPointerException naming its ID.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.labs.merlinbirdid.app.R;

public final class BrowsebirdItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A ConstraintLayout Guideline only positions other views and is not drawn, but it still
     * carries an ID and is required like the visible children.
     */
    @NonNull
    public final Guideline guideline;

    @NonNull
    public final ImageView ivBird;

    @NonNull
    public final ImageView ivGreenArrow;

    @NonNull
    public final TextView tvBrowseBirdsItemScientificName;

    @NonNull
    public final TextView tvComname;

    private BrowsebirdItemBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline,
                                  @NonNull ImageView ivBird, @NonNull ImageView ivGreenArrow,
                                  @NonNull TextView tvBrowseBirdsItemScientificName,
                                  @NonNull TextView tvComname) {
        this.rootView = rootView;
        this.guideline = guideline;
        this.ivBird = ivBird;
        this.ivGreenArrow = ivGreenArrow;
        this.tvBrowseBirdsItemScientificName = tvBrowseBirdsItemScientificName;
        this.tvComname = tvComname;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BrowsebirdItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent, so the row is built without a container's layout params and
        // stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BrowsebirdItemBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent lets the row's layout attributes be resolved against it while the row
        // stays detached. Only attachToParent adds it, and that needs a non-null parent.
        View root = inflater.inflate(R.layout.browsebird_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BrowsebirdItemBinding bind(@NonNull View rootView) {
        // holds the ID of the view being looked up, reported if it is missing
        int id;
        // id is set before every lookup, so a break leaves the ID of the first missing child for
        // the error below. For example, if iv_bird is absent, the search stops there and
        // iv_green_arrow is never checked.
        missingId: {
            id = R.id.guideline;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }
            id = R.id.iv_bird;
            ImageView ivBird = ViewBindings.findChildViewById(rootView, id);
            if (ivBird == null) {
                break missingId;
            }
            id = R.id.iv_green_arrow;
            ImageView ivGreenArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivGreenArrow == null) {
                break missingId;
            }
            id = R.id.tv_browse_birds_item_scientificName;
            TextView tvBrowseBirdsItemScientificName = ViewBindings.findChildViewById(rootView, id);
            if (tvBrowseBirdsItemScientificName == null) {
                break missingId;
            }
            id = R.id.tv_comname;
            TextView tvComname = ViewBindings.findChildViewById(rootView, id);
            if (tvComname == null) {
                break missingId;
            }
            // The root is cast to ConstraintLayout, so a root of another type throws
            // ClassCastException even when all five children were found.
            return new BrowsebirdItemBinding((ConstraintLayout) rootView, guideline, ivBird,
                    ivGreenArrow, tvBrowseBirdsItemScientificName, tvComname);
        }
        // getResourceName gives the package:type/entry form of the failed ID, and that form is
        // appended to the message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
