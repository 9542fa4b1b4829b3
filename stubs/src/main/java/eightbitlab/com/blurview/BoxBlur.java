// Stand-in for the BlurView library (not served on Maven Central): only what the app calls.
package eightbitlab.com.blurview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

/** A plain-Java blur: three box-blur passes over the bitmap's pixels, close to a Gaussian blur. */
class BoxBlur implements BlurAlgorithm {

    private static final float SCALE_FACTOR = 6f;

    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private int[] mPixels = new int[0];
    private int[] mBuffer = new int[0];

    @NonNull
    @Override
    public Bitmap blur(@NonNull Bitmap bitmap, float blurRadius) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int size = width * height;
        if (mPixels.length != size) {
            mPixels = new int[size];
            mBuffer = new int[size];
        }
        bitmap.getPixels(mPixels, 0, width, 0, 0, width, height);
        // Any radius is accepted here, whereas the library's RenderScript blur hands it to
        // ScriptIntrinsicBlur, which takes only radii above 0 and up to 25; here it becomes a box
        // radius of half, at least 1, so the default 16 gives 8 for each of the three passes.
        int r = Math.max(1, Math.round(blurRadius / 2f));
        for (int pass = 0; pass < 3; pass++) {
            boxPass(mPixels, mBuffer, width, height, r, true);
            boxPass(mBuffer, mPixels, width, height, r, false);
        }
        bitmap.setPixels(mPixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    private static void boxPass(int[] src, int[] dst, int width, int height, int r, boolean alongRows) {
        int lines = alongRows ? height : width;
        int length = alongRows ? width : height;
        int step = alongRows ? 1 : width;
        int size = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int base = alongRows ? line * width : line;
            int a = 0, red = 0, green = 0, blue = 0;
            for (int i = -r; i <= r; i++) {
                int c = src[base + clamp(i, length) * step];
                a += c >>> 24;
                red += (c >> 16) & 0xff;
                green += (c >> 8) & 0xff;
                blue += c & 0xff;
            }
            for (int i = 0; i < length; i++) {
                dst[base + i * step] = ((a / size) << 24) | ((red / size) << 16) | ((green / size) << 8) | (blue / size);
                int out = src[base + clamp(i - r, length) * step];
                int in = src[base + clamp(i + r + 1, length) * step];
                a += (in >>> 24) - (out >>> 24);
                red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                green += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                blue += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    @Override
    public void destroy() {
        mPixels = new int[0];
        mBuffer = new int[0];
    }

    @Override
    public boolean canModifyBitmap() {
        return true;
    }

    @NonNull
    @Override
    public Bitmap.Config getSupportedBitmapConfig() {
        return Bitmap.Config.ARGB_8888;
    }

    @Override
    public float scaleFactor() {
        return SCALE_FACTOR;
    }

    @Override
    public void render(@NonNull Canvas canvas, @NonNull Bitmap bitmap) {
        canvas.drawBitmap(bitmap, 0f, 0f, mPaint);
    }
}
