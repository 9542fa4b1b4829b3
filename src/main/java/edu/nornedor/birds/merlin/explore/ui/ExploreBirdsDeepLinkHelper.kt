/*
 * Turns an incoming intent's action into a state change on one of two view models: a species
 * account request, the "most likely here now" or "by family" settings, or an explore location. The
 * activity builds one helper in onCreate and passes the current intent on first creation and on
 * each onNewIntent. Unknown actions and null intents change nothing.
 */
package edu.nornedor.birds.merlin.explore.ui

import android.content.Intent
import android.location.Location
import android.os.Build
import edu.nornedor.birds.merlin.accounts.data.SpeciesAccountRequest
import edu.nornedor.birds.merlin.explore.settings.ui.EditSettingsViewModel
import edu.nornedor.birds.merlin.explore.ui.speciesaccount.SpeciesAccountStateViewModel
import timber.log.Timber

class ExploreBirdsDeepLinkHelper(
    private val editSettingsViewModel: EditSettingsViewModel,
    private val speciesAccountStateViewModel: SpeciesAccountStateViewModel,
) {
    /*----------------------------------
                 Public API
     ---------------------------------*/

    fun handleIntent(i: Intent?) {
        Timber.v("onIntent(): $i")
        // The checks run top to bottom and only the first matching action is applied.
        when {
            i == null -> Unit
            i.isSpeciesAccount() -> handleSpeciesAccount(i)
            i.isHereNowMostLikely() -> editSettingsViewModel.setMostLikelyHereNow()
            i.isSortByFamily() -> editSettingsViewModel.setByFamily()
            i.isExploreLocation() -> handleLocationIntent(i)
        }
    }


    /*----------------------------------
                 handlers
     ---------------------------------*/

    @Suppress("DEPRECATION")
    private fun handleLocationIntent(intent: Intent) {
        // On API 33 and up the typed getParcelableExtra overload is used; older releases fall back
        // to the deprecated untyped one.
        val location: Location? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(ExploreBirdsActivity.DeepLinks.EXTRA_LOCATION,
                    Location::class.java)
            } else {
                intent.getParcelableExtra(ExploreBirdsActivity.DeepLinks.EXTRA_LOCATION)
            }
        Timber.v("handleLocationIntent(): $location")
        // If addLocation could not parse lat/lon, no extra was put, so the settings stay
        // unchanged.
        location?.let { editSettingsViewModel.setOnLocation(it) }
    }

    /** Open species account of the species request given in [intent] */
    @Suppress("DEPRECATION")
    private fun handleSpeciesAccount(intent: Intent) {
        Timber.v("handleSpeciesAccount(): $intent")
        val request: SpeciesAccountRequest? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(ExploreBirdsActivity.EXTRA_SPECIES_ACCOUNT_REQUEST,
                    SpeciesAccountRequest::class.java)
            } else {
                intent.getParcelableExtra(ExploreBirdsActivity.EXTRA_SPECIES_ACCOUNT_REQUEST)
            }

        // This is assigned even when the extra is missing, so such an intent clears an earlier
        // request. The activity's tab reselect reads a non-null request as an open species
        // account.
        speciesAccountStateViewModel.speciesAccountRequest = request
    }


    /*----------------------------------
               Intent Queries
     ---------------------------------*/
    private fun Intent.isSpeciesAccount() = action == ExploreBirdsActivity.DeepLinks.ACTION_SPECIES_ACCOUNT

    private fun Intent.isHereNowMostLikely() = action == ExploreBirdsActivity.DeepLinks.ACTION_MOST_LIKELY_HERE_NOW
    private fun Intent.isSortByFamily() =
        action == ExploreBirdsActivity.DeepLinks.ACTION_FAMILY

    private fun Intent.isExploreLocation() =
        action == ExploreBirdsActivity.DeepLinks.ACTION_EXPLORE_LOCATION
}
