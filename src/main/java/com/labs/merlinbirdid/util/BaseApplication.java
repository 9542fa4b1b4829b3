/*
 * Sets up process-wide services when the application starts and tears them down again in
 * onTerminate. onCreate runs in a fixed order: Firebase, the screen size cache, logging and Koin
 * come first, then analytics, a deep-link receiver, WorkManager, the sound model location and
 * session preferences. Work that only the main app process should do follows: the database
 * migration, the download receiver, cleanup workers and cache clearing. The static context field
 * and the cached size arrays are shared state that the static size helpers read.
 * StartupAnalyticsWorker, enqueued from onCreate, reads model versions and settings through Koin
 * and passes them to AppTracking.
 */
package com.labs.merlinbirdid.util;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDex;
import androidx.work.Configuration;
import androidx.work.OneTimeWorkRequest;
import androidx.work.OutOfQuotaPolicy;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.jakewharton.threetenabp.AndroidThreeTen;
import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.app.shortcuts.AppShortcutsManager;
import com.labs.merlinbirdid.core.data.EbirdInfo;
import com.labs.merlinbirdid.core.util.i18n.LanguageManager;
import com.labs.merlinbirdid.download.CompletedDownloadsReceiver;
import com.labs.merlinbirdid.migration.ContentPackagesSupportMigration;
import com.labs.merlinbirdid.service.LocationServicesAnalyticsWorker;
import com.labs.merlinbirdid.swarovski.MainProcessWifiHelper;
import com.labs.merlinbirdid.swarovski.falke.photolibrary.thumbnails.DeleteFalkeTempThumbnailsWorker;
import com.labs.merlinbirdid.taxonomy.GetInstalledTaxonomyVersionUseCase;
import com.labs.merlinbirdid.util.deeplink.DeepLinkBroadcastReceiver;
import com.labs.merlinbirdid.util.log.CrashlyticsTree;
import com.labs.merlinbirdid.util.processdeath.CleanUpWorker;
import com.ww.roxie.Roxie;

import edu.nornedor.birds.falke.KoinConfigKt;
import edu.nornedor.birds.merlin.explore.work.DeleteInvalidLocationsWorker;
import edu.nornedor.birds.merlin.home.birdoftheday.usecase.UpdateBirdOfTheDayObservationsUseCase;
import edu.nornedor.birds.merlin.packs.work.LogCountInstalledPacksWorker;
import edu.nornedor.birds.merlin.sound.soundid.usecase.GetSoundIdVersionUseCase;
import edu.nornedor.birds.photoid.usecase.GetPhotoIdVersionUseCase;

import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.koin.android.java.KoinAndroidApplication;
import org.koin.android.logger.AndroidLogger;
import org.koin.core.KoinApplication;
import org.koin.core.context.GlobalContext;
import org.koin.core.context.GlobalContextExtKt;
import org.koin.core.logger.Level;
import org.koin.java.KoinJavaComponent;

import timber.log.Timber;

public class BaseApplication extends Application {

    /**
     * Set to this instance at the start of onCreate; getSize reads it, so the static size helpers
     * depend on onCreate having run.
     */
    public static BaseApplication context;

    /**
     * Holds the handler that was installed before setupLogging replaced it, so the wrapper below
     * can pass each uncaught exception on to it.
     */
    private static Thread.UncaughtExceptionHandler mDefaultUncaughtExceptionHandler;

    /**
     * Allows for crashlytics and other tools to work
     */
    private static Thread.UncaughtExceptionHandler mCaughtExceptionHandler =
            new Thread.UncaughtExceptionHandler() {
                // Forwards to the earlier default handler, so the process ends as it would without
                // the wrapper; setupLogging captures that handler before installing this one.
                @Override
                public void uncaughtException(Thread thread, Throwable ex) {
                    // Let the program to exit as usual
                    mDefaultUncaughtExceptionHandler.uncaughtException(thread, ex);
                }
            };

    @Override
    public void onCreate() {
        Timber.d("onCreate()");
        super.onCreate();
        // Set before getSize, which reaches the window service through the static context.
        context = this;

        // Firebase is started before setupLogging plants the Crashlytics tree; requireNonNull
        // throws at once if the options cannot be read from resources.
        FirebaseApp.initializeApp(this, Objects.requireNonNull(FirebaseOptions.fromResource(this)));

        getSize();
        setupLogging();
        // Koin must be started before startProcessObserver and the workers fetch their use cases
        // through KoinJavaComponent.
        initKoin();

        // Computed once and used below to keep the migration, the download receiver, cleanup work
        // and cache clearing out of secondary processes.
        boolean isInMainAppProcess = ProcessHelper.INSTANCE.isMainAppProcess();

        AppTracking.init(this);

        IntentFilter filter = new IntentFilter("com.labs.merlinbirdid.util.deeplink.ACTION");
        // Kept in a field so onTerminate can unregister it from the same LocalBroadcastManager.
        deepLinkReceiver = new DeepLinkBroadcastReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(deepLinkReceiver, filter);

        // WorkManager is initialized explicitly with a default configuration, so every enqueue
        // later in onCreate has to come after this call.
        initWorkManager();

        AppShortcutsManager.getInstance().disableOldShortcuts();

        initSoundModelLocation();
        clearOutSessionSharedPreferences();

        // The merlin.db files are removed only in the main process, and only when the content
        // package migration reports that it is needed.
        if (isInMainAppProcess && new ContentPackagesSupportMigration().shouldMigrate()) {
            deleteMerlinDb();
        }

        MerlinImageLoader.init();

        createNotificationChannels();

        if (isInMainAppProcess) {
            registerDownloadReceiver();
            deleteFalkeTempThumbnails();
            deleteInvalidLocations();

            MainProcessWifiHelper wifiInstance = MainProcessWifiHelper.INSTANCE;
            wifiInstance.onMainProcessOnCreate(this);

            startCleanUpWork();

            // Clear out cache dir in mainAppProcess
            try {
                // Empties the cache directory on each main-process start; an IOException is logged
                // as a warning and startup goes on.
                org.apache.commons.io.FileUtils.cleanDirectory(context.getCacheDir());
            } catch (IOException e) {
                Timber.w(e);
            }

        }

        // RxJava errors that reach no subscriber are logged here instead of going to the uncaught
        // exception handler and ending the process.
        RxJavaPlugins.setErrorHandler(e -> Timber.e(e));

        // Initialize ThreeTenABP
        AndroidThreeTen.init(this);

        // This and logLocationServicesInfo enqueue their workers in every process, not only the
        // main one.
        logAnalyticsInfo();

        logLocationServicesInfo();

        // Starts to observe based on lifecycle
        startProcessObserver();

    }

    /** The observer this Application added to the process lifecycle, which outlives it where the process is emulated. */
    private ProcessObserver processObserver;

    /** Receivers this Application registered with the process-wide LocalBroadcastManager. */
    private DeepLinkBroadcastReceiver deepLinkReceiver;
    private CompletedDownloadsReceiver completedDownloadsReceiver;

    /**
     * Called only where the process is emulated (never on a device), before the next Application
     * of the same process starts: Koin, Firebase, WorkManager and the log trees are process-wide,
     * so what onCreate started is let go here.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        // Each field is null-checked because registerDownloadReceiver runs only in the main
        // process, so completedDownloadsReceiver may never have been set.
        if (deepLinkReceiver != null) broadcastManager.unregisterReceiver(deepLinkReceiver);
        if (completedDownloadsReceiver != null) broadcastManager.unregisterReceiver(completedDownloadsReceiver);
        if (processObserver != null) ProcessLifecycleOwner.get().getLifecycle().removeObserver(processObserver);
        GlobalContextExtKt.stopKoin();
        FirebaseApp.getInstance().delete();
        // setDelegate(null) alone would hand the next Application this one's WorkManager and database.
        androidx.work.impl.WorkManagerImpl.getInstance(this).closeDatabase();
        androidx.work.impl.WorkManagerImpl.setDelegate(null);
        try {
            // Clears the private static default instance by reflection so the next
            // WorkManager.initialize does not find one already set; if the field cannot be
            // reached, the failure is only logged.
            java.lang.reflect.Field instance = androidx.work.impl.WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            Timber.w(e);
        }
        // Removes the Crashlytics tree so the next Application does not plant a second one next to
        // it.
        Timber.uprootAll();
    }

    /**
     * Enqueues the startup analytics worker and the installed-pack count worker as two separate
     * one-time requests.
     */
    private void logAnalyticsInfo() {
        Timber.v("logAnalyticsInfo()");
        WorkRequest request = new OneTimeWorkRequest.Builder(StartupAnalyticsWorker.class).build();
        WorkManager.getInstance(this).enqueue(request);

        OneTimeWorkRequest workRequest = LogCountInstalledPacksWorker.getWorkRequest();
        WorkManager.getInstance(this).enqueue(workRequest);
    }

    private void logLocationServicesInfo() {
        Timber.v("logLocationServicesInfo()");

        WorkRequest request = new OneTimeWorkRequest.Builder(LocationServicesAnalyticsWorker.class).build();
        WorkManager.getInstance(this).enqueue(request);

    }

    /**
     * Builds one KoinApplication from all the feature modules, with only ERROR-level Koin logging,
     * and registers it as the global context that KoinJavaComponent.get resolves against.
     */
    private void initKoin() {
        KoinApplication application = KoinAndroidApplication.create(this)
                .logger(new AndroidLogger(Level.ERROR))
                .modules(KoinConfigKt.getFalke(),
                        edu.nornedor.birds.merlin.audio.KoinConfigKt.getAudio(),
                        edu.nornedor.birds.merlin.sound.soundid.KoinConfigKt.getSoundId(),
                        com.labs.merlinbirdid.soundid.KoinConfigKt.getAppSoundId(),
                        edu.nornedor.birds.merlin.audio.conversion.KoinConfigKt.getAudioConversion(),
                        edu.nornedor.birds.photoid.KoinConfigKt.getPhotoId(),
                        com.labs.merlinbirdid.KoinConfigKt.getPhotoIdSupport(),
                        com.labs.merlinbirdid.KoinConfigKt.getApp(),
                        com.labs.merlinbirdid.KoinConfigKt.getClassicId(),
                        com.labs.merlinbirdid.swarovski.KoinConfigKt.getSwarovski(),
                        edu.nornedor.birds.merlin.nuggets.KoinConfigKt.getNuggets(),
                        com.labs.merlinbirdid.KoinConfigKt.getNuggetsSupport(),
                        com.labs.merlinbirdid.ContentPacksKt.getContentPacks(),
                        edu.nornedor.birds.merlin.content.KoinConfigKt.getContentModule(),
                        edu.nornedor.birds.merlin.places.KoinConfigKt.getPlacesModule(),
                        com.labs.merlinbirdid.core.KoinConfigKt.getCoreModule());
        GlobalContextExtKt.startKoin(GlobalContext.INSTANCE, application);

        Timber.i("Initialized Koin");
    }

    private void createNotificationChannels() {
        // Notification channels exist only on Android 8 (API 26) and later, so older versions skip
        // this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Timber.d("createNotificationChannels(): creating Android 8+ notification channel");
            // Falls back to "General" when the resource string is blank.
            CharSequence channelName = StringUtils.defaultIfBlank(getString(R.string.default_notification_channel_name), "General");
            String description = getString(R.string.default_notification_channel_description);
            int importance = NotificationManager.IMPORTANCE_LOW;
            // The channel id is "default" with low importance; creating a channel whose id already
            // exists updates that channel rather than adding another one.
            NotificationChannel channel = new NotificationChannel("default", channelName, importance);
            channel.setDescription(description);

            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    private void initWorkManager() {
        Timber.d("initWorkManager()");
        Configuration config = new Configuration.Builder().build();
        WorkManager.initialize(this, config);
    }

    /**
     * Sets up Timber and Crashlytics
     */
    private void setupLogging() {
        // CrashlyticsTree receives every Timber call from this point on; calls made earlier in
        // onCreate, such as the first Timber.d, had no tree to reach.
        Timber.plant(new CrashlyticsTree(this));

        // Captured before replacement so the wrapper has a handler to forward to.
        mDefaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(mCaughtExceptionHandler);

        // Route Roxie logging through Timber
        Roxie.INSTANCE.enableLogging(s -> Timber.tag("Roxie").d(s));

    }

    /**
     * Cleans up temp thumbnails left behind by Falke sessions.
     */
    private void deleteFalkeTempThumbnails() {
        Timber.v("deleteFalkeTempThumbnails");
        WorkRequest request = new OneTimeWorkRequest.Builder(DeleteFalkeTempThumbnailsWorker.class).build();
        WorkManager.getInstance(this).enqueue(request);
    }

    private void deleteInvalidLocations() {
        Timber.v("deleteInvalidLocations");
        OneTimeWorkRequest request = OneTimeWorkRequest.from(DeleteInvalidLocationsWorker.class);
        WorkManager.getInstance(this).enqueue(request);
    }

    /**
     * Deletes the merlin.db files from the app's databases directory.
     */
    private void deleteMerlinDb() {
        Timber.d("deleteMerlinDb() Deleting merlin.db");
        File ff = context.getFilesDir();
        // The databases directory is a sibling of the files directory, so it is reached through
        // the files directory's parent.
        File parent = ff.getParentFile();
        File databases = new File(parent.getAbsolutePath() + "/databases");
        Timber.d("deleteMerlinDb() Looking at: %s", databases.getAbsolutePath());
        if (databases.exists()) {
            // Matches merlin.db and any file whose name starts with it, such as its journal or WAL
            // companions.
            File[] deleteThese = databases.listFiles((dir, filename) -> filename.startsWith("merlin.db"));
            FileUtils.deleteFiles(deleteThese);
        }
    }

    /**
     * Filled by getSize with index 0 as the width and index 1 as the height, in pixels here and in
     * density-independent units in sizeDp.
     */
    private static float[] sizePx = null;
    private static float[] sizeDp = null;

    /**
     * Get the width and height of device screen size.
     *
     * @return Width and height of the screen.
     */
    public static float[] getDeviceSizePx() {
        Timber.d("getDeviceSizePx()");
        // Computes the size lazily if onCreate has not already done so; that in turn needs the
        // static context to be set.
        if (sizePx == null)
            getSize();

        return sizePx;
    }

    /**
     * Retrieve size of the screen and store it to the parameters as local variables.
     */
    private static void getSize() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        sizePx = new float[2];
        sizeDp = new float[2];
        DisplayMetrics metrics = new DisplayMetrics();
        // Starts from the display metrics, which can leave out the space taken by system
        // decorations.
        display.getMetrics(metrics);
        sizePx[0] = metrics.widthPixels;
        sizePx[1] = metrics.heightPixels;

        // includes window decorations (statusbar bar/menu bar)
        try {
            Point realSize = new Point();
            // getRealSize is looked up by reflection; if the call fails, the metrics values stay
            // in place and the exception is ignored.
            Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
            sizePx[0] = realSize.x;
            sizePx[1] = realSize.y;
        } catch (Exception ignored) {
        }

        // Converts pixels to dp by dividing by densityDpi / 160, so 1080 px at 420 dpi gives 1080
        // / 2.625 = 411.4 dp.
        sizeDp[0] = sizePx[0] / (metrics.densityDpi / 160f);
        sizeDp[1] = sizePx[1] / (metrics.densityDpi / 160f);
    }

    /**
     * Calculates the view pager width and height from the device screen width.
     */
    public static int[] getViewPagerWidthAndHeight() {
        int[] widthAndHeight = new int[2];
        float screenWidth = getDeviceSizePx()[0];
        // The width is 91% of the screen width and the height keeps a 1.334 ratio: 1080 px gives
        // (int)(1080 - 97.2) = 982, then (int)(982 / 1.334) = 736.
        widthAndHeight[0] = (int) (screenWidth - screenWidth * 0.090f); // WIDTH
        widthAndHeight[1] = (int) (widthAndHeight[0] / 1.334); // HEIGHT
        return widthAndHeight;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after the base context is attached, because MultiDex needs that context to load the
        // secondary dex files.
        MultiDex.install(this);
    }

    /**
     * Registered for the life of this Application and unregistered in onTerminate.
     */
    private void registerDownloadReceiver() {
        // Kept in a field so onTerminate can unregister it; LocalBroadcastManager delivers only
        // broadcasts that are sent within this process.
        completedDownloadsReceiver = new CompletedDownloadsReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.labs.merlinbirdid.app.DOWNLOAD_STATUS_COMPLETED");
        LocalBroadcastManager.getInstance(this).registerReceiver(completedDownloadsReceiver, filter);
    }

    private void initSoundModelLocation() {
        // Use whichever sound ID model is newer: the one in external storage or the one bundled in assets
        int storageVersion = SoundModelLocationUtils.checkExternalStorage();
        int assetsVersion = SoundModelLocationUtils.checkAssets(this, "tflite");
        Timber.v("initSoundModelLocation(): storageVersion=%d, assetsVersion=%d", storageVersion, assetsVersion);

        // Storage is chosen only when its version is strictly newer, so a tie (both at version 3,
        // say) selects the bundled assets; the location and the version are always saved together.
        if (storageVersion > assetsVersion) {
            SharedPreferenceHelper.setSoundIdModelLocation(this, "storage");
            SharedPreferenceHelper.setSoundIdModelVersion(this, storageVersion);
        } else {
            SharedPreferenceHelper.setSoundIdModelLocation(this, "assets");
            SharedPreferenceHelper.setSoundIdModelVersion(this, assetsVersion);
        }
    }

    /**
     * Clears out SharedPreference data that only applies to the current session.
     */
    private void clearOutSessionSharedPreferences() {
        // Resets the duration warning flag on each start, so the warning applies per session.
        SharedPreferenceHelper.setSoundIdDurationWarningFlag(this, false);
    }

    private void startCleanUpWork() {
        Timber.v("startCleanUpWork");

        // Cleanup is enqueued only on Android 11 (API 30) and later; it asks for expedited
        // execution but runs as ordinary work once the expedited quota is used up.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(CleanUpWorker.class);
            builder.setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST);
            WorkRequest request = builder.build();
            WorkManager.getInstance(this).enqueue(request);
        }


    }

    private void startProcessObserver() {
        // The use case comes from Koin, so this must run after initKoin, which is why onCreate
        // calls it last.
        UpdateBirdOfTheDayObservationsUseCase updateBirdOfTheDayObservationsUseCase = KoinJavaComponent.get(UpdateBirdOfTheDayObservationsUseCase.class);

        ProcessObserver processObserver = new ProcessObserver(updateBirdOfTheDayObservationsUseCase);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(processObserver);
        // Stored so that onTerminate can remove the observer from the process lifecycle.
        this.processObserver = processObserver;
    }

    /**
     * WorkManager class that triggers at startup to log the sound ID and photo ID model versions, the selected
     * common name language, eBird info, the notification toggle and the taxonomy version.
     */
    public static class StartupAnalyticsWorker extends Worker {
        public StartupAnalyticsWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
            super(context, workerParams);
        }

        @NonNull
        @Override
        public Result doWork() {
            Timber.v("doWork()");

            // Returns success once all six steps have run; only the sound ID and taxonomy steps
            // catch their own exceptions, so an exception from any other step ends doWork before
            // success is returned.
            logSoundIdModelVersion();
            logPhotoIdModelVersion();
            logCommonNameLanguage();
            logEbirdInfo();
            logNotificationToggle();
            logTaxonomyVersion();

            return Result.success();
        }

        private void logCommonNameLanguage() {
            Timber.v("logCommonNameLanguage()");
            String commonNameLocaleString = LanguageManager.getCommonNameLocaleString(getApplicationContext());
            AppTracking.logCommonNameLanguage(commonNameLocaleString);
        }

        private void logSoundIdModelVersion() {
            GetSoundIdVersionUseCase getSoundIdVersionUseCase = KoinJavaComponent.get(GetSoundIdVersionUseCase.class);
            try {
                // blockingGet holds this worker thread until the version is emitted; an error is
                // rethrown and caught below, so a failure only logs a warning.
                int soundIdVersion = getSoundIdVersionUseCase.getSoundIdVersion().blockingGet();
                Timber.v("logSoundIdModelVersion(): %d", soundIdVersion);
                AppTracking.logSoundIdVersion(soundIdVersion);
            } catch (Exception e) {
                Timber.w(e, "logSoundIdModelVersion()");
            }
        }

        private void logTaxonomyVersion() {
            GetInstalledTaxonomyVersionUseCase getInstalledTaxonomyVersionUseCase = KoinJavaComponent.get(GetInstalledTaxonomyVersionUseCase.class);
            try {
                String version = getInstalledTaxonomyVersionUseCase.getInstalledTaxonomyVersion().blockingGet();
                Timber.v("logTaxonomyVersion(): %s", version);
                AppTracking.logTaxonomyVersion(version);
            } catch (Exception e) {
                Timber.w(e, "logTaxonomyVersion()");
            }
        }

        private void logPhotoIdModelVersion() {
            GetPhotoIdVersionUseCase getPhotoIdVersionUseCase = KoinJavaComponent.get(GetPhotoIdVersionUseCase.class);
            int photoIdVersion = getPhotoIdVersionUseCase.getPhotoIdVersion();
            Timber.v("logPhotoIdModelVersion(): %d", photoIdVersion);
            AppTracking.logPhotoIdVersion(photoIdVersion);
        }

        private void logEbirdInfo() {
            boolean ebirdInstalled = Utils.isEbirdInstalled(getApplicationContext());
            // Wraps the installed flag in EbirdInfo before it is handed to AppTracking.
            EbirdInfo ebirdInfo = new EbirdInfo(ebirdInstalled);
            Timber.v("logEbirdInfo(): %s", ebirdInfo);
            AppTracking.logEbirdInfo(ebirdInfo);
        }

        private void logNotificationToggle() {
            // Reads whether notifications are allowed for the app as a whole, not for a single
            // channel.
            boolean enabled = NotificationManagerCompat.from(getApplicationContext()).areNotificationsEnabled();
            Timber.v("logNotificationToggle(): %s", enabled);
            AppTracking.logNotificationToggle(enabled);
        }

    }

}
