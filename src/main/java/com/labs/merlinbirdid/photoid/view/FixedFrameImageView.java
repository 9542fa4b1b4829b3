package com.labs.merlinbirdid.photoid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import edu.nornedor.birds.lichen.R;

import io.reactivex.Maybe;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Shows the image with a fixed, centred square frame over it. Everything outside the rounded frame
 * is dimmed, and cropImage returns the pixels inside the frame.
 */
public class FixedFrameImageView extends SubsamplingScaleImageView {

    // mFramePaint
    public static final int STROKE_WIDTH = 10;
    private Paint mFramePaint; // Paint used to draw the frame in this view.

    // frame
    private RectF mFrameRect; // frame represents the square cropping window
    private MutableLiveData<RectF> mFrameRectLiveData = new MutableLiveData<>();
    private RectF mFrameOuterRect; // used for drawing the frame

    private Path mRoundRectPath = null;
    private float mBorderRadius = 0f;

    public FixedFrameImageView(Context context) {
        super(context);
        // Uses a software layer to match the path clipping in onDraw. Both constructors set it.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        initFramePaint();
    }

    public FixedFrameImageView(Context context, AttributeSet attr) {
        super(context, attr);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        initFramePaint();
    }

    private void initFramePaint() {
        mFramePaint = new Paint();
        mFramePaint.setColor(Color.BLACK);
        mFramePaint.setStrokeWidth(STROKE_WIDTH);
        mFramePaint.setStyle(Paint.Style.STROKE);

        // One corner radius is shared by the clip path, the drawn border and the inset applied
        // when cropping.
        mBorderRadius = getResources().getDimension(R.dimen.space_xs);
    }

    /**
     * Stays empty until the first onDraw computes the frame, then emits that frame once.
     */
    public LiveData<RectF> getFrame() {
        return mFrameRectLiveData;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The frame is computed on the first draw, when the visible rect is known after layout. It
        // is not recomputed if the view is resized later.
        if (mFrameRect == null) {
            mFrameRect = getFrameRect();
            Timber.v("onDraw(): %s", mFrameRect);
            mFrameRectLiveData.postValue(mFrameRect);

            // The clip excludes the inside of the round rect, so only the outer half of the 10 px
            // stroke centred on this path shows. The window itself stays clear.
            mFrameOuterRect = new RectF(
                    mFrameRect.left - 1,
                    mFrameRect.top - 1,
                    mFrameRect.right + 1,
                    mFrameRect.bottom + 1
            );

            mRoundRectPath = new Path();
            mRoundRectPath.addRoundRect(mFrameRect, mBorderRadius, mBorderRadius, Path.Direction.CW);
        }

        // clipOutPath takes over from clipPath with Region.Op.DIFFERENCE from API 26 onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canvas.clipOutPath(mRoundRectPath);
        } else {
            canvas.clipPath(mRoundRectPath, Region.Op.DIFFERENCE);
        }

        // Use a translucent color to draw everything outside of the frame rect.
        // We can change the value of alpha to determine how much we wish to obscure the regions
        // outside of the frame rect.
        canvas.drawARGB(65, 255, 255, 255);

        canvas.drawRoundRect(mFrameOuterRect, mBorderRadius, mBorderRadius, mFramePaint);
    }

    /**
     * The rect is in view-local coordinates and covers only the part of the view currently on
     * screen.
     */
    private RectF getFrameRect() {
        final Rect rect = new Rect();
        getLocalVisibleRect(rect);
        return calcFrameRect(new RectF(rect));
    }

    /**
     * Example: a 1080x1920 rect has ratio 0.5625, so the square is 1080 wide, centred at y=960
     * (top 420, bottom 1500). At 75% it becomes 810: left 135, right 945, top 555, bottom 1365.
     */
    private RectF calcFrameRect(RectF rect) {
        // fit a centered square into the rect, based on its aspect ratio
        final float srcAspectRatio = rect.width() / rect.height();
        float left = rect.left;
        float top = rect.top;
        float right = rect.right;
        float bottom = rect.bottom;

        // A tall or square rect lets the width set the square's side. With zero width and height
        // the ratio is NaN, both tests fail, and the whole rect is shrunk.
        if (1f >= srcAspectRatio) {
            left = rect.left;
            right = rect.right;
            final float center = (rect.top + rect.bottom) * 0.5f;
            final float cropLength = rect.width() / 1f * 0.5f;
            top = center - cropLength;
            bottom = center + cropLength;
        } else if (1f < srcAspectRatio) {
            top = rect.top;
            bottom = rect.bottom;
            final float center = (rect.left + rect.right) * 0.5f;
            final float cropLength = rect.height() * 1f * 0.5f;
            left = center - cropLength;
            right = center + cropLength;
        }

        float w = right - left;
        float h = bottom - top;
        float cx = left + w / 2f;
        float cy = top + h / 2f;

        // shrink the sides to 75% around the same center
        w = 0.75f * w;
        h = 0.75f * h;
        left = cx - w / 2f;
        right = cx + w / 2f;
        top = cy - h / 2f;
        bottom = cy + h / 2f;
        return new RectF(left, top, right, bottom);
    }

    /**
     * Crops the image down to the bounds of the square window.
     * @return a Maybe that emits the cropped image Bitmap, subscribed on the view's main thread.
     */
    public Maybe<Bitmap> cropImage() {
            // The work runs when subscribed, posted to the view's main thread. If cropImage runs before the
            // first draw, mFrameRect is null and the resulting exception is emitted through
            // onError.
            return Maybe.<Bitmap>create(emitter -> {
                try {
                    final Bitmap bmp = internalGetCroppedImage();
                    Timber.v("cropImage(): $bmp");
                    // The disposed check keeps a result from reaching an observer that has already
                    // gone.
                    if (!emitter.isDisposed()) {
                        emitter.onSuccess(bmp);
                    }
                } catch (Exception e) {
                    Timber.e(e, "cropImage()");
                    if (!emitter.isDisposed()) {
                        emitter.onError(e);
                    }
                }
            }).subscribeOn(Schedulers.from(this::post));
    }

    /**
     * Renders the background and then the whole view, including the dimming and border, into a
     * bitmap the size of the view. It then cuts out the frame.
     */
    private Bitmap internalGetCroppedImage() {
        Timber.d("internalGetCroppedImage()");
        Bitmap bmp = Bitmap.createBitmap(getWidth(), getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        Drawable bgDrawable = getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            Timber.w("internalGetCroppedImage(): null bg drawable");
            // With no background, white sits behind transparent image areas in the crop.
            canvas.drawColor(Color.WHITE);
        }
        draw(canvas);
        // crop inside the frame, inset by the border radius
        final float frameWidth = mFramePaint.getStrokeWidth();
        // Each side is inset by the corner radius, so the dimmed corner areas are left out.
        // Example: an 810 px frame with radius r gives an (810 - 2r) px square. The int casts
        // truncate.
        return Bitmap.createBitmap(bmp, (int) (mFrameRect.left + mBorderRadius), (int) (mFrameRect.top + mBorderRadius), (int) (mFrameRect.width() - 2f * mBorderRadius), (int) (mFrameRect.height() - 2f * mBorderRadius));
    }
}
