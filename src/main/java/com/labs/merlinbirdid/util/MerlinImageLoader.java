/*
 * Loads an image file into an ImageView off the main thread, backed by a shared bitmap cache keyed
 * by absolute path. displayImage starts one AsyncTask per call. Its background step returns a
 * cached bitmap or decodes the file and caches it. Its UI-thread step then shows the bitmap, or a
 * fallback drawable when decoding gave nothing. A file that does not exist is reported to
 * AppTracking, and decoding is still attempted.
 */
package com.labs.merlinbirdid.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.labs.merlinbirdid.app.R;

import java.io.File;

import timber.log.Timber;

public class MerlinImageLoader {
    public static final String TAG = "MerlinImageLoader";

    public static void init() {
    }

    public static void displayImage(ImageView view, File icon) {
        if (icon != null && view != null) {
            // A new task is built for each call because an AsyncTask instance can be executed only
            // once.
            new DisplayAsyncImageBitmap(view).execute(icon);
        } else {
            Timber.w("displayImage(): either view or icon is null");
        }
    }

    /**
     * The target view is fixed at construction, and onPostExecute writes to it on the main thread.
     */
    static class DisplayAsyncImageBitmap extends AsyncTask<File, Void, Bitmap> {

        private ImageView imgView;

        public DisplayAsyncImageBitmap(ImageView imv) {
            this.imgView = imv;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(File... params) {
            File imgFile = params[0];
            if (imgFile != null && !imgFile.exists()) {
                AppTracking.onMissingImage(imgFile);
            }

            String filePath = imgFile.getAbsolutePath();
            CustomLRUCache lruCache = CustomLRUCache.getCustomLruCache();
            // A cache hit skips decoding entirely.
            Bitmap bitmap = lruCache.getBitmapFromMemCache(filePath);
            if (bitmap != null) {
                return bitmap;
            }
            bitmap = getImageBitmapByFile(filePath);
            // Only successful decodes are cached, so a failed path is decoded again on the next
            // request.
            if (bitmap != null) {
                lruCache.addBitmapToMemoryCache(filePath, bitmap);
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            if (result != null) {
                imgView.setImageBitmap(result);
            } else {
                // The missing_image drawable covers both missing and undecodable files.
                imgView.setImageResource(R.drawable.missing_image);
            }
        }

        private Bitmap getImageBitmapByFile(String filePath) {
            Bitmap bitmap =  BitmapFactory.decodeFile(filePath);
            return bitmap;
        }
    }
}
