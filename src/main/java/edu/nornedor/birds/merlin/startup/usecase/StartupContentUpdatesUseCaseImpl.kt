package edu.nornedor.birds.merlin.startup.usecase

import android.content.Context

import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager

import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import com.labs.merlinbirdid.service.RxTaxonomyUpdateWorker

import edu.nornedor.birds.merlin.content.idtext.usecase.SetDefaultIdTextLastUpdatedUseCase
import edu.nornedor.birds.merlin.content.idtext.work.UpdateIdTextsWorker
import edu.nornedor.birds.merlin.content.species_manifest.work.UpdateSpeciesManifestWorker
import edu.nornedor.birds.merlin.content.species_packs.work.UpdateSpeciesPacksWorker
import edu.nornedor.birds.merlin.content.usecase.UpdateContentTimestampUseCase
import edu.nornedor.birds.merlin.toplikely.work.DownloadTopLikelyBirdsWorker

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import timber.log.Timber

class StartupContentUpdatesUseCaseImpl(
    private val context: Context,
    private val setDefaultIdTextLastUpdatedUseCase: SetDefaultIdTextLastUpdatedUseCase,
    private val updateContentTimestampUseCase: UpdateContentTimestampUseCase,
    private val checkPatchGroupsRequiredUseCase: CheckPatchGroupsRequiredUseCase,
    private val appScope: CoroutineScope,
) : StartupContentUpdatesUseCase {

    /**
     * Returns at once; the checks and enqueueing run later on appScope, so the caller never waits
     * on them and sees no failure from them.
     */
    override fun updateContent(forceUpdate: Boolean) {
        appScope.launch {
            // This is checked on every launch, so a required taxonomy patch runs the chain even if
            // content was already updated today.
            val forceTaxonomyUpdate = checkPatchGroupsRequiredUseCase()
            // if the timestamp is from today or later,
            //     - we know the last content update was today or even in the future (!!)
            //     - skip updating content when the user runs the app multiple times in one day
            if (forceUpdate || forceTaxonomyUpdate || requireContentUpdate()) {

                Timber.v("updateContent(): forceTaxonomyUpdate=$forceTaxonomyUpdate")

                // set the content update timestamp to now
                updateTimestamp()

                // calculate what should be the default timestamp of id texts translations
                setDefaultIdTextLastUpdatedUseCase.setDefaultIdTextLastUpdated()

                // calculate which locale should be sent to the taxonomy downloader worker
                val commonNameLocale = LanguageManager.getCommonNameLocaleString(context)

                // set requests before enqueuing the work
                val updateManifest = UpdateSpeciesManifestWorker.getWorkRequest(forceUpdate)
                val updateAudio = UpdateSpeciesPacksWorker.getWorkRequest()
                val updateIdTexts = UpdateIdTextsWorker.getWorkRequest(forceUpdate)
                val updateTopLikelyList = DownloadTopLikelyBirdsWorker.getWorkRequest()
                val updateTaxonomy =
                    RxTaxonomyUpdateWorker.getWorkRequest(commonNameLocale!!, !forceTaxonomyUpdate)

                // Each worker starts only after the one before it succeeds; WorkManager fails
                // everything after a failed step.
                WorkManager.getInstance(context)
                    .beginUniqueWork(
                        WORK_NAME, // unique name for this chain of workers
                        ExistingWorkPolicy.REPLACE, // if the chain is still pending from a previous startup, replace it with this one
                        updateManifest // start with the manifest update
                    )
                    // chain the remaining workers
                    .then(updateTaxonomy)
                    .then(updateAudio)
                    .then(updateIdTexts)
                    .then(updateTopLikelyList)
                    .enqueue()

                Timber.v("updateContent(): enqueued worker $WORK_NAME")
            }
        }
    }

    /**
     * True only when the stored timestamp is before local midnight today. Stored yesterday 23:00
     * gives true; stored today 08:00 gives false. A future timestamp also gives false.
     */
    private fun requireContentUpdate(): Boolean =
        LocalDate.now()
            .atStartOfDay()
            .atZone(ZoneOffset.systemDefault())
            .toInstant()
            .isAfter(updateContentTimestampUseCase.updateContentTimestamp)

    private fun updateTimestamp() {
        val now = Instant.now()
        updateContentTimestampUseCase.updateContentTimestamp = now
    }


    private companion object {
        @Deprecated("TODO: keep this string only while the new database uses merlin-content infrastructure")
        const val WORK_NAME = "startup-content-updates"
    }

}
