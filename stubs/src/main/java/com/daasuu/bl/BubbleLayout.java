// Stand-in for the BubbleLayout library (not served on Maven Central): only what the app calls.
package com.daasuu.bl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

/**
 * A FrameLayout drawn as a speech bubble: a rounded rectangle with a triangular arrow on one side.
 * Layout attributes (app namespace), read by name: bl_arrowDirection (left, right, top, bottom, or
 * 0 to 3 in that order), bl_arrowWidth, bl_arrowHeight, bl_arrowPosition (offset of the arrow along
 * its side), bl_cornersRadius, bl_bubbleColor, bl_strokeWidth, bl_strokeColor.
 */
public class BubbleLayout extends FrameLayout {

    private static final int LEFT = 0;
    private static final int RIGHT = 1;
    private static final int TOP = 2;
    private static final int BOTTOM = 3;

    private int mArrowDirection = LEFT;
    private float mArrowWidth = dp(8);
    private float mArrowHeight = dp(8);
    private float mArrowPosition = dp(12);
    private float mCornersRadius = dp(4);
    private int mBubbleColor = Color.WHITE;
    private float mStrokeWidth = 0f;
    private int mStrokeColor = Color.GRAY;

    private final Paint mFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            readAttributes(attrs);
        }
        mFill.setStyle(Paint.Style.FILL);
        mStroke.setStyle(Paint.Style.STROKE);
        setWillNotDraw(false);
        // The stub reads these attributes by name, one by one, while the library reads them
        // through a styleable TypedArray. As a result, a theme attribute reference such as
        // ?attr/... is never resolved here. Its raw value fails both the number and the color
        // parsing, so the default is kept.
        int arrow = (int) mArrowHeight;
        int stroke = (int) mStrokeWidth;
        setPadding(getPaddingLeft() + stroke + (mArrowDirection == LEFT ? arrow : 0),
                getPaddingTop() + stroke + (mArrowDirection == TOP ? arrow : 0),
                getPaddingRight() + stroke + (mArrowDirection == RIGHT ? arrow : 0),
                getPaddingBottom() + stroke + (mArrowDirection == BOTTOM ? arrow : 0));
    }

    private void readAttributes(AttributeSet attrs) {
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if (name == null || !name.startsWith("bl_")) {
                continue;
            }
            switch (name) {
                case "bl_arrowDirection": mArrowDirection = direction(attrs.getAttributeValue(i)); break;
                case "bl_arrowWidth": mArrowWidth = dimension(attrs, i, mArrowWidth); break;
                case "bl_arrowHeight": mArrowHeight = dimension(attrs, i, mArrowHeight); break;
                case "bl_arrowPosition": mArrowPosition = dimension(attrs, i, mArrowPosition); break;
                case "bl_cornersRadius": mCornersRadius = dimension(attrs, i, mCornersRadius); break;
                case "bl_strokeWidth": mStrokeWidth = dimension(attrs, i, mStrokeWidth); break;
                case "bl_bubbleColor": mBubbleColor = color(attrs, i, mBubbleColor); break;
                case "bl_strokeColor": mStrokeColor = color(attrs, i, mStrokeColor); break;
                default: break;
            }
        }
    }

    private static int direction(String value) {
        if (value == null) {
            return LEFT;
        }
        String v = value.toLowerCase(java.util.Locale.ROOT);
        if (v.startsWith("right") || v.equals("1")) return RIGHT;
        if (v.startsWith("top") || v.equals("2")) return TOP;
        if (v.startsWith("bottom") || v.equals("3")) return BOTTOM;
        return LEFT;
    }

    private float dimension(AttributeSet attrs, int index, float fallback) {
        int res = attrs.getAttributeResourceValue(index, 0);
        if (res != 0) {
            return getResources().getDimension(res);
        }
        String value = attrs.getAttributeValue(index);
        if (value == null) {
            return fallback;
        }
        // Unlike Android's own dimension parsing, only px (or no unit) and sp are honoured here.
        // Every other unit is scaled as dp: "1in" gives 1 dp rather than 1 inch, and "3mm" gives 3
        // dp.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(-?[0-9.]+)\\s*([a-z]*)").matcher(value);
        if (!m.matches()) {
            return fallback;
        }
        float number = Float.parseFloat(m.group(1));
        switch (m.group(2)) {
            case "px": case "": return number;
            case "sp": return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, number, getResources().getDisplayMetrics());
            default: return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, number, getResources().getDisplayMetrics());
        }
    }

    private int color(AttributeSet attrs, int index, int fallback) {
        int res = attrs.getAttributeResourceValue(index, 0);
        if (res != 0) {
            return ContextCompat.getColor(getContext(), res);
        }
        try {
            return Color.parseColor(attrs.getAttributeValue(index));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private float dp(float value) {
        return value * getContext().getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = mStrokeWidth / 2f;
        mRect.set(half, half, getWidth() - half, getHeight() - half);
        switch (mArrowDirection) {
            case LEFT: mRect.left += mArrowHeight; break;
            case RIGHT: mRect.right -= mArrowHeight; break;
            case TOP: mRect.top += mArrowHeight; break;
            default: mRect.bottom -= mArrowHeight; break;
        }
        mPath.reset();
        mPath.addRoundRect(mRect, mCornersRadius, mCornersRadius, Path.Direction.CW);
        Path arrow = new Path();
        float start = mArrowPosition;
        switch (mArrowDirection) {
            case LEFT:
                arrow.moveTo(mRect.left, start);
                arrow.lineTo(mRect.left - mArrowHeight, start + mArrowWidth / 2f);
                arrow.lineTo(mRect.left, start + mArrowWidth);
                break;
            case RIGHT:
                arrow.moveTo(mRect.right, start);
                arrow.lineTo(mRect.right + mArrowHeight, start + mArrowWidth / 2f);
                arrow.lineTo(mRect.right, start + mArrowWidth);
                break;
            case TOP:
                arrow.moveTo(start, mRect.top);
                arrow.lineTo(start + mArrowWidth / 2f, mRect.top - mArrowHeight);
                arrow.lineTo(start + mArrowWidth, mRect.top);
                break;
            default:
                arrow.moveTo(start, mRect.bottom);
                arrow.lineTo(start + mArrowWidth / 2f, mRect.bottom + mArrowHeight);
                arrow.lineTo(start + mArrowWidth, mRect.bottom);
                break;
        }
        arrow.close();
        mPath.op(arrow, Path.Op.UNION);
        mFill.setColor(mBubbleColor);
        canvas.drawPath(mPath, mFill);
        if (mStrokeWidth > 0) {
            mStroke.setColor(mStrokeColor);
            mStroke.setStrokeWidth(mStrokeWidth);
            canvas.drawPath(mPath, mStroke);
        }
        super.onDraw(canvas);
    }
}
