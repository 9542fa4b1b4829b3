/*
 * Deletes media left under the old root folder. Maps, sounds and photos are removed file by file
 * when their names match a pattern. The two thumbnail folders, and the __MACOSX folder under the
 * app's files directory, are removed whole. deleteOldMediaFiles runs the five deletions in
 * sequence.
 */
package com.labs.merlinbirdid.migration;

import com.labs.merlinbirdid.util.BaseApplication;
import com.labs.merlinbirdid.util.FileUtil;
import com.labs.merlinbirdid.util.FileUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

import timber.log.Timber;

public class MediaFilesMigration {
    private static final String TAG = "MediaFilesMigration";

    public void deleteOldMediaFiles() {

        deleteOldMaps();
        deleteOldSounds();

        deleteThumbnails();
        deleteOldPhotos();
        deleteMacOsFolder();

    }

    /**
     * Deletes the files matching the pattern from the given folder
     * @param fileNamePattern The pattern to match
     * @param dir The base folder
     */
    private void deleteFiles(final Pattern fileNamePattern, File dir) {
        Timber.d( "deleteFiles(): checking dir %s", dir);
        if (dir != null) {
            // Only direct children of dir are tested, and matches() needs the whole file name to
            // fit the pattern. listFiles returns null when dir does not exist or is not a
            // directory.
            File[] toDelete = dir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    if(filename != null)
                        return fileNamePattern.matcher(filename).matches();
                    return false;
                }
            });

            FileUtils.deleteFiles(toDelete);
        }
    }

    private void deleteOldMaps() {
        File folder = getMapsFolder();
        // One or more digits followed by .png, so "123.png" matches and "map1.png" does not.
        String patternStr = "\\d+\\.png";
        Pattern fileNamePattern = Pattern.compile(patternStr);
        deleteFiles(fileNamePattern, folder);
    }

    private void deleteOldSounds() {
        File folder = getSoundsFolder();
        // Needs at least two digits, optionally split by one hyphen. "12.mp3" and "12-34.mp3"
        // match, but "5.mp3" does not.
        String patternStr = "\\d+-?\\d+\\.mp3";
        Pattern fileNamePattern = Pattern.compile(patternStr);
        deleteFiles(fileNamePattern, folder);
    }

    private void deleteOldPhotos() {
        File folder = getPhotosFolder();
        // Three digit groups joined by hyphens, for example "10-2-3.jpg".
        String patternStr = "\\d+-\\d+-\\d+\\.jpg";
        Pattern fileNamePattern = Pattern.compile(patternStr);
        deleteFiles(fileNamePattern, folder);
    }

    private void deleteThumbnails() {
        //delete small thumbnails
        File smallThumbnailsFolder = getSmallThumbnailsFolder();
        // Thumbnail folders are removed whole, with no name matching.
        if (smallThumbnailsFolder != null) {
            deleteFolder(smallThumbnailsFolder);
        }

        //delete big thumbnails
        File bigThumbnailsFolder = getBigThumbnailsFolder();
        if (bigThumbnailsFolder != null) {
            deleteFolder(bigThumbnailsFolder);
        }
    }

    private void deleteFolder(File folder) {
        if (folder != null) {
            FileUtils.recursiveDelete(folder);
        }
    }

    private File getPhotosFolder() {
        return getFolder("Photos");
    }

    private File getSmallThumbnailsFolder() {
        return getFolder("ThumbnailSmall/");
    }

    private File getBigThumbnailsFolder() {
        return getFolder("ThumbnailBig/");
    }

    private File getMediaFilesRootFolder() {
        return FileUtil.getOldRootFolder();
    }

    private File getMapsFolder() {
        return getFolder("Maps/");
    }

    private File getSoundsFolder() {
        return getFolder("Sounds");
    }

    /**
     * Returns the named folder under the old media files root folder
     * @param folderName - The folder name
     * @return File - the folder
     */
    private File getFolder(String folderName) {
        // String.valueOf turns a null root into the text "null", so this never returns null. File
        // drops a trailing slash in folderName.
        String rootFolderPath = String.valueOf(getMediaFilesRootFolder());
        return new File(rootFolderPath + "/" +folderName);

    }

    private void deleteMacOsFolder() {
        String filesDirPath = String.valueOf(BaseApplication.context.getFilesDir());
        // This folder sits inside the app's internal files directory, not under the old media
        // root.
        File macOsFolder = new File(filesDirPath
                + "/zip/__MACOSX");

        deleteFolder(macOsFolder);
    }
}
