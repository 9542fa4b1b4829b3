package com.labs.merlinbirdid.service.packs;

import com.labs.merlinbirdid.app.packs.v2.repository.PackRepository;
import com.labs.merlinbirdid.core.util.UnzipUtil;
import com.labs.merlinbirdid.packs.Pack;
import com.labs.merlinbirdid.packs.PackDatabaseManager;
import com.labs.merlinbirdid.util.AppTracking;
import com.labs.merlinbirdid.util.BaseApplication;
import com.labs.merlinbirdid.util.FileUtil;
import com.labs.merlinbirdid.util.FileUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.collections4.ListUtils;

import timber.log.Timber;

/**
 * Handles most of the heavy lifting of the installation process.
 */

public class PackInstaller {

    public static final int RESULT_OK = 0;
    public static final int RESULT_FAIL = -1;
    /**
     * The instance is created when the class loads, so BaseApplication.context must be set before
     * this class is first used.
     */
    private static final PackInstaller mInstance = new PackInstaller();
    private PackRepository mPackRepository;
    private static final String TAG = "BirdPkgInstaller";

    private final String ACTIVATE_SUFFIX = "-activate.csv";
    private final String DEACTIVATE_SUFFIX = "-deactivate.csv";
    private final String MANIFEST_FILE_SUFFIX = "-species-manifest.csv";

    private final PackDatabaseManager dbManager;

    // Private to prevent creating instances
    private PackInstaller() {
        dbManager = new PackDatabaseManager();
        mPackRepository = new PackRepository(BaseApplication.context);
    }

    public static PackInstaller getInstance() {
        return mInstance;
    }

    public void uninstall(Pack pkg) {
        Timber.d("uninstall() pkg = %s", pkg);
        // Files are deleted only for species the database reports as removable. The pack is
        // unregistered even when there are none.
        List<String> spCodes = getRemovableSpecies(pkg);

        if (spCodes != null && !spCodes.isEmpty()) {
            Timber.d("uninstall() spCodes = %s" , spCodes);
            final String[] spArray = new String[spCodes.size()];
            spCodes.toArray(spArray);
            // The delete helpers read the species list from the pack, so it must be set before
            // removeSpeciesFiles runs.
            pkg.setSpeciesToRemove(spArray);
            removeSpeciesFiles(pkg);
        }

        dbManager.unregister(pkg);
    }

    private List<String> getRemovableSpecies(Pack pkg) {
        return dbManager.getRemovableSpecies(pkg.getId());
    }

    private void removeSpeciesFiles(Pack p) {
        Timber.d("removeSpeciesFiles() pkg = %s", p);
        // Needs a non-null getSpeciesToRemove(), because deleteMapFiles iterates it without a null
        // check. Both callers only get here with a non-empty list.
        deleteTextFiles(p);
        deletePlumageCriteriaFiles(p);
        deleteMapFiles(p);
        deleteSoundFiles(p);
        deletePhotoFiles(p);
        deleteThumbnailFiles(p);
    }

    /**
     * Deletes the photo folders of the species listed in the pack's getSpeciesToRemove() member.
     */
    private void deletePhotoFiles(Pack pack) {
        Timber.d("deletePhotoFiles()");
        String[] branches = pack.getSpeciesToRemove();
        if (branches != null) {
            for (String spCode: branches) {
                deletePhoto(spCode);
            }
        }
    }

    private void deletePhoto(String spCode) {
        // Each species has its own photo folder, which is deleted as a whole.
        FileUtils.recursiveDelete(new File(FileUtil.getPhotoFolderPath() + "/" + spCode));
    }

    private void deleteText(String spCode) {
        FileUtils.recursiveDelete(new File(FileUtil.getTextFolderPath() + spCode + ".json"));
    }

    private void deleteThumbnailFiles(Pack pack) {
        Timber.d("deleteThumbnailFiles()");
        deleteThumbnailFiles(pack.getSpeciesToRemove());
    }

    private void deleteThumbnailFiles(final String[] species) {
        Timber.d("deleteThumbnailFiles(): %s", species);
        if (species != null) {
            FileUtils.deleteFiles(new File(FileUtil.getThumbnailsFolderPath()).listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    for (String spCode : species) {
                        // Deletes every thumbnail whose file name begins with any of the given
                        // codes followed by a hyphen or a dot, so "abc" does not match "abcd-1".
                        if (filename.startsWith(spCode + "-") || filename.startsWith(spCode + ".")) {
                            return true;
                        }
                    }

                    return false;
                }
            }));
        }
    }

    /**
     * Removes sound files for species listed in the pack's getSpeciesToRemove() member.
     */
    private void deleteSoundFiles(Pack pack) {
        Timber.d("deleteSoundFiles()");
        deleteSounds(pack.getSpeciesToRemove());
    }

    private void deleteSounds(String... species) {
        Timber.d("deleteSounds()");
        if (species != null) {
            File dir = new File(FileUtil.getSoundCallPath().toString());
            for (String spCode : species) {
                deleteSounds(spCode, dir);
            }
        }
    }

    private void deleteSounds(final String spCode, File dir) {
        FileUtils.deleteFiles(dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                // The code must be followed by a hyphen, so code "abc" matches "abc-2" but not
                // "abcd-2".
                return filename.startsWith(spCode + "-");
            }
        }));
    }

    /**
     * Removes map image files for species listed in the pack's getSpeciesToRemove() member.
     */
    private void deleteMapFiles(Pack pkg) {
        Timber.d("deleteMapFiles()");
        File dir = new File(FileUtil.getMapFolderPath());
        String[] branches = pkg.getSpeciesToRemove();
        for (String branch : branches) {
            // matches() needs the whole name to match. For "abc" this accepts abc.png, abc-3.PNG
            // and abc-.png, but not abc-x.png. The code goes into the pattern as-is.
            final String regex = "^" + branch + "(-\\d*)?\\.(png|PNG)";
            File[] files = dir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    return filename.matches(regex);
                }
            });

            if (files != null && files.length > 0) {
                Timber.v("deleteMapFiles(): deleting %d files for %s", files.length, branch);
                FileUtils.deleteFiles(files);
            }
        }
    }

    /**
     * Removes plumage criteria files for species listed in the pack's getSpeciesToRemove() member.
     */
    private void deletePlumageCriteriaFiles(Pack pack) {
        Timber.d("deletePlumageCriteriaFiles()");

        deleteInstallFiles(FileUtil.getPlumageCriteriaFolderPath(), ".json", pack);
    }

    /**
     * Removes text/taxonomy files for species listed in the pack's getSpeciesToRemove() member.
     */
    private void deleteTextFiles(Pack pack) {
        Timber.d("deleteTextFiles()");
        deleteInstallFiles(FileUtil.getTextFolderPath(), ".json", pack);
    }

    private void deleteInstallFiles(String dir, String ext, Pack pack) {
        Timber.d("deleteInstallFiles() path = %s, ext = %s", dir, ext);
        String[] branches = pack.getSpeciesToRemove();
        if (branches != null) {
            for (String spCode: branches) {
                // The folder path is joined straight to the code, so it must already end with a
                // separator. A file that does not exist is skipped without an error.
                new File(dir + spCode + ext).delete();
            }
        }

    }

    private void deleteOldPhotos(Pack pack) {
        Timber.d("deleteOldPhotos(): pack = %s", pack);
        String[] spToDelete;
        // An update clears media only for the species it adds; a full pack clears media for all
        // its species. This runs before unzipping so new media replaces old media instead of
        // mixing with it.
        if (pack.isUpdate()) {
            spToDelete = pack.getUpdateAddedSpeciesCodes();
        } else {
            spToDelete = pack.getSpecies();
        }
        if (spToDelete != null) {
            Timber.d("deleteOldPhotos(): species = %s", spToDelete);
            for (String branch : spToDelete) {
                deletePhoto(branch);
            }

            // Delete any unused thumbnails outstanding, i.e. these are good candidates for deletion
            Timber.d("deleteOldPhotos(): deleting thumbs");
            deleteThumbnailFiles(spToDelete);
        }
    }

    private void deleteOldSounds(Pack pack) {
        Timber.d("deleteOldSounds(): pack = %s", pack);
        String[] spToDelete;
        if (pack.isUpdate()) {
            spToDelete = pack.getUpdateAddedSpeciesCodes();
        } else {
            spToDelete = pack.getSpecies();
        }
        if (spToDelete != null) {
            Timber.d("deleteOldSounds(): species = %s", spToDelete);
            deleteSounds(spToDelete);
        }
    }

    // TODO: for full packs, delete existing branch folders before  installation?????
    public int install(Pack pkg) {
        // Never throws. Any failure is logged and tracked, and RESULT_FAIL is returned. Steps
        // already finished are not undone, so a failed install can leave old media deleted and the
        // pack unregistered.
        Timber.d("install()");
        int result = RESULT_OK;
        try {

            // Delete old photos and sounds befeore unzipping the new pack
            // Images will be different or some may not be included in new pack (replaced by other photos) and this makes sure they don't live around
            deleteOldPhotos(pkg);
            deleteOldSounds(pkg);

            // The CSV lists are read from the extracted files, so unzipping must come before
            // setSpeciesToAddAndRemove.
            extractZipFile(pkg);

            // Replaces both species lists on the pack. Either one becomes null if its CSV file is
            // missing.
            setSpeciesToAddAndRemove(pkg);

            // Must follow the CSV read, because it trims the remove list using the add list.
            filterRemovableSpecies(pkg);


            if (pkg.getSpeciesToRemove() != null && pkg.getSpeciesToRemove().length > 0) {
                removeSpeciesFiles(pkg);
                unregisterSpecies(pkg);
            }

            // Delete the extracted install files and the zip - we don't need them anymore
            deleteInstallFiles(pkg);
            // Registration is the last step in the try block, so a pack whose install threw is
            // never registered.
            registerPackage(pkg);

            // Disable (well, try to) media indexing for files downloaded from packs
            FileUtil.preventMediaFilesFromBeingIndexed();

        } catch (Exception e) {
            result = RESULT_FAIL;
            Timber.e(e, "install() failed: %s", e.getMessage());

            AppTracking.onPackInstallFailed(pkg, "install() method failed", e);
        }

        return result;
    }

    /**
     * Keeps only the species to remove that are not used by more than one pack,
     * minus any species this pack also adds.
     */
    private void filterRemovableSpecies(Pack pack) {
        String[] speciesToRemove = pack.getSpeciesToRemove();
        List<String> orphanedSpecies = new ArrayList<>();
        if (speciesToRemove != null) {
            for (String spCode : speciesToRemove) {
                List<String> packs = mPackRepository.getPacksWithSpecies(spCode);
                // A species held by at most one pack, or with no pack list returned, counts as
                // orphaned and removable.
                if (packs == null || packs.size() <= 1) {
                    orphanedSpecies.add(spCode);
                }
            }
        }

        if (orphanedSpecies.isEmpty()) {
            // Null stands for "nothing to remove"; install() checks for null and for an empty
            // array.
            pack.setSpeciesToRemove(null);
        } else {
            // Don't remove species that the pack also adds
            List<String> speciesToAdd = pack.getSpeciesToAdd() != null ? Arrays.asList(pack.getSpeciesToAdd()) : new ArrayList<String>();
            // Species that this pack both deactivates and adds stay installed.
            List<String> speciesCodes = ListUtils.subtract(orphanedSpecies, speciesToAdd);
            pack.setSpeciesToRemove(speciesCodes.toArray(new String[0]));
        }

    }

    private void unregisterSpecies(Pack pack) {
        Timber.d("unregisterSpecies()");
        String[] branches = pack.getSpeciesToRemove();
        if (branches != null) {
            dbManager.unregister(branches);
        }
    }

    private void deleteInstallFiles(final Pack pkg) {
        Timber.d("deleteInstallFiles(): pkg = %s", pkg);
        File folder = new File(getUnzipDestination());
        File[] files = folder.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                // Deletes every file in the content root whose name starts with the pack id, which
                // covers the extracted CSVs.
                return filename.startsWith(pkg.getId());
            }
        });

        FileUtils.deleteFiles(files);
        Timber.d("deleteInstallFiles(): deleted files = %s", files);

        // Also delete the zip file
        File zipFile = new File(pkg.getZipFilePath());
        if (zipFile.exists()) {
            FileUtils.deleteFiles(new File[]{zipFile});
            Timber.d("deleteInstallFiles(): deleted zip = %s", zipFile);
        }
    }

    private void extractZipFile(Pack pack) {
        String outputFolder = getUnzipDestination();
        String zipFile = pack.getZipFilePath();
        Timber.d("Unzipping package files to %s", outputFolder);
        Timber.d("Zip file = %s", zipFile);

        UnzipUtil.unzip(zipFile, outputFolder);
    }

    private void extractActivateDeactivateFiles(Pack pack) {
        String outputFolder = getUnzipDestination();
        String zipFile = pack.getZipFilePath();
        Timber.d("Unzipping activate/deactivate files to %s", outputFolder);
        Timber.d("Zip file = %s", zipFile);

        UnzipUtil.unzip(zipFile, outputFolder);
    }

    private void registerPackage(Pack pkg) {
        Timber.d("registerPackage() pkg = %s", pkg);
        dbManager.register(pkg, false);
    }

    /**
     * Reads the species codes to add and to remove from the CSV files extracted from the pack zip.
     * The species manifest is preferred for the species to add; the activate file is used
     * when it is missing.
     */
    private void setSpeciesToAddAndRemove(Pack pack) {
        Timber.d("setSpeciesToAddAndRemove()");
        String outputFolder = getUnzipDestination();
        // Names are content root plus id plus suffix; pack "abc" reads "abc-species-manifest.csv".
        File smFile = new File(outputFolder + pack.getId() + MANIFEST_FILE_SUFFIX);

        if (smFile.exists()) {
            pack.setSpeciesToAdd(getSpeciesCodesFromCsv(smFile));
        } else {
            File activateFile = new File(outputFolder + pack.getId() + ACTIVATE_SUFFIX);
            pack.setSpeciesToAdd(getSpeciesCodesFromCsv(activateFile));
        }

        File deactivateFile = new File(outputFolder + pack.getId() + DEACTIVATE_SUFFIX);
        // If the deactivate file is missing, the remove list is null.
        pack.setSpeciesToRemove(getSpeciesCodesFromCsv(deactivateFile));
    }

    private String[] getSpeciesCodesFromCsv(File file) {
        Timber.d("getSpeciesCodesFromCsv file = %s", file.getAbsolutePath());
        String data;
        if (file.exists()) {
            try {
                data = FileUtil.getFileContents(file);
                if (data != null) {
                    // The whole file is one comma-separated list. Fields are not trimmed, so a
                    // newline or spaces stay part of a code. A read error returns null, the same
                    // as a missing file.
                    return data.split(",");
                }
            } catch (IOException ex) {
                Timber.e("getSpeciesCodesFromCsv: %s", ex.getMessage());
            }
        }

        return null;
    }

    private String getUnzipDestination() {
        // The trailing slash lets callers add file names straight onto the path.
        return FileUtil.getContentRootPath() + "/";
    }
}
