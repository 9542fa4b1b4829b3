/*
 * Runs the app's startup work in two parts. First it builds one WorkManager chain that always
 * begins with three content-preparation requests in a fixed order. Content updates and a nugget
 * refresh are added to that chain only when onboarding is not pending. It then does synchronous
 * setup: choosing the sound model location, resetting a session preference, starting standalone
 * workers, observing the process lifecycle, emptying the cache directory and registering the
 * deep-link receiver. The use cases are injected lazily through Koin, so each is resolved the
 * first time run() touches it.
 */
package edu.nornedor.birds.merlin.startup

import android.content.Context
import android.content.IntentFilter
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.WorkManager
import com.labs.merlinbirdid.app.shortcuts.AppShortcutsManager
import com.labs.merlinbirdid.swarovski.falke.photolibrary.thumbnails.DeleteFalkeTempThumbnailsWorker
import com.labs.merlinbirdid.util.ProcessObserver
import com.labs.merlinbirdid.util.SharedPreferenceHelper
import com.labs.merlinbirdid.util.SoundModelLocationUtils
import com.labs.merlinbirdid.util.deeplink.DeepLinkBroadcastReceiver
import com.labs.merlinbirdid.util.processdeath.CleanUpWorker
import edu.nornedor.birds.merlin.home.birdoftheday.usecase.UpdateBirdOfTheDayObservationsUseCase
import edu.nornedor.birds.merlin.content.migration.work.MigrateContentToSpeciesPacksWorker
import edu.nornedor.birds.merlin.content.species_manifest.work.PrepareBundledSpeciesManifestWorker
import edu.nornedor.birds.merlin.explore.work.DeleteInvalidLocationsWorker
import edu.nornedor.birds.merlin.nuggets.usecase.GetNuggetUpdateTimestampUseCase
import edu.nornedor.birds.merlin.nuggets.work.UpdateNuggetsWorker
import edu.nornedor.birds.merlin.onboarding.usecase.GetForceOnboardingUseCase
import edu.nornedor.birds.merlin.packs.migration.work.RegionPackMigrationWorker
import edu.nornedor.birds.merlin.startup.work.StartupAnalyticsWorker
import edu.nornedor.birds.merlin.usecase.onboarding.ShowOnBoardingUseCase
import java.io.IOException
import java.time.LocalDate
import java.time.ZoneId
import org.apache.commons.io.FileUtils
import org.koin.java.KoinJavaComponent
import timber.log.Timber

internal class StartupTasks(private val context: Context) {

    private val showOnBoardingUseCase: ShowOnBoardingUseCase by KoinJavaComponent.inject(ShowOnBoardingUseCase::class.java)
    private val forceOnboardingUseCase: GetForceOnboardingUseCase by KoinJavaComponent.inject(GetForceOnboardingUseCase::class.java)
    private val getNuggetUpdateTimestampUseCase: GetNuggetUpdateTimestampUseCase by KoinJavaComponent.inject(GetNuggetUpdateTimestampUseCase::class.java)

    fun run() {
        // Disable old Merlin-Falke shortcuts.
        AppShortcutsManager.getInstance().disableOldShortcuts()

        // Each then() request starts only after the earlier ones finish successfully, so the
        // manifest is prepared before either migration runs.
        var workRequest = WorkManager.getInstance(context)
            .beginWith(PrepareBundledSpeciesManifestWorker.getWorkRequest())
            .then(MigrateContentToSpeciesPacksWorker.getWorkRequest())
            .then(RegionPackMigrationWorker.getWorkRequest())

        // While onboarding is forced or has not been shown yet, content updates are left out of
        // the chain.
        if (!shouldDisplayAppOnBoarding()) {
            Timber.v("run(): enqueuing startup content updates")
            workRequest = workRequest.then(StartupContentUpdatesWorker.getWorkRequest())
        }

        // The nugget update goes after the content updates when both are added. It only runs if
        // local midnight today is later than the stored nugget timestamp.
        if (!shouldDisplayAppOnBoarding() && requiresNuggetUpdate()) {
            workRequest = workRequest.then(UpdateNuggetsWorker.getWorkRequest())
        }
        // Nothing is scheduled until enqueue(). Every then() returns a new continuation, which is
        // why workRequest is reassigned each time.
        workRequest.enqueue()

        initSoundModelLocation()
        clearOutSessionSharedPreferences()

        DeleteFalkeTempThumbnailsWorker.run(context)
        DeleteInvalidLocationsWorker.run(context)
        CleanUpWorker.run(context)
        StartupAnalyticsWorker.run(context)
        startProcessObserver()
        cleanUpCacheDir()
        registerDeepLinkBroadcastReceiver()
    }

    /**
     * Example: forced = false and already displayed = true gives false, so the startup updates are
     * queued. Forced = true always gives true.
     */
    private fun shouldDisplayAppOnBoarding(): Boolean {
        return forceOnboardingUseCase.getForceOnboarding() || !showOnBoardingUseCase.appOnBoardingAlreadyDisplayed
    }

    /**
     * cleanDirectory deletes the contents of the cache directory but keeps the directory itself.
     * An IOException is only logged, so the rest of startup still runs.
     */
    private fun cleanUpCacheDir() {
        try {
            FileUtils.cleanDirectory(context.cacheDir)
        } catch (e: IOException) {
            Timber.w(e)
        }
    }

    private fun startProcessObserver() {
        val observer = ProcessObserver(KoinJavaComponent.get(UpdateBirdOfTheDayObservationsUseCase::class.java))
        ProcessLifecycleOwner.get().lifecycle.addObserver(observer)
    }

    /**
     * The source with the higher version wins, and ties go to assets. Example: storage 4 and
     * assets 3 selects "storage" with version 4, while 3 and 3 selects "assets".
     */
    private fun initSoundModelLocation() {
        val externalStorageSoundModelVersion = SoundModelLocationUtils.checkExternalStorage()
        val assetSoundModelVersion = SoundModelLocationUtils.checkAssets(context, "tflite")

        Timber.v("initSoundModelLocation(): $externalStorageSoundModelVersion, $assetSoundModelVersion")

        if (externalStorageSoundModelVersion > assetSoundModelVersion) {
            SharedPreferenceHelper.setSoundIdModelLocation(context, "storage")
            SharedPreferenceHelper.setSoundIdModelVersion(context, externalStorageSoundModelVersion)
        } else {
            SharedPreferenceHelper.setSoundIdModelLocation(context, "assets")
            SharedPreferenceHelper.setSoundIdModelVersion(context, assetSoundModelVersion)
        }
    }

    /**
     * The flag is reset to false on every run, so a warning state from a previous process does not
     * carry over.
     */
    private fun clearOutSessionSharedPreferences() {
        SharedPreferenceHelper.setSoundIdDurationWarningFlag(context, false)
    }

    /**
     * Only broadcasts sent inside the process through LocalBroadcastManager with this action reach
     * the receiver. Nothing here unregisters it.
     */
    private fun registerDeepLinkBroadcastReceiver() {
        val filter = IntentFilter("com.labs.merlinbirdid.util.deeplink.ACTION")
        LocalBroadcastManager.getInstance(context)
            .registerReceiver(DeepLinkBroadcastReceiver(), filter)
    }

    /**
     * Example: a timestamp of yesterday at 15:00 is before today's local midnight, so this returns
     * true. A timestamp of exactly midnight returns false, because isAfter is strict.
     */
    private fun requiresNuggetUpdate(): Boolean {
        val currentInstant = LocalDate.now()
            .atStartOfDay()
            .atZone(ZoneId.systemDefault())
            .toInstant()
        return currentInstant.isAfter(getNuggetUpdateTimestampUseCase.getTimestamp())
    }
}
