/*
 * Runs pack install and uninstall requests delivered as start intents, one at a time on a single
 * background thread. onStartCommand resolves the pack, posts a pending notice and queues the work.
 * handleOnStartCommand then promotes the service to the foreground and waits out any taxonomy
 * update. Installs are checked for MD5 and disk space before going to InstallPackJob, and
 * uninstalls go to UninstallPackJob. Results reach listeners through BroadcastUtil, and progress
 * reaches the user through the two notifier singletons. The intent queue decides when the service
 * stops, and the intent history lets onDestroy clear install state left by intents that never
 * finished cleaning up.
 */
package com.labs.merlinbirdid.service.packs;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.app.packs.v2.repository.PackRepository;
import com.labs.merlinbirdid.download.FetchDownloadManager;
import com.labs.merlinbirdid.packs.Pack;
import com.labs.merlinbirdid.packs.PackBuilder;
import com.labs.merlinbirdid.persistence.room.model.PackModel;
import com.labs.merlinbirdid.util.AppTracking;
import com.labs.merlinbirdid.util.FileUtil;
import com.labs.merlinbirdid.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;

import timber.log.Timber;

public class PackInstallService extends Service {

    private static final String TAG = "merlin:PackInstallService";

    /**
     * Partial wake lock held from onCreate until onDestroy, so the CPU keeps running while packs
     * are checked and installed with the screen off.
     */
    private PowerManager.WakeLock mWakeLock;

    /**
     * Intents accepted but not yet finished; the service stops only once this list is empty. It is
     * synchronized because onStartCommand adds on the main thread while the executor thread
     * removes.
     */
    private List<Intent> mIntentQueue = Collections.synchronizedList(new LinkedList<>());
    /**
     * Intents whose stored install state has not been cleared yet. An entry is removed only after
     * clearPackInstallState succeeds, so whatever remains is cleared again in cleanUpState.
     */
    private List<Intent> mIntentHistory = Collections.synchronizedList(new ArrayList<>());

    /**
     * Static, so it outlives a single service instance: every request runs on this one thread in
     * submit order. A taxonomy wait or a long install therefore delays all later requests.
     */
    private static final ExecutorService mMainExecutor = Executors.newSingleThreadExecutor();

    private ServiceNotifier mServiceNotifier;
    private PackNotifier mPackNotifier;
    private PackRepository mPackRepository;
    /**
     * Null until the first task runs, so startForeground is called once per service instance.
     */
    private Notification mSvcNotification;

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        Timber.d("onStartCommand()");

        final Pack pack;
        final int action;
        final int downloadId;

        // A null intent queues nothing, so no task runs for it.
        if (intent != null) {

            // Both lists get the intent before the task is submitted, so the queue is already
            // non-empty when an earlier task finishes and checks it.
            mIntentHistory.add(intent);
            mIntentQueue.add(intent);

            downloadId = getDownloadId(intent);
            Timber.d("handleOnStartCommand(): downloadId = %s", downloadId);

            action = getAction(intent);
            Timber.d("handleOnStartCommand(): action = %s", action);

            // action 1 = install, anything else is resolved as an uninstall
            if (action == Constants.ACTION_INSTALL) {
                pack = getPackageDefinition(intent);
            } else {
                pack = getPackDefinitionForUninstall(intent);
            }
            Timber.d("handleOnStartCommand(): pack = %s", pack);

            // Shown at once on the main thread, so the user sees the request even while earlier
            // tasks hold the executor; handleOnStartCommand dismisses it when this task starts.
            notifyWaitingToProcess(pack, action);

            mMainExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    handleOnStartCommand(intent, downloadId, pack, action);
                }
            });
        }
        // Not sticky: if the process is killed, the system does not restart the service to
        // redeliver queued intents.
        return START_NOT_STICKY;
    }

    /**
     * Runs on the executor thread. Any exception from the install or uninstall path is caught
     * here, shown as a general error and broadcast as INSTALL_RESULT_FAIL with the given action
     * and download id. Because of that catch, one failed request does not keep later queued
     * intents from running.
     */
    private void handleOnStartCommand(final Intent intent, final int downloadId, final Pack pack, final int action) {

        if (mSvcNotification == null) {
            Timber.d("handleOnStartCommand(): execute as foreground service");
            mSvcNotification = mServiceNotifier.getServiceNotification();
            startForeground(ServiceNotifier.FOREGROUND_SERVICE_NOTIFICATION_ID, mSvcNotification);
        }

        if (pack != null) {

            dismissWaitingToProcess(pack);

            // Blocks this thread, and so every later queued request, until no taxonomy update is
            // in progress.
            waitTaxonomyUpdate(pack);

            try {
                switch (action) {
                    case Constants.ACTION_INSTALL:
                        handleActionInstall(pack, intent);
                        break;
                    case Constants.ACTION_UNINSTALL:
                        handleActionUninstall(pack);
                        break;
                    // An action that is neither install nor uninstall still had its pack looked up
                    // as an uninstall in onStartCommand, and ends here with a general error
                    // notice.
                    default:
                        Timber.w("handleOnStartCommand(): unknown action = %d", action);
                        notifyErrorGeneral(pack);
                        break;
                }
            } catch (Exception e) {
                Timber.e(e, "handleOnStartCommand(): error in service execution - %s", e.getMessage());
                notifyErrorGeneral(pack);
                BroadcastUtil.publishStatus(this, pack, Constants.INSTALL_RESULT_FAIL, action, downloadId);
            }
        }


        // Removed from the queue even when pack is null or the action failed, so the stop check
        // below counts only pending work.
        mIntentQueue.remove(intent);
        try {
            // History is trimmed only after the stored state is cleared; if clearing throws, the
            // intent stays in mIntentHistory for cleanUpState to retry.
            mPackRepository.clearPackInstallState(pack.getId(), downloadId);
            mIntentHistory.remove(intent);
        } catch (Exception e) {
            Timber.e(e, "handleOnStartCommand(): error clearing prefs - %s", e.getMessage());
        }

        if(mIntentQueue.isEmpty()) {
            Timber.d("handleOnStartCommand(): stopping service");
            // Passing false keeps the last notification on screen after leaving the foreground;
            // stopSelf then ends the service, which leads to onDestroy.
            stopForeground(false);
            stopSelf();
        }
        else {
            Timber.d("handleOnStartCommand(): mIntentQueue.size() = %d", mIntentQueue.size());
            Timber.d("handleOnStartCommand(): there are pending tasks - cannot stop service now");
        }
    }

    /**
     * Polls the shared flag every 500 ms and refreshes the waiting notice on each pass. An
     * interrupt is logged and polling goes on, so only the flag clearing ends the wait.
     */
    private void waitTaxonomyUpdate(Pack pack) {
        boolean taxonomyIsBeingUpdated = PackInstallStateManager.getInstance().isTaxonomyBeingUpdated();
        while(taxonomyIsBeingUpdated) {
            notifyWaitingTaxonomyUpdate(pack);
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                Timber.e("handleOnStartCommand(): %s", e.getMessage());
            }

            taxonomyIsBeingUpdated = PackInstallStateManager.getInstance().isTaxonomyBeingUpdated();
        }
    }

    private void deleteDownloadedFile(int downloadId) {
        FetchDownloadManager.INSTANCE.delete(downloadId);
    }

    /**
     * Marks the pack as installing and points it at the downloaded zip named in the intent extras,
     * then runs two gates: the MD5 check and the free-space check. Failing either gate shows an
     * error notice, broadcasts INSTALL_RESULT_FAIL, deletes the download and tracks the reason.
     * Passing both hands the work to InstallPackJob.
     */
    private void handleActionInstall(Pack pkg, Intent intent) {
        mPackRepository.setPackInstalling(pkg.getId());

        String zipfile = intent.getStringExtra("filename");
        Timber.d("handleActionInstall(): zipfile = %s", zipfile);
        pkg.setZipFilePath(zipfile);

        final int downloadId = intent.getIntExtra("downloadId", -1);

        notifyCheckingFileIntegrity(pkg);

        if (!isValidMd5(pkg)) {
            notifyFileIntegrityError(pkg);
            BroadcastUtil.publishStatus(this, pkg, Constants.INSTALL_RESULT_FAIL, Constants.ACTION_INSTALL, downloadId);
            deleteDownloadedFile(downloadId);
            AppTracking.onPackInstallFailed(pkg, "Invalid MD5", null);
            return;
        }

        notifyCheckingDiskSpace(pkg);

        if (FileUtil.hasEnoughSpaceForPackageExtraction(pkg)) {
            new InstallPackJob(this, pkg, downloadId, mServiceNotifier, mPackNotifier).doInstall();
        } else {
            notifyDiskSpaceError(pkg);
            BroadcastUtil.publishStatus(this, pkg, Constants.INSTALL_RESULT_FAIL, Constants.ACTION_INSTALL, downloadId);
            deleteDownloadedFile(downloadId);
            AppTracking.onPackInstallFailed(pkg, "Insufficient disk space", null);
        }
    }

    /**
     * Only install and uninstall get a pending notice; any other action returns without posting
     * one. dismissWaitingToProcess later cancels it through PackNotifier by pack.
     */
    private void notifyWaitingToProcess(Pack pack, int action) {
        if (pack != null) {
            String msg;
            switch (action) {
                case Constants.ACTION_INSTALL:
                    msg = getString(R.string.bird_packages_notification_install_pending);
                    break;
                case Constants.ACTION_UNINSTALL:
                    msg = getString(R.string.bird_packages_notification_uninstall_pending);
                    break;
                default:
                    return;
            }
            NotificationDto dto = createNotificationDto(pack, msg, NotificationDto.Type.INDETERMINATE);
            mPackNotifier.notify(dto);
        }
    }

    private void dismissWaitingToProcess(Pack pack) {
        mPackNotifier.dismiss(pack);
    }

    /**
     * Waiting and checking notices go through ServiceNotifier, whose getNotificationId returns the
     * foreground id for every dto.
     */
    private void notifyWaitingTaxonomyUpdate(Pack pack) {
        NotificationDto dto = createNotificationDto(pack, getString(R.string.bird_packages_notification_waiting_taxonomy_update), NotificationDto.Type.INDETERMINATE);
        mServiceNotifier.notify(dto);
    }

    private void notifyCheckingDiskSpace(Pack pkg) {
        NotificationDto dto = createNotificationDto(pkg, getString(R.string.bird_packages_notification_checking_disk_space), NotificationDto.Type.INDETERMINATE);
        mServiceNotifier.notify(dto);
    }

    private void notifyCheckingFileIntegrity(Pack pkg) {
        NotificationDto dto = createNotificationDto(pkg, getString(R.string.bird_packages_notification_checking_file_integrity), NotificationDto.Type.INDETERMINATE);
        mServiceNotifier.notify(dto);
    }

    private void notifyFileIntegrityError(Pack pkg) {
        NotificationDto dto = createNotificationDto(pkg, getString(R.string.bird_packages_md5_error), NotificationDto.Type.NORMAL);
        mPackNotifier.notify(dto);
    }

    private void notifyDiskSpaceError(Pack pkg) {
        NotificationDto dto = createNotificationDto(pkg, getString(R.string.bird_packages_install_error_insufficient_space), NotificationDto.Type.NORMAL);
        mPackNotifier.notify(dto);
    }

    /**
     * Updates are checked against the update MD5 and full installs against the base MD5. An empty
     * or null expected value skips the check and passes. Otherwise the zip is hashed and compared
     * exactly, case included.
     */
    private boolean isValidMd5(Pack pkg) {

        String md5 = pkg.getMd5();

        if (pkg.isUpdate()) {
            md5 = pkg.getUpdateMd5();
        }

        if (TextUtils.isEmpty(md5)) {
            return true;
        }

        Timber.d("isValidMd5() file = %s", pkg.getZipFilePath());
        Timber.d("isValidMd5() expected md5 = %s", md5);

        Timber.d("handleActionInstall(): pkg.getZipFilePath() = %s", pkg.getZipFilePath());
        File zipFile = new File(pkg.getZipFilePath());
        String md5Calculated = FileUtils.calculateMD5(zipFile);

        Timber.d("isValidMd5() calculated md5 = %s", md5Calculated);

        return TextUtils.equals(md5, md5Calculated);
    }

    private void handleActionUninstall(Pack pkg) {
        Timber.d("handleActionUninstall()");

        new UninstallPackJob(this, pkg, mServiceNotifier, mPackNotifier).doUninstall();
    }

    private void notifyErrorGeneral(Pack pack) {
        NotificationDto dto = createNotificationDto(pack, getString(R.string.bird_packages_button_error), NotificationDto.Type.NORMAL);
        mPackNotifier.notify(dto);
    }

    /**
     * The title is the pack name, so pack must not be null; each caller here passes a pack it has
     * already checked to be non-null.
     */
    private NotificationDto createNotificationDto(Pack pack, String text, NotificationDto.Type type) {
        NotificationDto dto = new NotificationDto();
        dto.title = pack.getName();
        dto.pack = pack;
        dto.type = type;
        dto.text = text;
        return dto;
    }

    @Override
    public void onCreate() {
        Timber.d("onCreate()");

        super.onCreate();
        mPackNotifier = PackNotifier.getInstance();
        mServiceNotifier = ServiceNotifier.getInstance();

        mPackRepository = new PackRepository(getApplication());

        // Acquired without a timeout and released only in onDestroy.
        acquireWakeLock();
    }

    private void acquireWakeLock() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
        mWakeLock.acquire();
    }

    private void releaseWakeLock() {
        if (mWakeLock != null) {
            mWakeLock.release();
        }
    }

    @Override
    public void onDestroy() {
        Timber.d("onDestroy()");
        // State is cleared before the wake lock is released, and the repository's cleanUpResources
        // runs last inside cleanUpState.
        cleanUpState();
        releaseWakeLock();
        super.onDestroy();
    }

    /**
     * Only install intents are revisited: each one's pack is resolved again from its filename and
     * its stored install state is cleared. Uninstall intents, and install intents whose pack no
     * longer resolves, are skipped.
     */
    private void cleanUpState() {

        Timber.d("cleanUpState()");

        for (Intent intent : mIntentHistory) {

            int actionIntent = getAction(intent);

            if (actionIntent == Constants.ACTION_INSTALL) {

                int downloadId = getDownloadId(intent);
                Pack pack = getPackageDefinition(intent);

                if (pack != null) {
                    mPackRepository.clearPackInstallState(pack.getId(), downloadId);
                }
            }
        }

        mPackRepository.cleanUpResources();
    }

    /**
     * Gives -1 when the extra is absent.
     */
    private int getDownloadId(Intent intent) {
        return intent.getIntExtra("downloadId", -1);
    }

    private int getAction(Intent intent) {
        // Gives 0 when the extra is absent.
        return intent.getIntExtra("action", 0);
    }

    private Pack getPackageDefinition(Intent intent) {

        Timber.d("getPackageDefinition()");

        Pack pkg = getPackDefinitionFromFilename(intent);
        Timber.d("getPackageDefinition(): pkg = %s", pkg);
        return pkg;
    }

    /**
     * Resolves an install's pack by matching the id taken from the download filename against the
     * packs manifest held in PackInstallStateManager. The result is null for a Photo ID download,
     * a manifest parse error or no matching id. The first matching pack gets the filename as its
     * zip path.
     */
    private Pack getPackDefinitionFromFilename(Intent intent) {
        String filename = getDownloadedFileName(intent);

        Timber.d("getPackDefinitionFromFilename(): filename = %s", filename);

        if (FileUtil.isPhotoIdDownload(filename)) {
            Timber.w("getPackDefinitionFromFilename(): photo id download is not expected here");
            return null;
        }

        Pack pack = null;

        String packId = getPackIdFromFilename(filename);

        Timber.d("getPackDefinitionFromFilename(): packId = %s", packId);

        String json = PackInstallStateManager.getInstance().getPacksManifest();

        try {
            List<Pack> packs = new PackBuilder().getAvailablePackages(json);
            if (packs != null) {
                for (Pack p : packs) {
                    if (p != null) {
                        if (TextUtils.equals(p.getId(), packId)) {
                            Timber.d("getPackDefinitionFromFilename(): found package = %s", p);
                            p.setZipFilePath(filename);
                            pack = p;
                            break;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            Timber.e(e, "getPackDefinitionFromFilename(): %s", e.getMessage());
        }
        return pack;
    }

    /**
     * Keeps the name part and cuts it at the first dot: a name part of abc.v2.zip gives abc. With
     * no dot, the whole name is returned.
     */
    private String getPackIdFromFilename(String filename) {
        Timber.v("getPackIdFromFilename(): filename = %s", filename);
        filename = FileUtil.getFileNameOnly(filename);
        return StringUtils.substringBefore(filename, ".");

    }

    /**
     * Uninstalls resolve the pack from the stored pack record, using the pack id extra rather than
     * the manifest; the result is null when no record exists.
     */
    private Pack getPackDefinitionForUninstall(Intent intent) {
        PackModel model = mPackRepository.getByPackId(getPackId(intent));
        return model != null ? new PackModelToPackAdapter(mPackRepository).fromPackModel(model) : null;
    }

    private String getPackId(Intent intent) {
        return intent.getStringExtra("com.labs.merlinbirdid.service.PackInstallIntentService.EXTRA_PKGID");
    }

    private String getDownloadedFileName(Intent intent) {
        return intent.getStringExtra("filename");
    }
}
