/*
 * Shows bird identification results as a vertical list of cards, with a location header above and
 * an edit-answers footer below. The fragment watches the activity-shared results view model and
 * sends each emission down a Classic or PhotoId path. Each path rebuilds the card adapter, sets up
 * the footer and caches the location, date and species codes that later card clicks need. Helpers
 * are created in onViewCreated and cleared in onDestroyView, so any callback that arrives
 * afterwards goes through a null-safe call and does nothing.
 */
package edu.nornedor.birds.merlin.id.results.ui.tabs.cards

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.labs.merlinbirdid.app.databinding.FragmentBirdResultsCardsBinding
import com.labs.merlinbirdid.app.viewmodel.ShareBirdViewModel
import com.labs.merlinbirdid.model.Bird
import com.labs.merlinbirdid.soundid.LiveSoundIdInteraction
import edu.nornedor.birds.merlin.home.birdoftheday.modal.BirdOfTheDayInfoModal
import edu.nornedor.birds.merlin.id.data.BirdIdParams
import edu.nornedor.birds.merlin.id.data.BirdIdResults
import edu.nornedor.birds.merlin.id.results.ui.BirdIdResultsViewModel
import edu.nornedor.birds.merlin.id.results.ui.tabs.EditBirdIdParamsSectionHelper
import edu.nornedor.birds.merlin.id.results.ui.tabs.HeaderFormatter
import edu.nornedor.birds.merlin.id.results.ui.tabs.OnBirdClickHelper
import edu.nornedor.birds.merlin.id.results.ui.tabs.OnReportNoMatchesHelper
import edu.nornedor.birds.merlin.id.results.ui.tabs.OnReportNoMatchesListener
import edu.nornedor.birds.merlin.share.ShareHelper
import java.time.LocalDate
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber

/**
 * Also acts as the LiveSoundIdInteraction handed to each card adapter, answering with fixed values
 * defined at the bottom of the class.
 */
class CardsTabFragment :
  Fragment(),
  OnReportNoMatchesListener,
  LiveSoundIdInteraction {

  companion object {
    @JvmStatic
    fun newInstance() = CardsTabFragment()
  }

  /**
   * Koin's sharedViewModel scopes both view models to the host activity, so results and share
   * state are common to the sibling tabs.
   */
  private val birdIdResultsViewModel: BirdIdResultsViewModel by sharedViewModel()
  private val shareViewModel: ShareBirdViewModel by sharedViewModel()

  private var _binding: FragmentBirdResultsCardsBinding? = null
  /**
   * Throws if read before onCreateView or after onDestroyView, so only touch it while the view
   * exists.
   */
  private val binding get() = _binding!!

  private var footerHelper: EditBirdIdParamsSectionHelper? = null
  private var noMatchesHelper: OnReportNoMatchesHelper? = null
  private var birdSongHelper: BirdSongHelper? = null
  private var birdClickHelper: OnBirdClickHelper? = null
  /**
   * These three values hold whatever the last result set, and onBirdDetailsClick reads them;
   * before the first result, speciesCodeList is empty and the other two are null.
   */
  private var locationName: String? = null
  private var date: LocalDate? = null
  private var speciesCodeList: List<String> = listOf()

  private var shareHelper: ShareHelper? = null

  /**
   * Read from the view model on every access rather than cached, so each new adapter and click
   * uses the current setting.
   */
  private val showAbundanceTag get() = birdIdResultsViewModel.showAbundanceTag
  private val showScientificName get() = birdIdResultsViewModel.showScientificName

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {

    _binding = FragmentBirdResultsCardsBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val context = requireContext()

    // Created once per view and released in onDestroyView; displayResults unwraps it with !!, so
    // it must exist before the observer below fires.
    birdSongHelper = BirdSongHelper(context)

    birdClickHelper = OnBirdClickHelper(this)

    footerHelper = EditBirdIdParamsSectionHelper(
      owner = this,
      birdIdResultsViewModel = birdIdResultsViewModel,
      editAnswers = binding.includeCantFindBird.includeEditBirdIdAnswers
    )
    noMatchesHelper = OnReportNoMatchesHelper(
      owner = this,
      birdIdResultsViewModel = birdIdResultsViewModel,
      binding = binding.includeCantFindBird
    )

    shareHelper = ShareHelper(
      fragment = this,
      viewModel = shareViewModel
    )

    setupButtons()

    // Bound to viewLifecycleOwner so emissions stop once the view is destroyed and never reach a
    // cleared binding.
    birdIdResultsViewModel.idResults.observe(viewLifecycleOwner) { idResults ->
      onIdResults(idResults)
    }

    binding.includeCantFindBird.includeEditBirdIdAnswers.topSpace.visibility = View.GONE
  }

  private fun onReportNoMatchesClick(v: View) {
    noMatchesHelper?.onReportNoMatchesClick()
  }

  override fun onNoMatchesReported() {
    noMatchesHelper?.onNoMatchesReported()
  }

  private fun setupButtons() {
    binding.includeCantFindBird.btnReportNoMatches.setOnClickListener {
      onReportNoMatchesClick(
        it
      )
    }
  }

  /**
   * Null results or other params types only log, yet the header and footer still update; for a
   * null result the header becomes an empty string and the footer title gets a count of 0.
   */
  private fun onIdResults(idResults: BirdIdResults?) {
    val params = idResults?.params
    if (params is BirdIdParams.Classic)
      handleClassicIdResults(idResults)
    else if (params is BirdIdParams.PhotoId)
      handlePhotoIdResults(idResults)
    else Timber.v("onIdResults(): this shouldn't happen")

    setHeaderText(idResults?.params)
    footerHelper?.setTitle(idResults?.birds?.size ?: 0)
  }

  private fun handlePhotoIdResults(photoIdResults: BirdIdResults) {
    displayResults(photoIdResults)

    // The cast holds because onIdResults only calls this after its PhotoId type check.
    val params = photoIdResults.params as BirdIdParams.PhotoId
    footerHelper?.setupPhotoIdFooter(params)

    locationName = params.location?.name
    date = params.date
    // Codes are kept in the same order as the birds list shown in the cards.
    speciesCodeList = photoIdResults.birds.map { bird -> bird.speciesCode }
  }

  private fun handleClassicIdResults(classicIdResults: BirdIdResults) {
    displayResults(classicIdResults)

    // The cast holds because onIdResults only calls this after its Classic type check.
    val params = classicIdResults.params as BirdIdParams.Classic
    footerHelper?.setupClassicIdFooter(params)

    locationName = params.location?.name
    date = params.date
    speciesCodeList = classicIdResults.birds.map { bird -> bird.speciesCode }
  }

  private fun displayResults(idResults: BirdIdResults) {
    val context = requireContext()
    val birds = idResults.birds
    // A new adapter is built on each emission; the check-packs button reuses the details handler,
    // so both open the same bird detail flow.
    val adapter = BirdCardsAdapter(
      context = context,
      birds = birds,
      showScientificName = showScientificName,
      showAbundanceTag = showAbundanceTag,
      birdSongHelper = this.birdSongHelper!!,
      onBirdDetailsClick = ::onBirdDetailsClick,
      onThisIsMyBirdClick = ::onThisIsMyBirdClick,
      onCheckPacksClick = ::onBirdDetailsClick,
      liveSoundIdInteraction = this,
      onBotdSectionClick = ::onBotdSectionClick,
      onShareBirdClick = ::onShareBirdClick
    )

    binding.results.apply {
      // Each call replaces the previous layout manager and adapter on the same RecyclerView.
      layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
      this.adapter = adapter
    }
  }

  private fun onShareBirdClick(bird: Bird) {
    shareHelper?.share(bird)
  }

  private fun onBotdSectionClick(bird: Bird) {
    Timber.v("onBotdSectionClick(): $bird")
    val botdInfoDialog = BirdOfTheDayInfoModal()
    // Choosing the modal's action saves the sighting exactly as the card's own confirm button
    // does.
    botdInfoDialog.onLetsGoClick = {
      onThisIsMyBirdClick(bird)
    }
    // Using childFragmentManager ties the modal to this fragment rather than to the activity.
    botdInfoDialog.show(childFragmentManager, "BirdOfTheDayInfoModal")
  }

  private fun onThisIsMyBirdClick(bird: Bird) {
    birdIdResultsViewModel.triggerSaveSighting(bird)
  }

  private fun onBirdDetailsClick(bird: Bird, position: Int) {
    Timber.v("onBirdDetailsClick(): $bird")

    // Combines the tapped card with the context cached from the latest result, including the full
    // species list.
    val data = OnBirdClickHelper.OnClickData(
      bird = bird,
      position = position,
      isShowAbundanceTag = showAbundanceTag,
      locationName = locationName,
      date = date,
      speciesCodeList = speciesCodeList
    )

    birdClickHelper?.handleBirdClick(data)
  }

  private fun setHeaderText(params: BirdIdParams?) {
    // A null params value falls through to else, which leaves the header empty.
    val header = when (params) {
      is BirdIdParams.Classic -> HeaderFormatter.getHeader(params)
      is BirdIdParams.PhotoId -> HeaderFormatter.getHeader(params)
      else -> ""
    }
    binding.locationHeader.setHeaderText(header)
  }

  override fun onStop() {
    // Stops bird song playback once the fragment is no longer visible, before the superclass
    // handles the stop.
    birdSongHelper?.onStop()
    super.onStop()
  }

  override fun onDestroyView() {
    shareHelper = null
    // The song helper is released before its reference is dropped, and the binding is cleared only
    // after every helper built from it.
    birdSongHelper?.release()
    birdSongHelper = null
    birdClickHelper = null
    footerHelper = null
    noMatchesHelper = null
    _binding = null
    super.onDestroyView()
  }

  /*****************************************/
  /* Overrides for LiveSoundIdInteraction */
  /*****************************************/
  override fun isSoundIdRunning(): Boolean = false
  /**
   * Only logs; with isSoundIdRunning always returning false, this screen reports that sound ID is
   * never running here.
   */
  override fun stopSoundId() {
    Timber.v("stopSoundId()")
  }
  /*****************************************/
}
