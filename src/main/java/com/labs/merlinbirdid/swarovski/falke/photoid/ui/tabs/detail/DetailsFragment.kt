/*
 * Shows photo ID results as a vertical, divided list of classification items, with a footer for
 * editing date and location and for reporting that nothing matched. The base tab fragment's hooks
 * drive it: results go into the adapter, a new classification clears the list and scrolls to the
 * top, and state or info changes refresh the binding's dto. Row clicks either open bird details or
 * go to SaveBirdHelper, which also takes the save-preference bottom sheet callbacks and saves and
 * restores its state through the instance Bundle. The binding and helper exist only between
 * onCreateView and onDestroyView.
 */
package com.labs.merlinbirdid.swarovski.falke.photoid.ui.tabs.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.labs.merlinbirdid.app.databinding.FragmentPhotoIdResultsDetailsTabBinding
import com.labs.merlinbirdid.app.savebird.settings.SaveSightingPreferenceBottomSheetFragment
import com.labs.merlinbirdid.app.savebird.settings.viewmodel.SaveSightingPreferenceViewModel
import com.labs.merlinbirdid.swarovski.falke.photoid.data.ClassificationItem
import com.labs.merlinbirdid.swarovski.falke.photoid.data.ClassificationState
import com.labs.merlinbirdid.swarovski.falke.photoid.data.PhotoIdInfo
import com.labs.merlinbirdid.swarovski.falke.photoid.ui.tabs.BasePhotoIdResultsTabFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber

class DetailsFragment : BasePhotoIdResultsTabFragment(),
    SaveSightingPreferenceBottomSheetFragment.SaveSightingPreferenceListener {

    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that window.
     */
    private val binding inline get() = _binding!!
    /**
     * Only valid after initRecyclerView has set the adapter; before that the cast fails.
     */
    private val adapter
        get() = binding.results.adapter as FalkePhotoIdResultsDetailsAdapter

    private var _binding: FragmentPhotoIdResultsDetailsTabBinding? = null

    // Shared with the host activity so the save preference survives across tabs
    private val saveBirdViewModel by sharedViewModel<SaveSightingPreferenceViewModel>()
    private var saveBirdHelper: SaveBirdHelper? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentPhotoIdResultsDetailsTabBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initRecyclerView() {

        // A new helper is made each time the view is set up and dropped in onDestroyView, so it
        // never outlives the view.
        saveBirdHelper = SaveBirdHelper(this@DetailsFragment, saveBirdViewModel)

        val adapter =
            FalkePhotoIdResultsDetailsAdapter()
        // Read once here; the adapter passes it to view holders as they are created, so a later
        // change to the preference does not reach rows built now.
        adapter.isEbirdPreferredForSaving = isEbirdPreferredForSaving()

        adapter.itemClickListener = object :
            FalkePhotoIdResultsDetailsAdapter.Interaction {
            // Checking packs and viewing details both lead to the same openBirdDetails call.
            override fun onCheckPacksClick(item: ClassificationItem) {
                openBirdDetails(item)
            }

            override fun onBirdDetailsClick(item: ClassificationItem) {
                openBirdDetails(item)
            }

            override fun onSaveBirdClick(item: ClassificationItem) {
                // Uses the bird nested inside item.bird, the same object whose speciesCode the
                // adapter diffs on.
                saveBirdHelper?.onSaveSightingClick(item.bird.bird)
            }
        }

        binding.results.apply {
            val linearLayoutManager = LinearLayoutManager(requireContext())
            // The divider below reuses this orientation, so both stay vertical.
            layoutManager = linearLayoutManager
                .apply {
                    orientation = RecyclerView.VERTICAL
                }
            addItemDecoration(
                DividerItemDecoration(
                    requireContext(),
                    linearLayoutManager.orientation
                )
            )
            this.adapter = adapter
        }
        binding.footerSection.editDataSection.topSpace.visibility = View.GONE
    }

    override fun bindEditActions() {
        binding.footerSection.editDataSection.apply {
            tvEditDate.setOnClickListener {
                editDate()
            }
            tvEditLocation.setOnClickListener {
                editLocation()
            }
        }
    }

    override fun bindReportNoMatches() {
        with(binding) {
            // Runs on every renderResults, so each new result set clears the reported flag and
            // re-arms the button.
            setNoMatchesReported(false)
            footerSection.btnReportNoMatches.setOnClickListener(this@DetailsFragment::handleReportNoMatchesClick)
        }
    }

    /**
     * Removing the listener after the first click means one report per result set, until
     * renderResults calls bindReportNoMatches again.
     */
    private fun handleReportNoMatchesClick(view: View) {
        reportNoMatches()
        with(binding) {
            setNoMatchesReported(true)
            footerSection.btnReportNoMatches.setOnClickListener(null)
        }
    }

    override fun handleClassificationState(st: ClassificationState) {
        super.handleClassificationState(st)
        // The base class handles the state first, so the dto read here reflects it.
        binding.dto = uiAdapter.getDto()
    }

    override fun renderResults(state: ClassificationState.Classified) {
        adapter.swapData(state.items)
        bindReportNoMatches()
    }

    override fun renderError(state: ClassificationState.Error) {
        Timber.e(state.error, "renderError()")
    }

    override fun renderClassifying() {
        adapter.clearData()
        // A new classification empties the list and jumps to the top so the fresh results are seen
        // from the start.
        binding.scrollView.fullScroll(View.FOCUS_UP)
    }

    override fun handlePhotoIdInfo(info: PhotoIdInfo) {
        super.handlePhotoIdInfo(info)
        binding.dto = uiAdapter.getDto()
    }

    override fun onStop() {
        // Playback is stopped whenever the fragment leaves the screen, before the base class
        // stops.
        BirdSoundHelper.stopSound()
        super.onStop()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Reads back whatever saveBird wrote into the Bundle; with a null Bundle on first creation
        // there is nothing to restore.
        saveBirdHelper?.restoreBird(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveBirdHelper?.saveBird(outState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so no helper or binding is kept past the view's lifetime.
        saveBirdHelper = null
        _binding = null
    }

    /**
     * Bottom sheet callbacks are passed to the helper; they do nothing once the view is destroyed.
     */
    override fun onContinueWithMerlin() {
        saveBirdHelper?.onContinueWithMerlin()
    }

    override fun onContinueWithEbird() {
        saveBirdHelper?.onContinueWithEbird()
    }

    companion object {
        @JvmStatic
        fun newInstance(

        ) = DetailsFragment()
    }
}
