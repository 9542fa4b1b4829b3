/*
 * Uninstalls one pack and reports it in a fixed order: an uninstalling notice on the service
 * status line, removal through PackInstaller, an INSTALL_RESULT_OK broadcast, a success notice for
 * the pack, then a tracking event.
 */
package com.labs.merlinbirdid.service.packs;

import android.content.Context;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.packs.Pack;
import com.labs.merlinbirdid.util.AppTracking;

import timber.log.Timber;

class UninstallPackJob extends BasePackJob {

    UninstallPackJob(Context context, Pack pack, ServiceNotifier serviceNotifier, PackNotifier packnotifier) {
        // No download is involved, so the download id passed up is -1.
        super(pack, context, -1, serviceNotifier, packnotifier);
    }

    /**
     * Nothing is caught here, so if the uninstall throws, the later steps are skipped and the
     * catch in PackInstallService reports the failure.
     */
    public void doUninstall() {

        Timber.d("doUninstall(): start");

        notifyUninstalling();

        PackInstaller.getInstance().uninstall(mPack);
        publishStatus(mPack, Constants.INSTALL_RESULT_OK, Constants.ACTION_UNINSTALL, mDownloadId);

        notifyUninstalled();
        AppTracking.onPackUninstalled(mPack);

        Timber.d("doUninstall(): finish");
    }

    private void notifyUninstalling() {
        NotificationDto dto = createNotificationDto(mPack.getName(), getString(R.string.bird_packages_button_uninstalling), NotificationDto.Type.INDETERMINATE);
        mServiceNotifier.notify(dto);
    }

    private void notifyUninstalled() {
        NotificationDto dto = createNotificationDto(mPack.getName(), getString(R.string.bird_packages_uninstall_success), NotificationDto.Type.NORMAL);
        mPackNotifier.notify(dto);
    }
}
