package com.labs.merlinbirdid.photoid;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes photo ID images.
 */
public final class Util {
    private static final int JPEG_QUALITY = 90;

    private Util() {
    }

    /**
     * Writes the bitmap as a JPEG to the given uri, replacing what was there.
     */
    public static void saveToFile(Context context, Bitmap bitmap, Uri uri) throws IOException {
        try (OutputStream out = context.getContentResolver().openOutputStream(uri, "w")) {
            if (out == null) {
                throw new IOException("Cannot write to " + uri);
            }
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)) {
                throw new IOException("Cannot compress the image for " + uri);
            }
        }
    }
}
