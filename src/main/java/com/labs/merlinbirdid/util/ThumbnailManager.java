/*
 * Makes and looks up small species thumbnails in the app's thumbnail folder. saveThumbnails scales
 * each given image to the bird image view's pixel size and stores it in that folder under the
 * source file name. The two getThumbnail overloads search the same folder for a file whose name
 * starts with the species code; the Bird version falls back to the full bird image and reports the
 * miss, while the String version leaves the file unset.
 */
package com.labs.merlinbirdid.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.model.Bird;

import java.io.File;
import java.util.Collection;

import org.apache.commons.io.filefilter.WildcardFileFilter;
import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

public class ThumbnailManager {
    private static final String TAG = "ThumbnailManager";
    /**
     * Created when the class loads, so getInstance needs no null check or locking.
     */
    private static ThumbnailManager mInstance = new ThumbnailManager();

    private static final int JPEG_QUALITY = 100;

    public static ThumbnailManager getInstance() {
        return mInstance;
    }

    private ThumbnailManager() {
    }

    public void saveThumbnails(File... icons) {
        if (icons != null) {
            int w = getThumbnailWidth();
            int h = getThumbnailHeight();

            String thumbnailFolderPath = FileUtil.getThumbnailsFolderPath();
            File thumbnailDir = new File(thumbnailFolderPath);

            if (!thumbnailDir.exists()) {
                Timber.d("saveThumbnails() - creating dir %s",
                    thumbnailDir.getAbsolutePath());
                // mkdir makes only the last path level, so the folder's parent must already exist.
                thumbnailDir.mkdir();
            }

            for (File icon : icons) {
                try {
                    // extractThumbnail scales and center-crops to exactly w by h; any exception
                    // while decoding, scaling or saving is logged and skips only this icon.
                    Bitmap bitmapThumbnail = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(icon.getAbsolutePath()), w, h);
                    String thumbnailPathAndFileName = thumbnailDir.getAbsolutePath() + "/" + icon.getName();
                    FileUtils.saveBitmap(bitmapThumbnail, thumbnailPathAndFileName, JPEG_QUALITY);
                } catch (Exception e) {
                    Timber.e("createThumbnails(): icon = %s - %s", icon, e.getMessage());
                }
            }
        }
    }

    private int getThumbnailWidth() {
        return BaseApplication.context.getResources().getDimensionPixelSize(R.dimen.iv_bird_width);
    }

    private int getThumbnailHeight() {
        return BaseApplication.context.getResources().getDimensionPixelSize(R.dimen.iv_bird_height);
    }

    public Thumbnail getThumbnail(Bird bird) {
        Thumbnail thumbnail = new Thumbnail();
        // A null bird or a missing folder returns a Thumbnail with none of its fields set.
        if (bird != null) {
            File dir = new File(FileUtil.getThumbnailsFolderPath());
            if (dir.exists() && dir.isDirectory()) {
                // Example: species code abc gives the pattern abc-*.jpg, which matches abc-1.jpg
                // but not abc.jpg.
                String fileNamePattern = bird.getSpeciesCode() + "-*.jpg";
                // The null directory filter limits the search to the top level of the folder.
                Collection<File> files = org.apache.commons.io.FileUtils.listFiles(dir, new WildcardFileFilter(fileNamePattern), null);
                if (!files.isEmpty()) {
                    // With several matches, the first file the listing returns is used.
                    File f = files.iterator().next();
                    thumbnail.setThumbnail(true);
                    thumbnail.setFile(f);
                } else {
                    Timber.w("getThumbnail(): thumbnail not found - using big icon for %s",
                        bird.getSpeciesCode());
                    // The miss is sent to analytics before the full-size bird image is used in
                    // place of a thumbnail.
                    reportMissingThumbnail(bird, dir);
                    File f = FileUtil.getBirdImage(bird, BaseApplication.context);
                    thumbnail.setThumbnail(false);
                    thumbnail.setFile(f);
                }
            }
        }
        Timber.w("getThumbnail(): thumbnail = %s", thumbnail);
        return thumbnail;
    }

    public Thumbnail getThumbnail(String speciesCode) {
        Thumbnail thumbnail = new Thumbnail();
        if (StringUtils.isNotBlank(speciesCode)) {
            File dir = new File(FileUtil.getThumbnailsFolderPath());
            if (dir.exists() && dir.isDirectory()) {
                String fileNamePattern = speciesCode + "-*.jpg";
                Collection<File> files = org.apache.commons.io.FileUtils.listFiles(dir, new WildcardFileFilter(fileNamePattern), null);
                if (!files.isEmpty()) {
                    File f = files.iterator().next();
                    thumbnail.setThumbnail(true);
                    thumbnail.setFile(f);
                } else {
                    // Unlike the Bird overload, no fallback image is set and the miss is not
                    // reported.
                    thumbnail.setThumbnail(false);
                }
            }
        }
        Timber.w("getThumbnail(): thumbnail = %s", thumbnail);
        return thumbnail;
    }

    private void reportMissingThumbnail(Bird bird, File thumbnailDir) {
        // send a notification to our analytics service
        AppTracking.onMissingThumbnail(bird.getSpeciesCode());
    }

}
