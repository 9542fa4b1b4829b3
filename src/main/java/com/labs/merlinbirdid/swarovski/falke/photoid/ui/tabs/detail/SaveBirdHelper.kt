/*
 * Routes a save-sighting tap for one bird either to the eBird report intent or to the in-app
 * save-sighting screen, and logs a tracking event after each launch. onSaveSightingClick stores
 * the bird first. A remembered preference then decides the target; if there is none, the
 * preference bottom sheet is shown when eBird is installed, and otherwise the bird is saved
 * in-app. A choice made in the sheet comes back through onContinueWithMerlin or
 * onContinueWithEbird, which use the stored bird. saveBird and restoreBird carry that bird through
 * a Bundle so those callbacks still work after recreation.
 */
package com.labs.merlinbirdid.swarovski.falke.photoid.ui.tabs.detail

import android.content.Context
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.labs.merlinbirdid.app.savebird.settings.SaveSightingPreferenceBottomSheetFragment
import com.labs.merlinbirdid.app.savebird.settings.viewmodel.SaveSightingPreferenceViewModel
import com.labs.merlinbirdid.model.Bird
import com.labs.merlinbirdid.util.AppTracking
import com.labs.merlinbirdid.util.IntentFactory

import timber.log.Timber

class SaveBirdHelper(
    private val fragment: Fragment,
    private val saveViewModel: SaveSightingPreferenceViewModel,
) {

    /**
     * Set by onSaveSightingClick, or by restoreBird after recreation. The continue callbacks read
     * it, so calling them first throws UninitializedPropertyAccessException.
     */
    private lateinit var bird: Bird

    /**
     * Kept across recreation, so a choice made in a sheet that was open then still saves the bird.
     */
    fun saveBird(outState: Bundle) {
        // Nothing is written before the first tap, so restoreBird finds no value and the field
        // stays unset.
        if (::bird.isInitialized) outState.putParcelable(KEY_BIRD, bird)
    }

    fun restoreBird(savedInstanceState: Bundle?) {
        savedInstanceState?.getParcelable<Bird>(KEY_BIRD)?.let { bird = it }
    }

    /**
     * This is resolved on every access, so any save path throws if the fragment has no context at
     * that moment.
     */
    private val context: Context
        get() = fragment.requireContext()

    fun onSaveSightingClick(bird: Bird) {
        Timber.v("onSaveSightingClick(): $bird")
        this.bird = bird
        onSaveSighting()
    }

    private fun onSaveSighting() {
        Timber.v("onSaveSighting()")
        when {
            // The remembered preference is checked before eBird presence. If eBird is remembered
            // but is no longer installed, this branch still wins, and isEbidPreferredForSaving
            // then routes the save in-app.
            saveViewModel.isRememberPreference -> openPreferredSavingMethod()
            saveViewModel.isEbirdInstalled -> displaySavePrefBottomSheet()
            else -> saveOnMerlin()
        }
    }

    private fun openPreferredSavingMethod() {
        Timber.v("openPreferredSavingMethod()")
        if (isEbidPreferredForSaving()) saveOnEbird()
        else saveOnMerlin()
    }

    private fun reportSaveSightingTapped(isEbird: Boolean) {
        AppTracking.onSaveSightingTapped(
            context, bird.commonName, bird.speciesCode, isEbird
        )
    }

    /**
     * Both conditions must hold. A stored Ebird preference alone gives false when the eBird app is
     * missing.
     */
    private fun isEbidPreferredForSaving() =
        saveViewModel.isEbirdInstalled && saveViewModel.preferredSavingMethod == SaveSightingPreferenceViewModel.SavingMethod.Ebird

    private fun displaySavePrefBottomSheet() {
        Timber.v("displaySavePrefBottomSheet()")
        // This only shows the sheet. Nothing is launched or tracked until a continue callback
        // runs.
        SaveSightingPreferenceBottomSheetFragment().show(fragment.childFragmentManager, "savePref")
    }

    private fun saveOnEbird() {
        Timber.v("saveOnEbird()")
        // The intent can be null. Then no activity starts, but the next line still tracks the tap
        // as an eBird save.
        IntentFactory.getReportOnEbirdIntent(bird.speciesCode, context)?.let(fragment::startActivity)
        reportSaveSightingTapped(isEbird = true)
    }

    private fun saveOnMerlin() {
        Timber.v("openSaveSighting()")
        // Unlike the eBird path, this result is passed straight to startActivity, together with
        // the fixed "photo_id" string and the species code.
        IntentFactory.getSaveSightingIntent(
            context,
            bird.speciesCode,
            "photo_id"
        ).let(fragment::startActivity)
        reportSaveSightingTapped(isEbird = false)
    }

    fun onContinueWithMerlin() {
        saveOnMerlin()
    }

    fun onContinueWithEbird() {
        saveOnEbird()
    }

    private companion object {
        const val KEY_BIRD = "saveSightingBird"
    }
}
