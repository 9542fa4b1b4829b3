/*
 * Reacts to a finished download by sending the file named in the "file" extra, with its
 * "downloadId", to an installer. Sound ID downloads become a one-off WorkManager job, photo ID
 * models go to a foreground install service, and any other file goes to the pack installer as
 * unique work.
 */
package com.labs.merlinbirdid.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.labs.merlinbirdid.photoid.model.PhotoIdModelManager;
import com.labs.merlinbirdid.service.photoid.PhotoIdModelInstallService;
import com.labs.merlinbirdid.util.FileUtil;

import edu.nornedor.birds.merlin.packs.work.InstallPackWorker;
import edu.nornedor.birds.merlin.soundid.beta.BetaSoundIdInstallWorker;

import timber.log.Timber;

public class CompletedDownloadsReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    // A missing downloadId extra is read as -1 and passed on to the installer unchanged.
    int downloadId = intent.getIntExtra("downloadId", -1);
    String destFile = intent.getStringExtra("file");
    Timber.d("onReceive() downloadId = %s, destFile = %s", downloadId, destFile);
    boolean betaSoundId = isBetaSoundIdDownload(destFile);

    // The sound ID check runs before the photo ID check, so a file matching both goes to the sound
    // ID worker.
    if (betaSoundId) {
      onSoundIdModelDownloadSuccess(destFile, downloadId, context.getApplicationContext());
    } else if (PhotoIdModelManager.isPhotoIdModel(destFile)) {
      // the old photo ID's model: its install service unzips it
      ContextCompat.startForegroundService(context, new Intent(context, PhotoIdModelInstallService.class)
          .putExtra("downloadId", downloadId).putExtra("filename", destFile));
    } else {
      handlePackDownload(destFile, downloadId, context);
    }
  }

  private void handlePackDownload(String destFile, int downloadId, Context context) {
    Timber.d("handlePackDownload(): %s", destFile);
    onPackDownloadSuccess(destFile, downloadId, context);
  }

  /**
   * All pack installs share the unique name "InstallPack" with APPEND, so each new one is chained
   * after any pending pack install rather than replacing it. WorkManager also fails appended work
   * when earlier work in that chain fails.
   */
  private void onPackDownloadSuccess(String filename, int downloadId, Context context) {
    Timber.v("onPackDownloadSuccess(): filename = %s", filename);

    // Channel install pack task to unique work queue
    OneTimeWorkRequest workRequest =
        InstallPackWorker.getWorkRequest(filename, downloadId);

    // Enqueue work - appending to existing queue - picked up by the WorkManager
    WorkManager.getInstance(context)
        .enqueueUniqueWork("InstallPack", ExistingWorkPolicy.APPEND, workRequest);
  }

  /**
   * Enqueued as plain work, so sound ID installs are not serialized with each other or with pack
   * installs.
   */
  private void onSoundIdModelDownloadSuccess(
      String filename, int downloadId, Context context) {
    Timber.d("onSoundIdModelDownloadSuccess(): filename = %s", filename);

    // Channel install SoundId model task to work queue
    OneTimeWorkRequest workRequest =
        BetaSoundIdInstallWorker.getWorkRequest(filename, downloadId);

    // Enqueue work to install SoundId model
    WorkManager.getInstance(context).enqueue(workRequest);
  }

  private boolean isBetaSoundIdDownload(String filename) {
    return FileUtil.isSoundIdDownload(filename);
  }
}
