/*
 * Reacts to an app language change by scheduling content updates. If id texts were stored before
 * for the app locale or its bare language code, the id text and species manifest update workers
 * run. Otherwise the from-export workers run. In both cases the id text worker is started before
 * the species manifest worker.
 */
package edu.nornedor.birds.merlin.usecase.language

import android.content.Context
import com.labs.merlinbirdid.core.util.extensions.runWithFallback
import com.labs.merlinbirdid.core.util.extensions.toLanguageCode
import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import edu.nornedor.birds.merlin.content.idtext.repository.IdTextRepository
import edu.nornedor.birds.merlin.content.idtext.work.UpdateIdTextsFromExportWorker
import edu.nornedor.birds.merlin.content.idtext.work.UpdateIdTextsWorker
import edu.nornedor.birds.merlin.content.species_manifest.work.UpdateSpeciesManifestFromExportWorker
import edu.nornedor.birds.merlin.content.species_manifest.work.UpdateSpeciesManifestWorker
import java.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import timber.log.Timber

class AppLanguageChangeContentUpdatesUseCaseImpl(
    private val context: Context,
    private val idTextRepository: IdTextRepository,
    private val appScope: CoroutineScope
): AppLanguageChangeContentUpdatesUseCase {

    /**
     * Runs in the app scope's coroutine context instead of the caller's, so the repository lookup
     * and worker starts use that scope's context.
     */
    override suspend fun onAppLanguageChanged() = withContext(appScope.coroutineContext) {
        val appLocale = LanguageManager.getAppLocaleString()
        Timber.v("onAppLanguageChanged(): $appLocale")

        // A null app locale throws here through !!. A non-null timestamp means this language
        // already has stored id texts.
        if (getIdTextLastUpdated(appLocale!!) != null) {
            updateExistingLanguage()
        } else {
            downloadNewLanguage()
        }
    }

    private fun updateExistingLanguage() {
        UpdateIdTextsWorker.run(context)
        UpdateSpeciesManifestWorker.run(context)
    }

    private fun downloadNewLanguage() {
        UpdateIdTextsFromExportWorker.run(context)
        UpdateSpeciesManifestFromExportWorker.run(context)
    }

    private suspend fun getIdTextLastUpdated(locale: String) : Instant? {
        // First check exact locale i.e. de-DE
        // Then check just language code i.e. de
        return runWithFallback(
            values = setOf(locale, locale.toLanguageCode()).toList(),
            predicate = { instant -> instant != null },
            block = { languageCode -> idTextRepository.getIdTextsLastUpdated(languageCode) }
        )?.second
    }

}
