/*
 * Mutable snapshot of device and content-storage state. DeviceInfoBuilder fills it through the
 * setters, and CrashlyticsTree reads it back as Crashlytics keys and uses its Context for
 * permission checks. Only the Context is required at construction. Every other field keeps its
 * Java default (null strings, false, 0) until a setter runs.
 */
package com.labs.merlinbirdid.util.log;

import android.content.Context;

/**
 * Class to store device information
 *
 */
public class DeviceInfo {


    private String taxonomyVersion;
    private String installedPacks;
    private String contentRootPath;
    /**
     * Stays false unless setExtStorageMounted is called.
     */
    private boolean extStorageMounted;
    /**
     * Free space in the content root, in bytes; stays 0 when unset.
     */
    private long freeBytesContentRoot;
    private String commonNameLocale;
    private String deviceLocale;
    /**
     * Only the constructor rejects null; setContext stores whatever it is given, and
     * CrashlyticsTree passes this value to checkSelfPermission.
     */
    private Context context;

    public DeviceInfo(Context ctx) {
        // Fails fast with IllegalArgumentException; DeviceInfoBuilder checks for null first, so it
        // returns null instead of reaching this throw.
        if (ctx == null) throw new IllegalArgumentException("Context cannot be null");

        context = ctx;
    }

    public String getCommonNameLocale() {
        return commonNameLocale;
    }

    public void setCommonNameLocale(String commonNameLocale) {
        this.commonNameLocale = commonNameLocale;
    }

    public String getContentRootPath() {
        return contentRootPath;
    }

    public void setContentRootPath(String contentRootPath) {
        this.contentRootPath = contentRootPath;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getDeviceLocale() {
        return deviceLocale;
    }

    public void setDeviceLocale(String deviceLocale) {
        this.deviceLocale = deviceLocale;
    }

    public boolean isExtStorageMounted() {
        return extStorageMounted;
    }

    public void setExtStorageMounted(boolean extStorageMounted) {
        this.extStorageMounted = extStorageMounted;
    }

    public long getFreeBytesContentRoot() {
        return freeBytesContentRoot;
    }

    public void setFreeBytesContentRoot(long freeBytesContentRoot) {
        this.freeBytesContentRoot = freeBytesContentRoot;
    }

    public String getInstalledPacks() {
        return installedPacks;
    }

    public void setInstalledPacks(String installedPacks) {
        this.installedPacks = installedPacks;
    }

    public String getTaxonomyVersion() {
        return taxonomyVersion;
    }

    public void setTaxonomyVersion(String taxonomyVersion) {
        this.taxonomyVersion = taxonomyVersion;
    }
}
