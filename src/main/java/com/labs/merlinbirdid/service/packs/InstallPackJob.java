/*
 * Installs one downloaded pack and reports the result through notifications, a status broadcast
 * and removal of its download. doInstall shows an indeterminate installing notice via the service
 * notifier, runs the pack installer, then branches. On RESULT_OK it records the install, shows
 * success through the pack notifier and broadcasts INSTALL_RESULT_OK. Otherwise it shows a general
 * error and broadcasts INSTALL_RESULT_FAIL. Both branches finish by removing the download by
 * mDownloadId.
 */
package com.labs.merlinbirdid.service.packs;

import android.content.Context;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.download.FetchDownloadManager;
import com.labs.merlinbirdid.packs.Pack;
import com.labs.merlinbirdid.util.AppTracking;

/**
 * Install pack job.
 */

class InstallPackJob extends BasePackJob {

    private final String TAG = "InstallPackJob";

    InstallPackJob(Context context, Pack pack, int downloadId, ServiceNotifier serviceNotifier, PackNotifier packNotifier) {
        super(pack, context, downloadId, serviceNotifier, packNotifier);
    }

    /**
     * Install pack.
     */
    void doInstall() {
        // Posted first so an indeterminate bar is visible for as long as the install call takes.
        notifyInstalling();
        final PackInstaller packInstaller = PackInstaller.getInstance();
        // Any result other than RESULT_OK counts as failure.
        if (packInstaller.install(mPack) == PackInstaller.RESULT_OK) {
            updateGroups();
        } else {
            notifyErrorGeneral();
            publishStatus(mPack, Constants.INSTALL_RESULT_FAIL, Constants.ACTION_INSTALL, mDownloadId);
            // Removed on failure as well as on success, so every run ends with the download gone
            // from FetchDownloadManager.
            removeDownload();
        }
    }

    /**
     * Notify- installing
     */
    private void notifyInstalling() {
        // The in-progress status goes through the service notifier, while results go through the
        // pack notifier.
        NotificationDto dto = createNotificationDto(mPack.getName(), getString(R.string.bird_packages_button_installing), NotificationDto.Type.INDETERMINATE);
        mServiceNotifier.notify(dto);
    }

    /**
     * Notify - general error
     */
    private void notifyErrorGeneral() {
        // NORMAL adds no progress bar, so the error is shown as plain text.
        NotificationDto dto = createNotificationDto(mPack.getName(), getString(R.string.bird_packages_button_error), NotificationDto.Type.NORMAL);
        mPackNotifier.notify(dto);
    }

    /**
     * Notify - installation error
     */
    private void notifyErrorInstallation() {
        NotificationDto dto = createNotificationDto(mPack.getName(), getString(R.string.bird_packages_installation_failed), NotificationDto.Type.NORMAL);
        mPackNotifier.notify(dto);
    }

    /**
     * Notify - rolling back
     */
    private void notifyRollingBack() {
        NotificationDto dto = createNotificationDto(mPack.getName(), getString(R.string.bird_packages_group_update_failed), NotificationDto.Type.INDETERMINATE);
        mServiceNotifier.notify(dto);
    }

    /**
     * Notify - updating groups.
     */
    private void notifyUpdatingGroups() {
        NotificationDto dto = createNotificationDto(mPack.getName(), getString(R.string.bird_packages_notification_updating_groups), NotificationDto.Type.INDETERMINATE);
        mServiceNotifier.notify(dto);
    }

    /**
     * Update groups; the group update is treated as successful.
     */
    private void updateGroups() {
        // Goes straight to success handling; no separate group update step runs here.
        handleGroupUpdateSuccess();
    }

    /**
     * Handle success. Track, notify, publish status and remove download.
     */
    private void handleGroupUpdateSuccess() {
        AppTracking.onPackInstalled(mPack);
        notifyInstallSuccess();
        // Listeners receive INSTALL_RESULT_OK with ACTION_INSTALL and the download id, so they can
        // match the result to their download.
        publishStatus(mPack, Constants.INSTALL_RESULT_OK, Constants.ACTION_INSTALL, mDownloadId);
        removeDownload();
    }

    /**
     * Handle group update failure.
     */
    private void handleGroupUpdateFail() {
        AppTracking.onPackInstallFailed(mPack, "Group update failed", null);
        notifyRollingBack();
        PackInstaller.getInstance().uninstall(mPack);
        removeDownload();
        publishStatus(mPack, Constants.INSTALL_RESULT_FAIL, Constants.ACTION_INSTALL, mDownloadId);
        notifyErrorInstallation();
    }

    /**
     * Remove download
     */
    private void removeDownload() {
        FetchDownloadManager.INSTANCE.remove(mDownloadId);
    }

    /**
     * Notify success
     */
    private void notifyInstallSuccess() {
        mPackNotifier.notifyInstallSuccess(mPack);
    }
}
