/*
 * Moves content from an older layout into the pack-based layout, but only when shouldMigrate finds
 * the old photos folder and no plumage criteria folder. migrateToJSONFiles runs its steps in a
 * fixed order. It unzips the bundled migration zip into the content root, moves the old photo, map
 * and sound folders to their new paths, and registers the packs listed in the unzipped manifest
 * with their species codes. Registration reads only files that the unzip step produced, so it must
 * come after it. Each step logs its own failures, and the next step still runs.
 */
package com.labs.merlinbirdid.migration;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.labs.merlinbirdid.core.util.UnzipUtil;
import com.labs.merlinbirdid.packs.Pack;
import com.labs.merlinbirdid.packs.PackBuilder;
import com.labs.merlinbirdid.packs.PackDatabaseManager;
import com.labs.merlinbirdid.util.BaseApplication;
import com.labs.merlinbirdid.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;

import timber.log.Timber;

public class ContentPackagesSupportMigration {
    private static final String TAG = "PkgSupportMigration";
    private final String MIGRATION_ZIP_FILE = "migration-json.zip";
    private final String MIGRATION_MANIFEST_FILE = "migration-manifest.json";
    private final String SPECIES_MANIFEST_FILE_SUFFIX = "-species-manifest.csv";

    public void migrateToJSONFiles() {
        if (shouldMigrate()) {

            Timber.d("Starting to add support to new JSON file structure");

            unzipJSONFiles();

            moveMediaFiles();

            registerPackages();

            FileUtil.preventMediaFilesFromBeingIndexed();

            Timber.d("Registered packages");
        }
    }


    private void unzipJSONFiles() {
        String destinationPath = getUnzipDestination();
        File outdir = new File(destinationPath);
        if (!outdir.exists()) {
            Timber.d("Creating dirs %s", destinationPath);
            outdir.mkdirs();
        }

        // The asset is first copied to a temporary file because unzip takes a path. A null result
        // means the asset could not be opened or copied, and then nothing is unzipped.
        File zipFile = getZipFile();
        if (zipFile != null) {
            Timber.d( "Unzipping new JSON files to %s", destinationPath);
            try {
                UnzipUtil.unzip(zipFile.getAbsolutePath(), destinationPath);
            } catch (Exception e) {
                Timber.e( "Error unzipping new JSON files - %s", e.getMessage());
            }
            // The temporary copy is deleted whether or not unzipping succeeded.
            zipFile.delete();
            Timber.d( "Finished unzipping");
        }


    }

    /**
     * This will move the media files from the old places to the new folder structure
     */
    private void moveMediaFiles() {
        Timber.d("Moving old media files");

        moveOldPhotos();

        moveOldMaps();

        moveOldSounds();
    }

    private void moveOldPhotos() {
        Timber.d("Moving photos");
        String oldDirPath = FileUtil.getOldPhotoFolderPath();
        String newDirPath = FileUtil.getPhotoFolderPath();
        moveDir(oldDirPath, newDirPath);
    }

    private void moveOldMaps() {
        Timber.d("Moving maps");
        String oldDirPath = FileUtil.getOldMapFolderPath();
        String newDirPath = FileUtil.getMapFolderPath();

        moveDir(oldDirPath, newDirPath);
    }

    private void moveOldSounds() {
        Timber.d("Moving sounds");
        String oldDirPath = FileUtil.getOldSoundCallPath().toString();
        String newDirPath = FileUtil.getSoundCallPath().toString();
        moveDir(oldDirPath, newDirPath);
    }

    private void moveDir(String oldDirPath, String newDirPath) {
        Timber.d("moveDir(): oldDirPath = %s, newDirPath = %s", oldDirPath, newDirPath);
        // Equal paths mean the location did not change, so nothing is moved. commons-io
        // moveDirectory throws an IOException when the destination already exists or the source is
        // missing. That exception is only logged, so the migration goes on.
        if (!TextUtils.equals(oldDirPath, newDirPath)) {
            File oldDir = new File(oldDirPath);
            File newDir = new File(newDirPath);

            try {
                FileUtils.moveDirectory(oldDir, newDir);
            } catch (IOException e) {
                Timber.e( "Error moving directory - %s", e.getMessage());
            }
        }
    }

    /**
     * Reads the migration manifest packages and converts them to Package objects & registers them
     */
    private void registerPackages() {
        Timber.d( "registerPackages");
        //get manifest
        String migrationManifest = readMigrationPackagesManifest();
        // If the manifest is empty or unreadable (the read returns null on any error),
        // registration is skipped and the database keeps its contents.
        if (!TextUtils.isEmpty(migrationManifest)) {
            PackBuilder builder = new PackBuilder();
            try {

                List<Pack> packages = builder.getAvailablePackages(migrationManifest);
                if (packages != null) {
                    PackDatabaseManager dbManager = new PackDatabaseManager();
                    // The database is cleared only after the manifest has parsed into a list, so
                    // it is rebuilt from that list alone.
                    dbManager.clearDatabase();

                    for (Pack pkg : packages) {
                        //get the species string
                        String[] species = getSpeciesCodesFromManifest(pkg);
                        pkg.setSpeciesToAdd(species);

                        dbManager.register(pkg, true);

                    }
                }
            } catch (JSONException ex) {
                Timber.e("registerPackages(): %s", ex.getMessage());
            }
        }
    }

    private String[] getSpeciesCodesFromManifest(Pack pkg) {
        String[] speciesCodes = null;
        String manifestPath = getUnzipDestination();
        // The path is the content root, then the pack id, then the suffix. For example, id "na"
        // gives "<root>/na-species-manifest.csv", and the content "a,b,c" splits into three codes.
        // A read failure leaves the result null.
        File manifestFile = new File(manifestPath + pkg.getId() + SPECIES_MANIFEST_FILE_SUFFIX);
        try {
            String speciesCodesStr = FileUtil.getFileContents(manifestFile);
            if (speciesCodesStr!=null) {
                speciesCodes = speciesCodesStr.split(",");
            }
        } catch (IOException e) {
            Timber.e("getSpeciesCodesFromManifest: %s", e.getMessage());
        }


        return speciesCodes;
    }

    private String readMigrationPackagesManifest() {
        String packagesManifestContent = null;
        String manifestDestination = getUnzipDestination();

        try {
            File manifestFile = new File(manifestDestination + MIGRATION_MANIFEST_FILE);
            packagesManifestContent = FileUtil.getFileContents(manifestFile);
        } catch (Exception e) {
            Timber.e( "Error opening migration manifest file: %s", e.getMessage());
        }

        return packagesManifestContent;

    }

    private File getZipFile() {
        File tmpFile = null;

        AssetManager assetManager = BaseApplication.context.getAssets();
        InputStream inputStream;
        try {
            inputStream = assetManager.open(MIGRATION_ZIP_FILE);
            // The copy gets a unique name in the system temporary directory, with prefix "merlin"
            // and suffix ".zip".
            tmpFile = File.createTempFile("merlin", ".zip");
            Timber.d("getZipFile(): created include_edit_bird_id_answers file at %s", tmpFile.getAbsolutePath());


            FileUtils.copyInputStreamToFile(inputStream, tmpFile);

        } catch (IOException e) {
            Timber.e("Error opening migration zip file: %s", e.getMessage());
            return null;
        }
        return tmpFile;
    }

    private String getUnzipDestination() {
        // The trailing slash lets callers append file names directly.
        return String.format("%s/", FileUtil.getContentRootPath());
    }

    public boolean shouldMigrate() {
        String plumageCriteriaPath = FileUtil.getPlumageCriteriaFolderPath();
        boolean plumageCriteriaExists = new File(plumageCriteriaPath).exists();
        Timber.d("Folder %s exists? %b", plumageCriteriaPath, plumageCriteriaExists);

        String photosPath = FileUtil.getOldPhotoFolderPath();
        boolean photosFolderExists = new File(photosPath).exists();
        Timber.d("Folder %s exists? %b", photosPath, photosFolderExists);

        // True only when the plumage criteria folder is absent and the old photos folder is
        // present. Any other combination skips the migration.
        return !plumageCriteriaExists && photosFolderExists;

    }

}
