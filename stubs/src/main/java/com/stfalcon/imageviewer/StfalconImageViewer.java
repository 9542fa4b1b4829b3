// Stand-in for the StfalconImageViewer library (not served on Maven Central): only what the app calls.
package com.stfalcon.imageviewer;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.stfalcon.imageviewer.listeners.OnDismissListener;
import com.stfalcon.imageviewer.listeners.OnImageChangeListener;
import com.stfalcon.imageviewer.loader.ImageLoader;

import java.util.List;

/**
 * A full-screen dialog that pages through images (swipe sideways), with an optional overlay view
 * on top. Pinch zooms an image when zooming is allowed; a vertical fling closes the viewer when
 * swipe-to-dismiss is allowed; Back closes it.
 */
public class StfalconImageViewer<T> {

    private static final float MAX_ZOOM = 4f;

    private final Builder<T> mBuilder;
    private Dialog mDialog;

    private StfalconImageViewer(Builder<T> builder) {
        mBuilder = builder;
    }

    public void show() {
        Context context = mBuilder.mContext;
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(mBuilder.mBackgroundColor);
        ViewPager2 pager = new ViewPager2(context);
        pager.setAdapter(new PageAdapter());
        pager.setCurrentItem(mBuilder.mStartPosition, false);
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (mBuilder.mImageChangeListener != null) {
                    mBuilder.mImageChangeListener.onImageChange(position);
                }
            }
        });
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        View overlay = mBuilder.mOverlayView;
        if (overlay != null) {
            if (overlay.getParent() instanceof ViewGroup) {
                ((ViewGroup) overlay.getParent()).removeView(overlay);
            }
            root.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mDialog = new Dialog(context, mBuilder.mHiddenStatusBar
                ? android.R.style.Theme_Black_NoTitleBar_Fullscreen
                : android.R.style.Theme_Black_NoTitleBar);
        mDialog.setContentView(root);
        if (mBuilder.mHiddenStatusBar && mDialog.getWindow() != null) {
            mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        mDialog.setOnDismissListener(dialog -> {
            if (mBuilder.mTransitionView != null) {
                mBuilder.mTransitionView.setVisibility(View.VISIBLE);
            }
            if (mBuilder.mDismissListener != null) {
                mBuilder.mDismissListener.onDismiss();
            }
        });
        if (mBuilder.mTransitionView != null) {
            // The source image stays hidden while its full-screen copy is shown.
            mBuilder.mTransitionView.setVisibility(View.INVISIBLE);
            // A 200 ms fade-in of the whole viewer is the only opening transition here. The
            // library instead animates the image out of the transition view's place and size.
            root.setAlpha(0f);
            root.animate().alpha(1f).setDuration(200).start();
        }
        mDialog.show();
    }

    public void close() {
        if (mDialog != null && mDialog.isShowing()) {
            // This dismisses at once. The library's close first plays the closing transition back
            // to the transition view.
            mDialog.dismiss();
        }
    }

    private class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView image = new ImageView(parent.getContext());
            image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            attachGestures(image);
            return new RecyclerView.ViewHolder(image) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ImageView image = (ImageView) holder.itemView;
            image.setScaleX(1f);
            image.setScaleY(1f);
            mBuilder.mImageLoader.loadImage(image, mBuilder.mImages.get(position));
        }

        @Override
        public int getItemCount() {
            return mBuilder.mImages.size();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void attachGestures(ImageView image) {
        Context context = image.getContext();
        ScaleGestureDetector zoom = new ScaleGestureDetector(context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(@NonNull ScaleGestureDetector detector) {
                        // Pinch zoom only scales the view about its center, limited to 1 to 4
                        // times. A zoomed image cannot be panned, unlike the library's pages,
                        // which let a zoomed image be moved.
                        float scale = Math.max(1f, Math.min(MAX_ZOOM, image.getScaleX() * detector.getScaleFactor()));
                        image.setScaleX(scale);
                        image.setScaleY(scale);
                        return true;
                    }
                });
        GestureDetector gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(@NonNull MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(@NonNull MotionEvent e) {
                // Double tap only resets the zoom here. In the library a double tap on an unzoomed
                // image also zooms in.
                image.setScaleX(1f);
                image.setScaleY(1f);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, @NonNull MotionEvent e2, float velocityX, float velocityY) {
                // Swipe-to-dismiss is a mostly vertical fling on an unzoomed image, and nothing
                // follows the finger. The library moves the image with the finger as it is dragged
                // away.
                if (mBuilder.mSwipeToDismiss && image.getScaleX() == 1f
                        && Math.abs(velocityY) > 2 * Math.abs(velocityX)) {
                    close();
                    return true;
                }
                return false;
            }
        });
        image.setOnTouchListener((view, event) -> {
            if (mBuilder.mZooming) {
                zoom.onTouchEvent(event);
            }
            gestures.onTouchEvent(event);
            return true;
        });
    }

    public static class Builder<T> {
        private final Context mContext;
        private final List<T> mImages;
        private final ImageLoader<T> mImageLoader;
        private int mStartPosition;
        private boolean mZooming = true;
        private boolean mSwipeToDismiss = true;
        private boolean mHiddenStatusBar = true;
        @ColorInt
        private int mBackgroundColor = 0xFF000000;
        private View mOverlayView;
        private ImageView mTransitionView;
        private OnImageChangeListener mImageChangeListener;
        private OnDismissListener mDismissListener;

        public Builder(@NonNull Context context, @NonNull List<T> images, @NonNull ImageLoader<T> imageLoader) {
            mContext = context;
            mImages = images;
            mImageLoader = imageLoader;
        }

        public Builder<T> withStartPosition(int position) {
            mStartPosition = position;
            return this;
        }

        public Builder<T> allowZooming(boolean allow) {
            mZooming = allow;
            return this;
        }

        public Builder<T> allowSwipeToDismiss(boolean allow) {
            mSwipeToDismiss = allow;
            return this;
        }

        public Builder<T> withHiddenStatusBar(boolean hidden) {
            mHiddenStatusBar = hidden;
            return this;
        }

        public Builder<T> withBackgroundColor(@ColorInt int color) {
            mBackgroundColor = color;
            return this;
        }

        public Builder<T> withOverlayView(View view) {
            mOverlayView = view;
            return this;
        }

        public Builder<T> withTransitionFrom(ImageView imageView) {
            mTransitionView = imageView;
            return this;
        }

        public Builder<T> withImageChangeListener(OnImageChangeListener listener) {
            mImageChangeListener = listener;
            return this;
        }

        public Builder<T> withDismissListener(OnDismissListener listener) {
            mDismissListener = listener;
            return this;
        }

        public StfalconImageViewer<T> build() {
            return new StfalconImageViewer<>(this);
        }
    }
}
