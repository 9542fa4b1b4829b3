// Stand-in for the AvatarImageView library (not served on Maven Central): only what the app calls.
package com.github.abdularis.civ;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * A round avatar on a colored disc: either its image ({@link #SHOW_IMAGE}) or an initial letter
 * ({@link #SHOW_INITIAL}).
 */
public class AvatarImageView extends AppCompatImageView {

    public static final int SHOW_INITIAL = 1;
    public static final int SHOW_IMAGE = 2;

    private int mState = SHOW_IMAGE;
    private String mText = "";
    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mClip = new Path();
    private final Rect mTextBounds = new Rect();

    public AvatarImageView(Context context) {
        this(context, null);
    }

    public AvatarImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // This stub ignores attrs, unlike the library, which takes its look from layout
        // attributes. Here the view always starts showing the image on a gray disc, with empty
        // white text.
        super(context, attrs, defStyleAttr);
        mBackgroundPaint.setColor(Color.GRAY);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** {@link #SHOW_INITIAL} or {@link #SHOW_IMAGE}. */
    public void setState(int state) {
        mState = state;
        invalidate();
    }

    public int getState() {
        return mState;
    }

    public void setText(@Nullable String text) {
        mText = text == null ? "" : text;
        invalidate();
    }

    public void setAvatarBackgroundColor(@ColorInt int color) {
        mBackgroundPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(cx, cy, radius, mBackgroundPaint);
        if (mState == SHOW_INITIAL) {
            mTextPaint.setTextSize(radius);
            mTextPaint.getTextBounds(mText, 0, mText.length(), mTextBounds);
            canvas.drawText(mText, cx, cy + mTextBounds.height() / 2f, mTextPaint);
        } else {
            mClip.reset();
            mClip.addCircle(cx, cy, radius, Path.Direction.CW);
            canvas.save();
            canvas.clipPath(mClip);
            super.onDraw(canvas);
            canvas.restore();
        }
    }
}
