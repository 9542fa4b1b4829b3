/*
 * Singleton that clears the app's launcher shortcuts through the platform ShortcutManager, which
 * exists only on Android 7.1 (API 25) and later, so every use checks the SDK level first.
 */
package com.labs.merlinbirdid.app.shortcuts;

import android.content.pm.ShortcutManager;
import android.os.Build;

import com.labs.merlinbirdid.util.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class AppShortcutsManager {

    /**
     * Built eagerly when the class loads, so BaseApplication.context must already be set before
     * getInstance is first called.
     */
    private static final AppShortcutsManager ourInstance = new AppShortcutsManager();

    /**
     * Stays null below API 25.
     */
    private ShortcutManager mShortcutMgr;
    private final List<String> oldShortcuts = new ArrayList<>();

    public static AppShortcutsManager getInstance() {
        return ourInstance;
    }

    private AppShortcutsManager() {
        Timber.d("AppShortcutsManager()");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            mShortcutMgr = BaseApplication.context.getSystemService(ShortcutManager.class);
        }

        // Ids of shortcuts that are no longer offered and get removed
        oldShortcuts.add("takePhoto");
        oldShortcuts.add("choosePhoto");
        oldShortcuts.add("birdsNearby");
        oldShortcuts.add("startSoundId");
    }

    private String getString(int resId) {
        return BaseApplication.context.getString(resId);
    }

    public void disableOldShortcuts() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            // Clears every dynamic shortcut, not only the ids listed in oldShortcuts.
            mShortcutMgr.removeAllDynamicShortcuts();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Long-lived shortcut removal exists only from Android 11 (R), so older devices
                // clear only dynamic shortcuts.
                mShortcutMgr.removeLongLivedShortcuts(oldShortcuts);
            }
        }
    }

}
