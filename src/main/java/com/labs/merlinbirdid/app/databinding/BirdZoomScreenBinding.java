/*
 * Binds the zoom screen layout: a RelativeLayout root with a Button, an ImageGalleryContainer, a
 * LinearLayout with a TextView, and an included top bar. bind looks each ID up in turn. The top
 * bar is found as a plain View and wrapped at once by GrpTopbarZoomBinding.bind, so callers reach
 * its children through the nested binding held in grpTopbar. The first ID that cannot be found
 * ends binding with a NullPointerException naming it.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.widget.ImageGalleryContainer;

public final class BirdZoomScreenBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button btnTimb;

    @NonNull
    public final ImageGalleryContainer grpImgGallery;

    /**
     * Holds a nested binding rather than a view. That binding was built from the view found under
     * grp_topbar.
     */
    @NonNull
    public final GrpTopbarZoomBinding grpTopbar;

    @NonNull
    public final LinearLayout metaDataLayout;

    @NonNull
    public final TextView tvMetadata;

    private BirdZoomScreenBinding(@NonNull RelativeLayout rootView, @NonNull Button btnTimb,
                                  @NonNull ImageGalleryContainer grpImgGallery,
                                  @NonNull GrpTopbarZoomBinding grpTopbar,
                                  @NonNull LinearLayout metaDataLayout, @NonNull TextView tvMetadata) {
        this.rootView = rootView;
        this.btnTimb = btnTimb;
        this.grpImgGallery = grpImgGallery;
        this.grpTopbar = grpTopbar;
        this.metaDataLayout = metaDataLayout;
        this.tvMetadata = tvMetadata;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BirdZoomScreenBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent, so the screen stays detached until the caller adds getRoot()
        // somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BirdZoomScreenBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params, and attaching happens explicitly below.
        View root = inflater.inflate(R.layout.bird_zoom_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BirdZoomScreenBinding bind(@NonNull View rootView) {
        // holds the ID of the view being looked up, reported if it is missing
        int id;
        // A break leaves id set to the lookup that returned null, which the code after the block
        // reports.
        missingId: {
            id = R.id.btn_timb;
            Button btnTimb = ViewBindings.findChildViewById(rootView, id);
            if (btnTimb == null) {
                break missingId;
            }
            id = R.id.grp_img_gallery;
            ImageGalleryContainer grpImgGallery = ViewBindings.findChildViewById(rootView, id);
            if (grpImgGallery == null) {
                break missingId;
            }
            id = R.id.grp_topbar;
            // The included view is looked up as a plain View and is not stored itself. It is
            // handed to the nested bind below instead.
            View grpTopbar = ViewBindings.findChildViewById(rootView, id);
            if (grpTopbar == null) {
                break missingId;
            }
            // The nested bind runs before the remaining two lookups. If it throws,
            // meta_data_layout and tv_metadata are never checked.
            GrpTopbarZoomBinding binding_grpTopbar = GrpTopbarZoomBinding.bind(grpTopbar);
            id = R.id.meta_data_layout;
            LinearLayout metaDataLayout = ViewBindings.findChildViewById(rootView, id);
            if (metaDataLayout == null) {
                break missingId;
            }
            id = R.id.tv_metadata;
            TextView tvMetadata = ViewBindings.findChildViewById(rootView, id);
            if (tvMetadata == null) {
                break missingId;
            }
            // The root is cast to RelativeLayout, so a layout with another root type throws
            // ClassCastException here.
            return new BirdZoomScreenBinding((RelativeLayout) rootView, btnTimb, grpImgGallery,
                    binding_grpTopbar, metaDataLayout, tvMetadata);
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
