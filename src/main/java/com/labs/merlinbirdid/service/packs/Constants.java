/*
 * Holds the shared keys and codes of the pack install flow: the finish broadcast action and its
 * extras, shared-preference keys, and the status and action values that BroadcastUtil sends.
 */
package com.labs.merlinbirdid.service.packs;

public class Constants {
    public static final String BROADCAST_ACTION_FINISH = "com.labs.merlinbirdid.service.PackInstallIntentService.BROADCAST_ACTION_FINISH";
    public static final String EXTRA_PKGID = "com.labs.merlinbirdid.service.PackInstallIntentService.EXTRA_PKGID";
    public static final String EXTRA_INSTALL_STATUS = "com.labs.merlinbirdid.service.PackInstallIntentService.EXTRA_INSTALL_STATUS";
    public static final String EXTRA_PACK = "pack.v2";
    public static final String EXTRA_ZIP_FILENAME = "filename";
    public static final String EXTRA_DOWNLOAD_ID = "downloadId";
    public static final String EXTRA_ACTION = "action";

    public static final String PREF_KEY_TAXONOMY_UPDATE = "taxon_update_in_progress";
    /**
     * Only a prefix: PackInstallStateManager counts any preference key that starts with it as an
     * install in progress.
     */
    public static final String PREF_KEY_INSTALLING_PREFIX = "package_installing_";
    /**
     * Joined with a numeric download id, so 42 gives "packages_download_42", the key
     * clearDownloadId removes.
     */
    public static final String PREF_KEY_DOWNLOAD_ID_PREFIX = "packages_download_";

    public static final String PREF_KEY_MANIFEST_JSON_V2 = "packs.v2";
    public static final String PREF_KEY_MANIFEST_JSON_CACHE_DATE_V2 = "packs_cache_datetime.v2";
    public static final String PREF_KEY_MANIFEST_TAB_PREFERENCE = "packs.tab.preference";

    /**
     * Status values sent in EXTRA_INSTALL_STATUS; they match PackInstaller's RESULT_OK and
     * RESULT_FAIL numbers.
     */
    public static final int INSTALL_RESULT_OK = 0;
    public static final int INSTALL_RESULT_FAIL = -1;


    /**
     * Values sent in EXTRA_ACTION so receivers can tell which operation finished.
     */
    public static final int ACTION_INSTALL = 1;
    public static final int ACTION_UNINSTALL = 2;
}
