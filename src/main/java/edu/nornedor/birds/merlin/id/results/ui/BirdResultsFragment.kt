/*
 * Shows bird identification results in a two-page ViewPager2 under a custom toolbar and carries
 * out actions sent by a shared results view model. When results arrive, the fragment records
 * whether they came from a classic or a photo ID, attaches the pager adapter and logs analytics.
 * An edit request pops the navigation back stack to the screen for that parameter, picked from a
 * map for the current ID type. The toolbar's toggle item flips the pager between pages 0 and 1,
 * its icon follows the selected page, and the page index is kept in the saved state bundle across
 * recreation.
 */
package edu.nornedor.birds.merlin.id.results.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2

import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.FragmentBirdResultsBinding
import com.labs.merlinbirdid.app.savebird.settings.SaveSightingPreferenceBottomSheetFragment
import com.labs.merlinbirdid.app.savebird.settings.viewmodel.SaveSightingPreferenceViewModel
import com.labs.merlinbirdid.model.Bird
import com.labs.merlinbirdid.util.AppTracking
import com.labs.merlinbirdid.util.IntentFactory

import edu.nornedor.birds.merlin.id.data.BirdIdParams
import edu.nornedor.birds.merlin.id.data.BirdIdResults
import edu.nornedor.birds.merlin.id.data.EditableIdParam
import edu.nornedor.birds.merlin.id.results.ui.tabs.BirdResultsPagerAdapter
import edu.nornedor.birds.merlin.id.results.ui.tabs.OnReportNoMatchesListener
import edu.nornedor.birds.merlin.util.extensions.isClassicIdResults
import edu.nornedor.birds.merlin.util.extensions.isPhotoIdResults

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import timber.log.Timber

class BirdResultsFragment : Fragment(), SaveSightingPreferenceBottomSheetFragment.SaveSightingPreferenceListener {

  private val birdIdResultsViewModel: BirdIdResultsViewModel by sharedViewModel()
  private val savePrefViewModel: SaveSightingPreferenceViewModel by sharedViewModel()

  private var _binding: FragmentBirdResultsBinding? = null
  /**
   * Throws outside the span from onCreateView to onDestroyView, because _binding is null there.
   */
  private val binding get() = _binding!!

  private val menuOptionListener: Toolbar.OnMenuItemClickListener = Toolbar.OnMenuItemClickListener { menuItem ->
    when (menuItem.itemId) {
      R.id.close -> onCloseRequest()
      R.id.toggle_display -> toggleDisplay()
    }
    // Returning true marks every click as handled, including item ids that match no branch.
    return@OnMenuItemClickListener true
  }

  /**
   * Set only by setIdType from onIdResults, so an EditIdParam action before any results arrive
   * would read it uninitialized and throw.
   */
  private lateinit var idType: IdType
  /**
   * Created in onViewCreated and cleared in onDestroyView, so the bottom sheet callbacks at the
   * end do nothing while no view exists.
   */
  private var saveSightingHelper: SaveSightingHelper? = null

  private val classicIdDestinations: Map<EditableIdParam, Int> by lazy {
    mapOf(
      EditableIdParam.Behavior to R.id.behaviorFragment,
      EditableIdParam.Color to R.id.colorFragment,
      EditableIdParam.Date to R.id.dateFragment,
      EditableIdParam.Location to R.id.locationFragment,
      EditableIdParam.Size to R.id.sizeFragment
    )
  }

  /**
   * Date and Location both lead to the same metadata screen; Behavior, Color and Size have no
   * entry, so editing them during a photo ID changes nothing.
   */
  private val photoIdDestinations: Map<EditableIdParam, Int> by lazy {
    mapOf(
        EditableIdParam.Date to R.id.metadataFragment,
        EditableIdParam.Location to R.id.metadataFragment,
        EditableIdParam.Photo to R.id.cropFragment
    )
  }

  private val pageChangedCallback: ViewPager2.OnPageChangeCallback =
    object : ViewPager2.OnPageChangeCallback() {
      override fun onPageSelected(position: Int) {
        menuItemToggleDisplay?.let { menuItem ->
          val drawable = when (position) {
            0 -> edu.nornedor.birds.lichen.R.drawable.lichen_ic_view_rows
            1 -> edu.nornedor.birds.lichen.R.drawable.lichen_ic_view_detail
            else -> null
          }
          drawable?.let { menuItem.setIcon(it) }
        }
        super.onPageSelected(position)
      }
    }

  /**
   * Looked up on each read, so it needs a live binding and is null if the menu lacks the item.
   */
  private val menuItemToggleDisplay: MenuItem?
    get() = binding.toolbar.menu.findItem(R.id.toggle_display)

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    _binding = FragmentBirdResultsBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    setupToolbar()

    saveSightingHelper = SaveSightingHelper(this, savePrefViewModel)

    birdIdResultsViewModel.idResults.observe(viewLifecycleOwner) { onIdResults(it) }
    birdIdResultsViewModel.action.observe(viewLifecycleOwner) { onAction(it) }

    // Restores the page saved in onSaveInstanceState; on first creation the pager starts at page
    // 0.
    val position = savedInstanceState?.getInt(KEY_PAGER_POSITION) ?: 0
    setCurrentDisplay(position)
  }

  private fun setupToolbar() {
    (activity as? AppCompatActivity)?.supportActionBar?.hide()
    binding.toolbar.apply {
      setNavigationIcon(edu.nornedor.birds.lichen.R.drawable.lichen_ic_arrow_left)
      setNavigationOnClickListener { findNavController().popBackStack() }
      inflateMenu(R.menu.id_results_menu)
      setOnMenuItemClickListener(menuOptionListener)
    }
  }

  private fun toggleDisplay() {
    // For example, current item 1 becomes 0 and 0 becomes 1; any other index gives null, which
    // setCurrentDisplay ignores.
    val newPosition = when (binding.pager.currentItem) {
      0 -> 1
      1 -> 0
      else -> null
    }
    setCurrentDisplay(newPosition)
  }

  private fun setCurrentDisplay(position: Int?) {
    // Passing false switches pages at once, without a smooth scroll.
    position?.let { binding.pager.setCurrentItem(position, false) }
  }

  @VisibleForTesting
  internal fun onAction(event: BirdIdResultsViewModel.Action?) {
    when (event) {
      is BirdIdResultsViewModel.Action.EditIdParam -> onEditIdParam(event.param)
      is BirdIdResultsViewModel.Action.IdAnotherBird -> onIdAnotherBird()
      BirdIdResultsViewModel.Action.ReportNoMatches -> onReportNoMatches()
      is BirdIdResultsViewModel.Action.SaveSighting -> onSaveSighting(event.bird)
      // A null event is logged at the highest severity; other action types fall through and are
      // ignored.
      null -> Timber.wtf("onAction(): this shouldn't happen")
      else -> Unit
    }
  }

  private fun onSaveSighting(bird: Bird) {
    // The source tag names the ID flow that produced the results, or stays null when neither check
    // matches.
    val source = when {
      isPhotoIdResults() -> "photo_id"
      isClassicIdResults() -> "step_by_step_id"
      else -> null
    }
    startActivity(IntentFactory.getSaveSightingIntent(requireContext(), bird.speciesCode, source))
  }

  private fun onReportNoMatches() {
    // Passes the report to every child fragment that implements the listener; if none do, nothing
    // happens.
    childFragmentManager.fragments.forEach { fragment ->
      if (fragment is OnReportNoMatchesListener) {
        fragment.onNoMatchesReported()
      }
    }
  }

  private fun onIdAnotherBird() {
    activity?.finish()
  }

  private fun onEditIdParam(param: EditableIdParam) {
    when (idType) {
      IdType.ClassicId -> onEditClassicIdParam(param)
      IdType.PhotoId -> onEditPhotoIdParam(param)
      else -> Unit
    }
  }

  private fun onEditPhotoIdParam(param: EditableIdParam) {
    val destinationId = photoIdDestinations[param]
    destinationId?.let {
      // With inclusive set to false, the destination itself stays on the stack, so the user lands
      // back on that screen; if it is not on the stack, navigation is left unchanged.
      findNavController().popBackStack(it, false)
    }
  }

  private fun onEditClassicIdParam(param: EditableIdParam) {
    val destinationId = classicIdDestinations[param]
    destinationId?.let {
      findNavController().popBackStack(it, false)
    }
  }

  @VisibleForTesting
  internal fun onIdResults(results: BirdIdResults?) {
    setIdType(results)
    // Each results emission replaces the adapter and registers the page callback again.
    setupViewPager()
    trackAnalytics(results)
  }

  private fun setIdType(results: BirdIdResults?) {
    idType = when (results?.params) {
      is BirdIdParams.Classic -> IdType.ClassicId
      is BirdIdParams.PhotoId -> IdType.PhotoId
      else -> IdType.Unknown
    }
  }

  private fun trackAnalytics(results: BirdIdResults?) {
    when (val params = results?.params) {
      is BirdIdParams.Classic -> AppTracking.onClassicIdResultsShown(requireContext(), params)
      is BirdIdParams.PhotoId -> AppTracking.onPhotoIdResultsShown(requireContext(), params)
      else -> Unit
    }
  }

  private fun setupViewPager() {
    binding.pager.adapter = BirdResultsPagerAdapter(this)
    binding.pager.registerOnPageChangeCallback(pageChangedCallback)
    // Swiping is disabled, so pages change only through the toggle item or restored state.
    binding.pager.isUserInputEnabled = false
  }

  override fun onSaveInstanceState(outState: Bundle) {
    // Read back in onViewCreated when the view is recreated.
    outState.putInt(KEY_PAGER_POSITION, binding.pager.currentItem)
    super.onSaveInstanceState(outState)
  }

  private fun onCloseRequest() {
    activity?.finish()
  }

  override fun onDestroyView() {
    // Both are dropped here so nothing holds views or the helper after the view is destroyed.
    saveSightingHelper = null
    _binding = null
    super.onDestroyView()
  }

  override fun onContinueWithMerlin() {
    saveSightingHelper?.saveOnMerlin()
  }

  override fun onContinueWithEbird() {
    saveSightingHelper?.saveOnEbird()
  }

  /**
   * Unknown covers null results, null params or any other params type; edit requests are then
   * ignored.
   */
  private sealed class IdType {
    object ClassicId : IdType()
    object PhotoId : IdType()
    object Unknown : IdType()
  }

  companion object {
    /**
     * Bundle key for the pager's current page.
     */
    private const val KEY_PAGER_POSITION = "position"
    @JvmStatic
    fun newInstance() = BirdResultsFragment()
  }
}
