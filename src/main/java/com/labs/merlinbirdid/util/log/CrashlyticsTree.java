/*
 * Timber tree that copies every log message into the Crashlytics log. When a call carries a
 * Throwable, it first builds a DeviceInfo snapshot from the stored Context and writes it as
 * Crashlytics custom keys, then records the exception. The keys cover content storage, locales,
 * and the grant state of six runtime permissions, stored as "true" or "false" strings. The Context
 * given at construction is reused for every snapshot.
 */
package com.labs.merlinbirdid.util.log;

import android.Manifest;
import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import timber.log.Timber;

/**
 * A Timber.Tree that is used to output log messages to Crashlytics
 */
public class CrashlyticsTree extends Timber.Tree {

    /**
     * Crashlytics singleton, fetched once in the constructor and used for every log call.
     */
    private FirebaseCrashlytics crashlytics;
    /**
     * Passed to DeviceInfoBuilder on each exception; if it is null, build returns null and no
     * custom keys are written.
     */
    private Context context;

    /**
     * CrashlyticsTree constructor
     */
    public CrashlyticsTree(Context context) {
        crashlytics = FirebaseCrashlytics.getInstance();
        this.context = context;
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        // Priority and tag are ignored, so every level, verbose and debug included, reaches the
        // Crashlytics log.
        crashlytics.log(message);
        if (t != null) {
            DeviceInfo deviceInfo = new DeviceInfoBuilder().build(context);
            // The keys are written before recordException so the recorded event carries the
            // current snapshot values.
            addDeviceInfo(deviceInfo);
            crashlytics.recordException(t);
        }
    }

    private void addDeviceInfo(DeviceInfo deviceInfo) {
        // A null snapshot (null Context) skips every key, but the exception is still recorded by
        // the caller.
        if (deviceInfo != null) {
            crashlytics.setCustomKey("Taxonomy_version", deviceInfo.getTaxonomyVersion());
            crashlytics.setCustomKey("Installed_packs", deviceInfo.getInstalledPacks());
            crashlytics.setCustomKey("Content_root", deviceInfo.getContentRootPath());
            crashlytics.setCustomKey("External_storage_mounted", deviceInfo.isExtStorageMounted());
            // If DeviceInfoBuilder threw partway, the fields it had not reached keep Java
            // defaults, so this key can show 0 and the mounted flag can show false.
            crashlytics.setCustomKey("Free_bytes_in_content_root", deviceInfo.getFreeBytesContentRoot());
            crashlytics.setCustomKey("Common_name_locale", deviceInfo.getCommonNameLocale());
            crashlytics.setCustomKey("Device_locale", deviceInfo.getDeviceLocale());
            // This will print whether or not the permissions have been granted
            crashlytics.setCustomKey("READ_EXTERNAL_STORAGE", Boolean.toString(ContextCompat.checkSelfPermission(deviceInfo.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED));
            crashlytics.setCustomKey("WRITE_EXTERNAL_STORAGE", Boolean.toString(ContextCompat.checkSelfPermission(deviceInfo.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED));
            crashlytics.setCustomKey("ACCESS_COARSE_LOCATION", Boolean.toString(ContextCompat.checkSelfPermission(deviceInfo.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PermissionChecker.PERMISSION_GRANTED));
            crashlytics.setCustomKey("ACCESS_FINE_LOCATION", Boolean.toString(ContextCompat.checkSelfPermission(deviceInfo.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PermissionChecker.PERMISSION_GRANTED));
            crashlytics.setCustomKey("CAMERA", Boolean.toString(ContextCompat.checkSelfPermission(deviceInfo.getContext(), Manifest.permission.CAMERA) == PermissionChecker.PERMISSION_GRANTED));
            crashlytics.setCustomKey("READ_CONTACTS", Boolean.toString(ContextCompat.checkSelfPermission(deviceInfo.getContext(), Manifest.permission.READ_CONTACTS) == PermissionChecker.PERMISSION_GRANTED));
        }
    }
}
