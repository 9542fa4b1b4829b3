/*
 * Callbacks that report download progress and the result of an install, plus the start, success or
 * cancellation of an uninstall.
 */
package com.labs.merlinbirdid.packs;

public interface PackInstallListener {
    void onInstallSuccess();
    void onInstallFail();
    void onOngoingDownload(int progress);
    void onUninstallSuccess();
    void onUninstallStart();
    void onUninstallCancel();
}
