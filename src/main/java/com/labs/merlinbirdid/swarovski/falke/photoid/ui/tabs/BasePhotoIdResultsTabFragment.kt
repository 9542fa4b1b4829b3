/*
 * Base fragment for the photo ID result tabs, sharing one results view model and one save-sighting
 * preference view model with the host through Koin's sharedViewModel. In onViewCreated it runs the
 * subclass binding and list setup hooks first, then observes classification state and photo info,
 * and forwards both into its own uiAdapter. Location and date edits come back through the launcher
 * and date picker callbacks and are written onto the shared view model, not the adapter.
 * Subclasses supply the actual rendering through the abstract hooks.
 */
package com.labs.merlinbirdid.swarovski.falke.photoid.ui.tabs

import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import com.google.android.material.datepicker.MaterialDatePicker
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.savebird.settings.viewmodel.SaveSightingPreferenceViewModel
import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.core.util.extensions.millisToLocalDate
import com.labs.merlinbirdid.swarovski.falke.photoid.data.ClassificationItem
import com.labs.merlinbirdid.swarovski.falke.photoid.data.ClassificationState
import com.labs.merlinbirdid.swarovski.falke.photoid.data.PhotoIdInfo
import com.labs.merlinbirdid.swarovski.falke.photoid.ui.FalkePhotoIdResultsUiAdapter
import com.labs.merlinbirdid.swarovski.falke.photoid.ui.FalkePhotoIdResultsViewModel
import com.labs.merlinbirdid.util.AppTracking
import com.labs.merlinbirdid.util.DialogUtils
import com.labs.merlinbirdid.util.IntentFactory
import com.labs.merlinbirdid.util.toDate
import edu.nornedor.birds.merlin.location.SelectLocationContract
import org.apache.commons.lang3.StringUtils
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber
import java.time.LocalDate

abstract class BasePhotoIdResultsTabFragment: Fragment() {
    /**
     * Shared with the other tabs, so a location or date set from one tab goes through the same
     * view model instance.
     */
    protected val viewModel by sharedViewModel<FalkePhotoIdResultsViewModel>()
    private val saveSightingViewModel: SaveSightingPreferenceViewModel by sharedViewModel()
    protected val uiAdapter = FalkePhotoIdResultsUiAdapter()
    /**
     * Only assigned in onViewCreated, so editLocation must not be called before the view exists.
     */
    private lateinit var editLocationLauncher: ActivityResultLauncher<String?>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindView()
        initRecyclerView()
        // Observers are tied to viewLifecycleOwner, so the callbacks stop when the view is
        // destroyed, even if the fragment stays.
        viewModel.classificationState.observe(viewLifecycleOwner, this::handleClassificationState)
        viewModel.photoIdInfo.observe(viewLifecycleOwner, this::handlePhotoIdInfo)
        editLocationLauncher = registerForActivityResult(SelectLocationContract(), ::onEditLocationResult)
    }

    protected open fun onEditLocationResult(location: MerlinLocation?) {
        Timber.v("onEditLocationResult(): $location")
        // Results return here rather than to the adapter, and may be null.
        viewModel.location = location
    }

    protected open fun onEditDateResult(date: LocalDate?) {
        Timber.v("onEditDateResult(): $date")
        viewModel.date = date
    }

    private fun bindView() {
        bindReportNoMatches()
        bindEditActions()
    }

    /**
     * Each state first goes to its render hook, and only then to the adapter.
     */
    protected open fun handleClassificationState(state: ClassificationState) {
        when (state) {
            ClassificationState.Classifying -> renderClassifying()
            is ClassificationState.Error -> renderError(state)
            is ClassificationState.Classified -> renderResults(state)
            // This state has no render hook and is only logged.
            ClassificationState.GettingFrequencyData -> Timber.v("handleClassificationState(): downloading frequency data")
            ClassificationState.FrequencyDataUnavailable -> renderFrequencyDataUnavailable()
        }
        uiAdapter.classificationState = state
    }

    protected open fun renderFrequencyDataUnavailable() {
        // Plain let, not ?.let, so a null location name still reaches defaultIfEmpty and the
        // dialog title falls back to the warning string.
        val warning = uiAdapter.info?.locationName
            .let { StringUtils.defaultIfEmpty(it, getString(R.string.warning)) }
        val message = getString(R.string.swarovski_photoid_freq_unavailable)
        DialogUtils.alert(requireContext(), warning, message)
    }

    protected open fun handlePhotoIdInfo(info: PhotoIdInfo) {
        uiAdapter.info = info
    }

    protected fun openBirdDetails(item: ClassificationItem) {
        Timber.v("openBirdDetails(): $item")
        if (item.bird.bird.isBirdOfTheDay) {
            AppTracking.onBotdTapped("photo_id", item.bird.bird.speciesCode)
        }
        val intent = IntentFactory.getSpeciesAccountModalIntent(
            requireContext(), item.bird.bird.speciesCode, false, "photo_id"
        )
        startActivity(intent)
    }

    protected fun editLocation() {
        Timber.v("editLocation()")
        // A null input starts location selection without a preselected value.
        editLocationLauncher.launch(null)
    }

    protected fun editDate() {
        // Falls back to today when there is no info or its date is null.
        val date = uiAdapter.info?.date ?: LocalDate.now()
        launchDatePicker(date)
    }

    private fun launchDatePicker(date: LocalDate) {
        val datePicker = MaterialDatePicker.Builder.datePicker()
            .setSelection(date.toDate().time)
            .build()
        datePicker.addOnPositiveButtonClickListener { selectedDate ->
            onEditDateResult(selectedDate.millisToLocalDate())
        }
        datePicker.show(childFragmentManager, "datePicker")
    }

    /**
     * True only when eBird is installed, it is the preferred method, and the preference is
     * remembered.
     */
    protected fun isEbirdPreferredForSaving(): Boolean {
        return saveSightingViewModel.isEbirdInstalled &&
                saveSightingViewModel.preferredSavingMethod == SaveSightingPreferenceViewModel.SavingMethod.Ebird &&
                saveSightingViewModel.isRememberPreference
    }

    protected fun reportNoMatches() {
        viewModel.reportNoMatches()
    }

    protected abstract fun bindReportNoMatches()
    protected abstract fun bindEditActions()
    protected abstract fun renderClassifying()
    protected abstract fun renderError(state: ClassificationState.Error)
    protected abstract fun renderResults(state: ClassificationState.Classified)
    protected abstract fun initRecyclerView()
}
