/*
 * Tracks pack install state in the app's shared preferences through one eagerly built singleton
 * whose methods are synchronized on that instance. An install in progress is found by a key
 * prefix, and a taxonomy update by a boolean flag. Download entries are removed by their numeric
 * id. The manifest comes from the manifest repository, not from preferences.
 */
package com.labs.merlinbirdid.service.packs;

import android.content.SharedPreferences;

import com.labs.merlinbirdid.app.packs.v2.repository.ManifestRepository;
import com.labs.merlinbirdid.util.BaseApplication;
import com.labs.merlinbirdid.util.Utilities;

import java.util.Map;
import java.util.Set;

import timber.log.Timber;

/**
 * Uses shared preferences to track the install state of packs.
 */
public class PackInstallStateManager {
    private SharedPreferences mPrefs;

    /**
     * Built when the class loads, so BaseApplication.context must already be set before
     * getInstance is first called.
     */
    private static PackInstallStateManager mInstance = new PackInstallStateManager();

    private PackInstallStateManager() {
        mPrefs = Utilities.getPrefs(BaseApplication.context);

    }

    public static PackInstallStateManager getInstance() {
        return mInstance;
    }

    /**
     * Returns the packs manifest held by the manifest repository.
     */
    public synchronized String getPacksManifest() {
        return ManifestRepository.Companion.getInstance(BaseApplication.context).getManifest();
    }

    public synchronized boolean isAnyPackBeingInstalled() {
        Timber.d("isAnyPackBeingInstalled()");
        // Scans every stored key, so any entry under an installing-prefix key counts as an install
        // in progress, whatever its value, even false.
        Map<String, ?> record = mPrefs.getAll();

        if (record != null) {
            Set<String> keys = record.keySet();
            if (keys != null) {
                for (String key: keys) {
                    if (key.startsWith(Constants.PREF_KEY_INSTALLING_PREFIX)) {
                        return true;
                    }
                }

            }
        }

        return false;
    }

    public synchronized void markOngoingTaxonomyUpdate() {
        Timber.d("markOngoingTaxonomyUpdate()");
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putBoolean(Constants.PREF_KEY_TAXONOMY_UPDATE, true);
        // apply writes to disk asynchronously, but reads through this preferences object see the
        // new value at once.
        editor.apply();
    }

    public synchronized void clearOngoingTaxonomyUpdate() {
        Timber.d("clearOngoingTaxonomyUpdate()");
        SharedPreferences.Editor editor = mPrefs.edit();
        // Stores false rather than removing the key; isTaxonomyBeingUpdated reads a false value
        // and a missing key alike.
        editor.putBoolean(Constants.PREF_KEY_TAXONOMY_UPDATE, false);
        editor.apply();
    }

    public synchronized boolean isTaxonomyBeingUpdated() {
        return mPrefs.getBoolean(Constants.PREF_KEY_TAXONOMY_UPDATE, false);
    }

    public synchronized void clearDownloadId(int downloadId) {
        Timber.d("clearDownloadId(): downloadId = %d", downloadId);
        SharedPreferences.Editor editor = mPrefs.edit();
        // Removing a key that is not present does nothing, so a repeated call is harmless.
        editor.remove(Constants.PREF_KEY_DOWNLOAD_ID_PREFIX + downloadId);
        editor.apply();
    }
}
