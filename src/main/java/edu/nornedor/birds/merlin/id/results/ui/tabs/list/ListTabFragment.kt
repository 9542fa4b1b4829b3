/*
 * Shows bird identification results as a vertical list in a results tab, reading them from a view
 * model shared with the hosting screen. When the view is created, it builds three helpers tied to
 * the current binding, wires the report-no-matches button, and then observes the results. Each
 * emission with Classic or PhotoId params rebuilds the list adapter, sets up the footer, and
 * caches location, date and species codes so that a later row tap can pass them on. The helpers
 * and the binding are cleared in onDestroyView, so they exist only while the view does.
 */
package edu.nornedor.birds.merlin.id.results.ui.tabs.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.divider.MaterialDividerItemDecoration
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.FragmentBirdResultsListBinding
import com.labs.merlinbirdid.model.Bird

import edu.nornedor.birds.merlin.id.data.BirdIdParams
import edu.nornedor.birds.merlin.id.data.BirdIdResults
import edu.nornedor.birds.merlin.id.results.ui.BirdIdResultsViewModel
import edu.nornedor.birds.merlin.id.results.ui.tabs.EditBirdIdParamsSectionHelper
import edu.nornedor.birds.merlin.id.results.ui.tabs.HeaderFormatter
import edu.nornedor.birds.merlin.id.results.ui.tabs.OnBirdClickHelper
import edu.nornedor.birds.merlin.id.results.ui.tabs.OnReportNoMatchesHelper
import edu.nornedor.birds.merlin.id.results.ui.tabs.OnReportNoMatchesListener

import java.time.LocalDate

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import timber.log.Timber

class ListTabFragment : Fragment(), OnReportNoMatchesListener {

    private val birdIdResultsViewModel: BirdIdResultsViewModel by sharedViewModel()

    private var _binding: FragmentBirdResultsListBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that window.
     */
    private val binding: FragmentBirdResultsListBinding
        get() = _binding!!

    /**
     * These getters read the view model on every access instead of capturing the value once.
     */
    private val showAbundanceTag
        get() = birdIdResultsViewModel.showAbundanceTag
    private val showScientificName
        get() = birdIdResultsViewModel.showScientificName

    private var birdClickHelper: OnBirdClickHelper? = null

    private var footerHelper: EditBirdIdParamsSectionHelper? = null

    /**
     * These are taken from the latest Classic or PhotoId result. Until one arrives they stay null
     * or empty, and row clicks pass them as they stand.
     */
    private var locationName: String? = null
    private var date: LocalDate? = null
    private var speciesCodeList: List<String> = listOf()

    private var noMatchesHelper: OnReportNoMatchesHelper? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentBirdResultsListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        birdClickHelper = OnBirdClickHelper(this)

        footerHelper = EditBirdIdParamsSectionHelper(
            this,
            birdIdResultsViewModel,
            binding.includeCantFindBird.includeEditBirdIdAnswers
        )

        noMatchesHelper = OnReportNoMatchesHelper(
            this,
            birdIdResultsViewModel,
            binding.includeCantFindBird
        )

        setupButtons()

        // Registered after the helpers are created so that onIdResults finds them set. Using
        // viewLifecycleOwner stops delivery once the view is destroyed.
        birdIdResultsViewModel.idResults.observe(viewLifecycleOwner) { onIdResults(it) }
    }

    private fun setupButtons() = with(binding) {
        includeCantFindBird.btnReportNoMatches.setOnClickListener { view ->
            onReportNoMatchesClick(view)
        }
    }

    // region OnReportNoMatchesListener
    private fun onReportNoMatchesClick(view: View) {
        noMatchesHelper?.onReportNoMatchesClick()
    }

    /**
     * Evaluates to Unit when the helper is null, which keeps the override's Unit return type.
     */
    override fun onNoMatchesReported() = noMatchesHelper?.onNoMatchesReported() ?: Unit
    // endregion

    private fun onIdResults(idResults: BirdIdResults?) {
        // Null results or any other params type only log. The header then becomes empty, and the
        // footer title gets 0 because a null bird list counts as zero.
        when (idResults?.params) {
            is BirdIdParams.Classic -> handleClassicIdResults(idResults)
            is BirdIdParams.PhotoId -> handlePhotoIdResults(idResults)
            else -> Timber.wtf("onIdResults(): this shouldn't happen")
        }

        setHeaderText(idResults?.params)

        footerHelper?.setTitle(idResults?.birds?.size ?: 0)
    }

    private fun handlePhotoIdResults(photoIdResults: BirdIdResults) {
        displayResults(photoIdResults)

        // The cast relies on onIdResults calling this only for PhotoId params.
        val id = (photoIdResults.params as BirdIdParams.PhotoId)
        footerHelper?.setupPhotoIdFooter(id)
        locationName = id.location?.name
        date = id.date
        // The codes keep the adapter's order, so a tap at position 2 corresponds to the third
        // code.
        speciesCodeList = photoIdResults.birds.map { it.speciesCode }
    }

    private fun handleClassicIdResults(classicIdResults: BirdIdResults) {
        displayResults(classicIdResults)

        val id = (classicIdResults.params as BirdIdParams.Classic)
        footerHelper?.setupClassicIdFooter(id)
        locationName = id.location?.name
        date = id.date
        speciesCodeList = classicIdResults.birds.map { it.speciesCode }
    }

    private fun displayResults(idResults: BirdIdResults) {
        // A new adapter is built on every emission, with the display flags read at that moment.
        val results = BirdListAdapter(idResults.birds, showScientificName, showAbundanceTag) {
            bird, position ->
            onItemClick(bird, position)
        }

        binding.results.apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            // The RecyclerView keeps its decorations across adapter swaps, so adding only when
            // none exist prevents stacked dividers on repeated emissions.
            if (itemDecorationCount == 0) addItemDecoration(
                MaterialDividerItemDecoration(requireContext(), MaterialDividerItemDecoration.VERTICAL).apply {
                    isLastItemDecorated = false
                    // Dividers start after the bird image width, and none is drawn below the last
                    // row.
                    dividerInsetStart = context.resources.getDimensionPixelSize(R.dimen.iv_bird_width)
                }
            )
            adapter = results
        }
    }

    private fun setHeaderText(params: BirdIdParams?) {
        val headerText = when (params) {
            is BirdIdParams.Classic -> HeaderFormatter.getHeader(params)
            is BirdIdParams.PhotoId -> HeaderFormatter.getHeader(params)
            else -> ""
        }

        binding.locationHeader.setHeaderText(headerText)
    }

    private fun onItemClick(bird: Bird, position: Int) {
        // Each click sends a snapshot of the cached context. It does nothing after onDestroyView,
        // because the helper is null by then.
        birdClickHelper?.handleBirdClick(
            OnBirdClickHelper.OnClickData(
                bird = bird,
                position = position,
                isShowAbundanceTag = showAbundanceTag,
                locationName = locationName,
                date = date,
                speciesCodeList = speciesCodeList
            )
        )
    }

    /**
     * Nulling these before super drops references to the destroyed view, since the fragment
     * instance can outlive its view.
     */
    override fun onDestroyView() {
        birdClickHelper = null
        footerHelper = null
        noMatchesHelper = null
        _binding = null
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance() = ListTabFragment()
    }
}
