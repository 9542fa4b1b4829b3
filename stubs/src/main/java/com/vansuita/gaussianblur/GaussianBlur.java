// Stand-in for the GaussianBlur library (not served on Maven Central): only what the app calls.
package com.vansuita.gaussianblur;

import android.content.Context;
import android.graphics.Bitmap;

/** Blurs bitmaps in plain Java: three box-blur passes, which come close to a Gaussian blur. */
public class GaussianBlur {

    private static final int MAX_RADIUS = 25;

    private int mRadius = MAX_RADIUS;

    private GaussianBlur() {
    }

    public static GaussianBlur with(Context context) {
        return new GaussianBlur();
    }

    /** The blur radius in pixels, 1 to 25. */
    public GaussianBlur radius(int radius) {
        mRadius = Math.max(1, Math.min(MAX_RADIUS, radius));
        return this;
    }

    /** Returns a blurred copy of [source]. */
    public Bitmap render(Bitmap source) {
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        int[] buffer = new int[width * height];
        result.getPixels(pixels, 0, width, 0, 0, width, height);
        // Three box passes of radius r/2 approach a Gaussian whose spread is about r.
        int boxRadius = Math.max(1, mRadius / 2);
        for (int pass = 0; pass < 3; pass++) {
            boxPass(pixels, buffer, width, height, boxRadius, true);
            boxPass(buffer, pixels, width, height, boxRadius, false);
        }
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /** Averages each pixel with its r neighbours on either side, along rows or along columns. */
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
}
