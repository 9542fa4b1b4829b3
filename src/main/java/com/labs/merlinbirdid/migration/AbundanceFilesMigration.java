package com.labs.merlinbirdid.migration;

import com.labs.merlinbirdid.util.BaseApplication;
import com.labs.merlinbirdid.util.FileUtils;

import java.io.File;
import java.io.FilenameFilter;

import timber.log.Timber;

public class AbundanceFilesMigration {
    /**
     * Deletes nearby.json and nearby.json.zip files from files folder
     */
    public void deleteOldAbundanceFiles() {
        // A null or missing folder means there is nothing to delete.
        File dir = FileUtils.getOldNearbyJsonDir(BaseApplication.context);
        Timber.d("deleteOldAbundanceFiles() dir = %s", dir);
        if (dir != null) {

            if (dir.exists()) {
                deleteOldAbundanceFiles(dir);
            }
        }
    }

    /**
     * deletes the abundance files from the given folder
     * @param dir The dir to delete from
     */
    private void deleteOldAbundanceFiles(File dir) {
        File[] toDelete = dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                // This is a substring match, so it catches nearby.json, nearby.json.zip and any
                // other name containing "nearby.json".
                return filename != null && filename.contains("nearby.json");
            }
        });
        if (toDelete != null && toDelete.length > 0) {
            FileUtils.deleteFiles(toDelete);
        } else {
            Timber.d( "No old abundance files to delete");
        }
    }

}
