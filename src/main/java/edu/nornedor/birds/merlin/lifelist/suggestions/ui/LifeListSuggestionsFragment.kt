/*
 * Shows a two-column grid of paged species suggestions for the user's life list, scoped to a
 * location held by the view model. The view model's LiveData supplies a life list count and
 * PagingData. These are observed on the view lifecycle, and each PagingData is passed to the
 * adapter. The adapter's load states then decide which panel is visible: loading spinner, generic
 * error, location-required error, or the grid. Picking a location goes through an activity result
 * contract that writes the result into the view model. The binding is non-null only between
 * onCreateView and onDestroyView.
 */
package edu.nornedor.birds.merlin.lifelist.suggestions.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.GridLayoutManager
import com.labs.merlinbirdid.app.databinding.FragmentLifeListSuggestionsBinding
import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.util.AppTracking
import com.labs.merlinbirdid.util.IntentFactory
import com.labs.merlinbirdid.util.hideSoftKeyboard
import edu.nornedor.birds.lichen.R
import edu.nornedor.birds.merlin.lifelist.suggestions.data.LifeListSuggestionsLocationRequiredError
import edu.nornedor.birds.merlin.lifelist.suggestions.data.Suggestion
import edu.nornedor.birds.merlin.location.SelectLocationContract
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class LifeListSuggestionsFragment : Fragment() {

  private var _binding: FragmentLifeListSuggestionsBinding? = null
  /**
   * Throws if read before onCreateView or after onDestroyView, because _binding is null then.
   */
  val binding: FragmentLifeListSuggestionsBinding get() = _binding!!

  private val suggestionsViewModel: LifeListSuggestionsViewModel by viewModel()

  /**
   * Registered as a property initializer, so it exists before the fragment starts, as the Activity
   * Result API requires. The returned location can be null, and it is passed on as is.
   */
  private val pickLocation = registerForActivityResult(SelectLocationContract()) { location ->
    hideSoftKeyboard()
    onSetNewLocation(location)
  }

  // View model observers.
  private val lifeListCountObserver = Observer<Int> { count ->
    binding.lifeListCount = count
  }
  /**
   * Passing the view lifecycle ties the adapter's paging work to the current view rather than to
   * the fragment.
   */
  private val suggestionsObserver =
      Observer<PagingData<Suggestion>> { pagingData ->
        suggestionsAdapter.submitData(viewLifecycleOwner.lifecycle, pagingData)
      }

  /**
   * Created once per fragment instance, so it outlives view recreation. Its load state listener is
   * added here only once, not on every onViewCreated.
   */
  private val suggestionsAdapter = LifeListSuggestionsAdapter(
      onSuggestionClick = this::onSuggestionClicked,
      loadMore = this::onLoadMoreSuggestionsClicked
  ).also { adapter ->
    adapter.addLoadStateListener(this::onLoadStates)
  }

  /**
   * Only the refresh state is read here, so append and prepend states never change these panels.
   * The location label is refreshed from the view model on every callback.
   */
  internal fun onLoadStates(loadStates: CombinedLoadStates) {
    Timber.v("loadState: $loadStates")
    with(binding) {
      val location = suggestionsViewModel.location

      this.location = location?.name

      includeLoading.root.visibility = when (loadStates.refresh) {
        is LoadState.Loading -> View.VISIBLE
        else -> View.GONE
      }

      // The three branches cover every LoadState subclass. Loading and NotLoading both hide the
      // error panels, and only NotLoading reveals the grid.
      when (val loadState = loadStates.refresh) {
        is LoadState.Error -> handleErrorState(loadState)
        is LoadState.NotLoading -> onLoadSuccess()
        LoadState.Loading -> onLoading()
      }
    }
  }

  private fun onLoading() {
    hideErrorViews()
  }

  private fun onLoadSuccess() {
    hideErrorViews()
    binding.grid.visibility = View.VISIBLE
  }

  private fun hideErrorViews() {
    binding.apply {
      includeError.root.visibility = View.GONE
      includeLocationError.root.visibility = View.GONE
    }
  }

  /**
   * A LifeListSuggestionsLocationRequiredError gets the set-location prompt; any other error gets
   * the generic retry panel.
   */
  private fun handleErrorState(errorState: LoadState.Error) {
    when (errorState.error) {
      is LifeListSuggestionsLocationRequiredError -> onLocationRequiredError()
      else -> onGenericError()
    }
  }

  private fun onGenericError() {
    binding.apply {
      // Reassigned each time the error appears, which replaces any earlier listener rather than
      // stacking another one.
      includeError.retry.setOnClickListener {
        suggestionsViewModel.loadData(retry = true)
      }
      includeLocationError.root.visibility = View.GONE
      includeError.root.visibility = View.VISIBLE
      grid.visibility = View.GONE
    }
  }

  private fun onLocationRequiredError() {
    binding.apply {
      // Clears the location label, since no usable location backs these results.
      location = null
      includeLocationError.setLocation.setOnClickListener { onLocationChangeRequested() }
      includeError.root.visibility = View.GONE
      includeLocationError.root.visibility = View.VISIBLE
      grid.visibility = View.GONE
    }
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    _binding = FragmentLifeListSuggestionsBinding.inflate(inflater)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Shows the spinner before the adapter reports its first load state.
    binding.includeLoading.root.visibility = View.VISIBLE
    setupRecyclerView()
    bindChangeToCurrentLocation()

    // The view model is added as an observer of the view lifecycle, so it receives that
    // lifecycle's events.
    viewLifecycleOwner.lifecycle.addObserver(suggestionsViewModel)

    with(suggestionsViewModel) {
      lifeListCount.observe(viewLifecycleOwner, lifeListCountObserver)
      data.observe(viewLifecycleOwner, suggestionsObserver)
    }
  }

  internal fun onLoadMoreSuggestionsClicked() {
    suggestionsViewModel.loadMoreSuggestions()
    AppTracking.onLifeListSuggestionsExploreMoreTapped()
  }

  internal fun onSuggestionClicked(suggestion: Suggestion, position: Int) {
    openSpeciesAccount(suggestion.speciesCode)
    AppTracking.onLifeListSuggestionTapped(
        suggestion.speciesCode,
        // Adapter positions are 0-indexed; tracking reports them 1-indexed.
        position + 1
    )
  }

  private fun openSpeciesAccount(speciesCode: String) {
    val context = requireContext()
    startActivity(
        IntentFactory.getSpeciesAccountModalIntent(
            context = context,
            speciesCode = speciesCode,
            referringScreen = "life_list_suggestion"
        )
    )
  }

  private fun bindChangeToCurrentLocation() {
    binding.locationIcon.setOnClickListener {
      suggestionsViewModel.changeToCurrentLocation()
    }
  }

  private fun onLocationChangeRequested() {
    pickLocation.launch(null)
  }

  /**
   * Two spans per row. Items of view type 1 take both spans, and other items take one each, so
   * ordinary cards sit two to a row.
   */
  private fun setupRecyclerView() {
    val columns = 2
    binding.grid.apply {
      layoutManager = GridLayoutManager(
          /* context = */ requireContext(),
          /* spanCount = */ columns
      ).also {
        it.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
          override fun getSpanSize(position: Int): Int {
            // View type 1 spans the full row.
            return when (suggestionsAdapter.getItemViewType(position)) {
              1 -> columns
              else -> 1
            }
          }
        }
      }
      adapter = suggestionsAdapter
      // The decoration gets the same span count, so spacing matches the two-column layout.
      val itemSpacing = resources.getDimensionPixelSize(R.dimen.space_md_75)
      addItemDecoration(
          SuggestionsGridSpacingItemDecoration(
              spanCount = columns,
              spacingInPx = itemSpacing
          )
      )
    }
  }

  /**
   * The label is set right away instead of waiting for the next load state callback.
   */
  private fun onSetNewLocation(location: MerlinLocation?) {
    Timber.v("onSetNewLocation(): $location")
    suggestionsViewModel.location = location
    binding.location = location?.name
  }

  override fun onDestroyView() {
    // Dropping the binding releases the old view hierarchy while the fragment itself may stay
    // alive.
    _binding = null
    super.onDestroyView()
  }

  companion object {
    fun newInstance() = LifeListSuggestionsFragment()
  }
}
