package com.labs.merlinbirdid.migration;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.labs.merlinbirdid.util.BaseApplication;
import com.labs.merlinbirdid.util.FileUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Vector;

import timber.log.Timber;

public class ExpansionFilesMigration {
    private static final String TAG = "ExpansionFilesMigration";

    /**
     * Resolves to "/Android/obb/" under external storage, followed by the package name.
     */
    private static final String EXP_PATH = File.separator + "Android" + File.separator + "obb" + File.separator;
    public static final int PATCH_VERSION = -1;
    /**
     * Only the main file with this version counts as current. It is not final, so a change before
     * deleteOldExpansionFiles alters what is kept.
     */
    public static  int MAIN_VERSION = 31;

    public void deleteOldExpansionFiles() {
        Timber.d("deleteOldExpansionFiles()");
        //first get the currently used expansion files
        String[] currentExpansionFiles = getAPKExpansionFiles(BaseApplication.context);

        // When no current main file is found, nothing is deleted. Every file in the obb folder
        // would otherwise qualify.
        if (currentExpansionFiles != null && currentExpansionFiles.length > 0) {
            File[] toDelete = getDeletableExpansionFiles(currentExpansionFiles);
            FileUtils.deleteFiles(toDelete);
        }
    }

    /**
     * Returns the files to delete i.e those not in the array
     * Acts like a not-in sql query
     * @param current the current expansion files
     * @return array of old files
     */
    private File[] getDeletableExpansionFiles(String[] current) {
        // The current paths are joined and each file name is tested as a substring. Example: with
        // version 31, "main.31.<pkg>.obb" is kept and "main.30.<pkg>.obb" is deleted.
        String currentAsString = TextUtils.join("-", current);
        Timber.d("getDeletableExpansionFiles(): current = %s", currentAsString);
        String path = getSaveFilePath(BaseApplication.context);
        Timber.d("getDeletableExpansionFiles(): path = %s", path);

        File[] delete = new File(path).listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename != null && !currentAsString.contains(filename);
            }
        });
        return delete;
    }

    private String getSaveFilePath(Context context) {
        return Environment.getExternalStorageDirectory().toString()
                + EXP_PATH + context.getPackageName();
    }

    /**
     * Returns the paths of the existing main expansion files for MAIN_VERSION.
     *
     * @param ctx The context to use
     * @return String[] An array of existing expansion file paths, empty if none exist
     */
    private static String[] getAPKExpansionFiles(Context ctx) {
        String packageName = ctx.getPackageName();
        Vector<String> ret = new Vector<String>();

        try {
            PackageManager packageManager = ctx.getPackageManager();
            packageManager.getPackageInfo(packageName, 0);
            Timber.d("before version : %d", MAIN_VERSION);
            Timber.d("after version : %d", MAIN_VERSION);
        } catch (PackageManager.NameNotFoundException ex) {
            Timber.d("having hard time finding package name. must something horribly wrong.");
        }

        int myVersion = MAIN_VERSION;
        // Returns an empty array when storage is not mounted, the folder is missing, or the main
        // file is absent.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Build the full path to the app's expansion files
            File root = Environment.getExternalStorageDirectory();
            File expPath = new File(root.toString() + EXP_PATH + packageName);

            // Check that expansion file path exists
            if (expPath.exists()) {
                // A non-positive version yields no files.
                if ( myVersion > 0 ) {
                    // Build the Expansion file names
                    String strMainPath = expPath + File.separator + "main." +
                            myVersion + "." + packageName + ".obb";
                    File main = new File(strMainPath);
                    if ( main.isFile() ) {
                        ret.add(main.toString());
                    }
                }
            }
        }
        String[] retArray = new String[ret.size()];
        ret.toArray(retArray);
        return retArray;
    }
}
