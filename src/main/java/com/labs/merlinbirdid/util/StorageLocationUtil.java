package com.labs.merlinbirdid.util;

import android.os.Build;
import android.os.Environment;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.app.settings.StorageLocationOption;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;

import timber.log.Timber;

/**
 * Use this to get helpful info about storage locations like primary, removable, internal sd card,
 * external sd card
 */

public class StorageLocationUtil {

    /**
     * Created lazily. The sd card is detected only once, in the constructor, so a card inserted or
     * removed later is not seen by this instance.
     */
    private static StorageLocationUtil instance;

    public static StorageLocationUtil getInstance(){
        if (instance == null){
            instance = new StorageLocationUtil();
        }
        return instance;
    }

    private File sdCard;

    private StorageLocationUtil() {
       setSdCard();
    }

    /**
     * Picks a removable app-specific external directory, or leaves the field null. A removable
     * primary volume is taken first, but on 5.0+ the first removable entry from
     * getExternalFilesDirs replaces it. If no entry is removable, the primary result stays.
     */
    private void setSdCard() {
        // check if we have external storage mounted
        boolean mounted = isExternalStorageMounted();

        Timber.d("setSdCard(): mounted = %s", mounted);

        if (mounted) {
            // is the primary shared location sd card? primary shared location is simulated external storage
            boolean removable = Environment.isExternalStorageRemovable();
            if (removable) {
                Timber.d("setSdCard(): primary shared location is removable");
                sdCard = BaseApplication.context.getExternalFilesDir(null);
            }

            // now let's look through the other storage locations to see if there is one that's removable.
            // we must be running android 5.0 or greater to continue.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Entries can be null for volumes that are not currently available, which is why
                // they are skipped below.
                File[] dirs = BaseApplication.context.getExternalFilesDirs(null);
                if (dirs != null) {
                    Timber.d("setSdCard(): dirs = %s", Arrays.toString(dirs));
                    for (File dir : dirs) {
                        if (dir == null) {
                            continue;
                        }

                        Timber.d("setSdCard(): checking if %s is removable", dir);

                        if (Environment.isExternalStorageRemovable(dir)) {
                            sdCard = dir;
                            return;
                        }
                    }
                }
            }
        } else {
            Timber.d("setSdCard(): no sd card found");
            sdCard = null;
        }
    }

    public File getSdCard() {
        return sdCard;
    }

    /**
     * Is external storage mounted?
     *
     * @return Returns true if external storage is mounted.
     */
    private boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Get the location of the actual Merlin Bird ID content. It is not necessarily the primary storage location
     * or sd card.
     *
     * @return the location of the Merlin Bird ID content, or null if not found
     */
    public File getActualContentLocation() {
        Timber.d("getActualContentLocation()");
        // Options are checked in the order internalGetStorageOptions returns them, so internal
        // storage wins when both locations hold content. The file checks run on the calling
        // thread.
        File root = null;

        // let's loop and find the Merlin Bird ID content
        for (StorageLocationOption option : internalGetStorageOptions()){
            File dir = option.getLocation();
            if (dir == null){
                continue;
            } else if (containsMerlinContent(dir)){
                root = option.getLocation();
                break;
            }
        }

        Timber.d("getActualContentLocation(): root = %s", root);
        return root;
    }

    /**
     * Is the given dir the content root, holding the flag file or the plumage criteria folder?
     *
     * @param dir the location to check
     * @return true if the given location contains the Merlin Bird ID content
     */
    public boolean containsMerlinContent(File dir) {
        Timber.d("containsMerlinContent(): looking for Merlin contents in %s", dir);

        final boolean result;

        // look for this flag file
        File flagFile = new File(dir.getAbsolutePath(), ".content_root");

        Timber.d("containsMerlinContent(): looking for flag file %s", flagFile);

        // Only existence is checked, so a directory with this name also counts. The criteria
        // folder is checked only when the flag is absent, and it must be a directory.
        if (flagFile.exists()) {
            Timber.d("containsMerlinContent(): found %s", flagFile);
            result = true;
        } else {
            Timber.d("containsMerlinContent(): %s not found, let's look for the plumage criteria folder", flagFile);
            File criteriaDir = new File(dir.getAbsolutePath(), "PlumageCriteria/");

            // check that the plumage criteria folder exists
            if (criteriaDir.exists() && criteriaDir.isDirectory()) {
                Timber.d("containsMerlinContent(): found %s", criteriaDir);
                result = true;
            } else {
                // no dice
                result = false;
            }
        }
        return result;
    }

    /**
     * Get all the available storage options. This should execute off of the main thread to prevent
     * blocking (ANR)
     *
     * @return The asynchronous call that will emit a list of storage options for the app
     */
    public Observable<List<StorageLocationOption>> getStorageOptions() {
        Timber.d("getStorageOptions()");
        // fromCallable defers the lookup until subscription and runs it on the subscriber's
        // scheduler. Callers must subscribe on a background scheduler to keep file access off the
        // main thread.
        return Observable.fromCallable(this::internalGetStorageOptions);
    }

    /**
     * Get all the storage options available to the application
     *
     * @return the list of available storage options
     */
    private List<StorageLocationOption> internalGetStorageOptions(){
        Timber.d("internalGetStorageOptions()");
        // The primary option is always first and always present. The sd card follows only when
        // detected and writable, so the list has one or two entries.
        List<StorageLocationOption> locations = new ArrayList<>();

        // Add the primary location
        locations.add(getPrimaryStorageLocationOption());

        // Add the external location if we have one
        StorageLocationOption sdCard = getSdCardLocationOption();
        if (sdCard != null) {
            Timber.d("internalGetStorageOptions(): adding sdCard option = %s", sdCard);
            locations.add(sdCard);
        }

        return locations;
    }

    /**
     * Get one of the storage options, which is the removable sd card, if it is available.
     *
     * @return the removable sd card option, or null if not available
     */
    private StorageLocationOption getSdCardLocationOption() {
        Timber.d("getSdCardLocationOption()");
        StorageLocationOption external = null;
        // Writability is rechecked on every call, even though the card itself is not redetected.
        File sdCard = getSdCard();
        Timber.d("getSdCardLocationOption(): sdCard = %s", sdCard);

        // check if we have a non-primary location
        if (sdCard != null && sdCard.canWrite()) {
            external = new StorageLocationOption();
            external.setRemovableMedia(true);
            external.setLocation(sdCard);
            external.setTitle(BaseApplication.context.getString(R.string.storage_location_sdcard));
        } else {
            Timber.d("getSdCardLocationOption(): sdCard is null or cannot be written to");
        }
        return external;
    }

    /**
     * Get one of the storage options - the primary storage location
     *
     * @return The primary storage location option
     */
    private StorageLocationOption getPrimaryStorageLocationOption() {
        // Get the primary location
        Timber.d("getPrimaryStorageLocationOption()");
        StorageLocationOption primary = new StorageLocationOption();
        primary.setRemovableMedia(false);
        // The internal option is the app-private files directory, not the primary external volume.
        primary.setLocation(BaseApplication.context.getFilesDir());
        primary.setTitle(BaseApplication.context.getString(R.string.storage_location_internal_memory));
        Timber.d("getPrimaryStorageLocationOption(): primary = %s", primary);
        return primary;
    }

}
