/*
 * Returns the nuggets for one species code, or an empty list when the show-sound-ID-nuggets
 * preference is off. The preference is checked when getNuggets builds the Single, not on
 * subscribe, so a Single built before a settings change keeps the old choice. When the preference
 * is on, the repository's full list is filtered by species code inside map, so filtering runs when
 * that Single emits.
 */
package edu.nornedor.birds.merlin.nuggets.usecase

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import edu.nornedor.birds.merlin.nuggets.R
import edu.nornedor.birds.merlin.nuggets.data.Nugget
import edu.nornedor.birds.merlin.nuggets.repository.NuggetsRepository
import io.reactivex.Single
import timber.log.Timber

internal class GetNuggetsUseCaseImpl(
    context: Context,
    private val nuggetsRepository: NuggetsRepository
) : GetNuggetsUseCase {

    private val sharedPreferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    private val prefKey = context.getString(
        R.string.pref_key_show_sound_id_nuggets
    )

    /**
     * Read on every call, so a settings change applies to the next request. If the key is unset,
     * nuggets are shown.
     */
    private val isShowSoundIdNuggets: Boolean
        get() = sharedPreferences.getBoolean(prefKey, /* defaultValue = */ true)

    override fun getNuggets(
        request: GetNuggetsUseCase.Request
    ): Single<List<Nugget>> {
        return if (isShowSoundIdNuggets) {
            getNuggets(request.speciesCode)
        } else {
            // This branch never queries the repository.
            Single.just(emptyList())
        }
    }

    private fun getNuggets(
        speciesCode: String
   ): Single<List<Nugget>> {
       return nuggetsRepository.getAllNuggets().map {
           Timber.v("getNuggets(): $it")
           it.filterBySpeciesCode(
               speciesCode = speciesCode
           )
       }
   }

    private fun List<Nugget>.filterBySpeciesCode(
        speciesCode: String
    ): List<Nugget> {
        // Exact, case-sensitive match. If no nugget matches, the result is an empty list rather
        // than an error.
        return filter { it.speciesCode == speciesCode }
    }

}
