/*
 * Enqueues the onboarding content refresh as one unique WorkManager chain: id texts first, then
 * the species manifest, then species packs. Each step's worker is chosen by whether the app locale
 * is the default content language. The default language uses the direct workers and skips the pack
 * step. Any other language uses the from-export workers and adds the pack step. The REPLACE policy
 * means calling updateContent again cancels any pending or running chain with the same name and
 * starts a new one.
 */
package edu.nornedor.birds.merlin.onboarding.usecase

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import edu.nornedor.birds.merlin.content.idtext.work.UpdateIdTextsFromExportWorker
import edu.nornedor.birds.merlin.content.idtext.work.UpdateIdTextsWorker
import edu.nornedor.birds.merlin.content.species_manifest.work.UpdateSpeciesManifestFromExportWorker
import edu.nornedor.birds.merlin.content.species_manifest.work.UpdateSpeciesManifestWorker
import edu.nornedor.birds.merlin.content.species_packs.work.UpdateSpeciesPacksWorker
import edu.nornedor.birds.merlin.content.util.isDefaultContentLanguage
import timber.log.Timber

/**
 * An implementation that enqueues the app's content updates.
 *
 * @param context the context for getting access to the WorkManager
 */
class OnBoardingContentUpdatesUseCaseImpl(private val context: Context) : OnBoardingContentUpdatesUseCase {

    override fun updateContent() {
        Timber.v("updateContent(): ${LanguageManager.getAppLocaleString()}")

        val updateIdTextWorkRequest = getUpdateIdTextWorkRequest()
        val updateSpeciesManifestWorkRequest = getUpdateSpeciesManifestWorkRequest()
        val updateDefaultBotdWorkRequest = getUpdateDefaultBotdWorkRequest()

        // Each request in the chain runs only after the one before it succeeds. If a step fails,
        // WorkManager marks the steps after it as failed and does not run them.
        var updateChain = WorkManager.getInstance(context)
            .beginUniqueWork(
                "onboarding-content-updates",
                ExistingWorkPolicy.REPLACE,
                updateIdTextWorkRequest
            )
            .then(updateSpeciesManifestWorkRequest)

        // For example, in the default language the chain has two steps; in any other language the
        // pack request is appended as a third.
        updateDefaultBotdWorkRequest?.let { updateChain = updateChain.then(it) }

        // Nothing is scheduled until this call; the builder calls above only describe the chain.
        updateChain.enqueue()
    }

    /**
     * @return the update id_text work request based on the language
     */
    private fun getUpdateIdTextWorkRequest(): OneTimeWorkRequest {
        val locale = LanguageManager.getAppLocaleString()
        return if (locale.isDefaultContentLanguage()) {
            UpdateIdTextsWorker.getWorkRequest()
        } else {
            UpdateIdTextsFromExportWorker.getWorkRequest()
        }
    }

    /**
     * @return the update species manifest work request based on the language
     */
    private fun getUpdateSpeciesManifestWorkRequest(): OneTimeWorkRequest {
        val locale = LanguageManager.getAppLocaleString()
        return if (locale.isDefaultContentLanguage()) {
            UpdateSpeciesManifestWorker.getWorkRequest()
        } else {
            UpdateSpeciesManifestFromExportWorker.getWorkRequest()
        }
    }

    /**
     * @return the update packs work request based on the language
     */
    private fun getUpdateDefaultBotdWorkRequest(): OneTimeWorkRequest? {
        val locale = LanguageManager.getAppLocaleString()
        return if (locale.isDefaultContentLanguage()) {
            // Null tells updateContent to leave the pack step out of the chain.
            null
        } else {
            UpdateSpeciesPacksWorker.getWorkRequest()
        }
    }

}
