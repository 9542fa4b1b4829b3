/*
 * Reports the outcome of a pack install or uninstall as a local, in-process broadcast with action
 * BROADCAST_ACTION_FINISH, carrying the status, action and download id.
 */
package com.labs.merlinbirdid.service.packs;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.labs.merlinbirdid.packs.Pack;

import timber.log.Timber;

public class BroadcastUtil {
    public static void publishStatus(Context context, Pack pkg, int status, int action, int downloadId) {
        Timber.d("publishStatus status = %d, action = %d", status, action);
        Intent intent = new Intent(Constants.BROADCAST_ACTION_FINISH)
                .putExtra(Constants.EXTRA_INSTALL_STATUS, status)
                .putExtra(Constants.EXTRA_DOWNLOAD_ID, downloadId)
                .putExtra(Constants.EXTRA_ACTION, action);

        // A null pack still broadcasts, just without EXTRA_PKGID, so receivers must handle that
        // extra being absent.
        if (pkg != null) {
            intent.putExtra(Constants.EXTRA_PKGID, pkg.getId());
        }

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

    }
}
