package com.labs.merlinbirdid.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

/**
 * Utilities for checking sound model location from assets and external storage
 */

public class SoundModelLocationUtils {

    /**
     * Check external storage for sound id models and returns the highest version, or -1 if none
     */
    public static int checkExternalStorage() {
        int highestVersion = -1;
        File externalMerlinFolder = new File(FileUtil.getSoundIdFolder());
        // listFiles returns null when the folder is missing or not a directory, leaving -1.
        File[] soundIdFiles = externalMerlinFolder.listFiles();
        if (soundIdFiles != null) {
            for(File f : soundIdFiles){
                final String filename = f.getName();
                if (isSoundIdModelFile(filename)) {
                    int thisVersion = parseModelVersion(filename);
                    highestVersion = Math.max(thisVersion, highestVersion);
                }
            }
        }
        return highestVersion;
    }

    /**
     * Check the given assets path for sound id models and returns the highest version, or -1 if none
     */
    public static int checkAssets(Context context, String path) {
        int highestVersion = -1;
        try {
            String[] soundIdFiles = context.getAssets().list(path);
            if (soundIdFiles.length > 0) {
               for (int i = 0; i < soundIdFiles.length; i++) {
                   final String filename = soundIdFiles[i];
                   if (isSoundIdModelFile(filename)) {
                       highestVersion = Math.max(parseModelVersion(soundIdFiles[i]), highestVersion);
                   }
               }
            }
        } catch (IOException e) {
            // An unreadable asset path logs a warning and returns -1.
            Timber.w(e, "checkAssets()");
        }
        return highestVersion;
    }

    /**
     * Given: sound_id_v(\d+).tflite
     * parse version integer
     */
    private static int parseModelVersion(String filename) {
        // Offset 10 is the length of "sound_id_v"; e.g. "sound_id_v3.tflite" yields 3. A
        // non-numeric version throws NumberFormatException.
        return Integer.parseInt(filename.substring(10, filename.indexOf(".tflite")));
    }

    private static boolean isSoundIdModelFile(String filename) {
        // Only names with this prefix and suffix count; other files are ignored.
        return StringUtils.startsWith(filename, "sound_id_v") && StringUtils.endsWith(filename, "tflite");
    }
}
