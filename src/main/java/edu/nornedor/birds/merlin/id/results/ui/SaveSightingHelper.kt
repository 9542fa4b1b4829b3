/*
 * Chooses how a sighting of a bird picked from the results is saved, acting for the owning
 * fragment. onSaveSighting stores the bird, then follows a remembered preference, shows a bottom
 * sheet so the user can choose when eBird is installed, or goes straight to saving in Merlin.
 * saveOnEbird and saveOnMerlin are public so they can also be called after that choice, and both
 * work from the stored bird. Each path that runs reports the tap to AppTracking. The context and
 * fragmentManager are read from the fragment on every access, so requireContext throws if the
 * fragment is not attached.
 */
package edu.nornedor.birds.merlin.id.results.ui

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.labs.merlinbirdid.app.savebird.settings.SaveSightingPreferenceBottomSheetFragment
import com.labs.merlinbirdid.app.savebird.settings.viewmodel.SaveSightingPreferenceViewModel
import com.labs.merlinbirdid.model.Bird
import com.labs.merlinbirdid.util.AppTracking
import com.labs.merlinbirdid.util.IntentFactory
import edu.nornedor.birds.merlin.util.extensions.isClassicIdResults
import edu.nornedor.birds.merlin.util.extensions.isPhotoIdResults
import timber.log.Timber

class SaveSightingHelper(
    private val owner: Fragment,
    private val savePrefViewModel: SaveSightingPreferenceViewModel,
) {

    private val fragmentManager: FragmentManager
        get() = owner.childFragmentManager

    private val context: Context
        get() = owner.requireContext()

    /**
     * Kept after onSaveSighting returns so a save method called later from the sheet still knows
     * the bird. If it is null, both save methods do nothing.
     */
    private var birdToSave: Bird? = null

    fun onSaveSighting(bird: Bird) {
        birdToSave = bird

        // The remembered preference is checked first, so the sheet is not shown when a choice was
        // remembered, even if eBird is installed.
        when {
            savePrefViewModel.isRememberPreference -> {
                openPreferredSavingMethod()
            }
            savePrefViewModel.isEbirdInstalled -> {
                displaySavePrefBottomSheet()
            }
            else -> {
                saveOnMerlin()
            }
        }
    }

    private fun displaySavePrefBottomSheet() {
        Timber.v("displaySavePrefBottomSheet()")
        SaveSightingPreferenceBottomSheetFragment()
            .show(fragmentManager, "savePref")
    }

    fun saveOnEbird() {
        Timber.v("saveOnEbird(): $birdToSave")

        birdToSave?.let { bird ->
            val speciesCode = bird.speciesCode
            // With a null intent no activity starts, but the tap is still reported.
            when (val intent = IntentFactory.getReportOnEbirdIntent(speciesCode, context)) {
                null -> {
                    // Do nothing
                }

                else -> {
                    owner.startActivity(intent)
                }
            }
            reportSaveSightingTapped(bird, isEbird = true)
        }
    }

    fun saveOnMerlin() {
        Timber.v("saveOnMerlin(): $birdToSave")

        birdToSave?.let { bird ->
            // Source of the sighting, taken from the ID flow that shows the results
            val saveMethod = when {
                owner.isPhotoIdResults() -> "photo_id"
                owner.isClassicIdResults() -> "step_by_step_id"
                else -> null
            }

            val speciesCode = bird.speciesCode
            val intent = IntentFactory.getSaveSightingIntent(context, speciesCode, saveMethod)
            owner.startActivity(intent)
            reportSaveSightingTapped(bird, isEbird = false)
        }
    }

    private fun openPreferredSavingMethod() {
        Timber.v("openPreferredSavingMethod()")
        when {
            // Any preferred method other than Ebird saves on Merlin.
            isEbirdPreferredForSaving() -> saveOnEbird()
            else -> saveOnMerlin()
        }
    }

    private fun reportSaveSightingTapped(bird: Bird, isEbird: Boolean) {
        AppTracking.onSaveSightingTapped(
            context,
            bird.commonName,
            bird.speciesCode,
            isEbird,
        )
    }

    private fun isEbirdPreferredForSaving(): Boolean {
        return savePrefViewModel.preferredSavingMethod is SaveSightingPreferenceViewModel.SavingMethod.Ebird
    }
}
