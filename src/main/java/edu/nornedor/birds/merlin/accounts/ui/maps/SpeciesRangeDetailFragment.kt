/*
 * Shows a full-screen, swipeable carousel of a species' range maps, with the current map's credits
 * and a toolbar wired to navigation. The species data and starting index come from navigation
 * arguments. lastCarouselImageIndex tracks the page in view. The page callback updates it,
 * onSaveInstanceState writes it to the bundle, and onViewCreated reads it back. This way a
 * recreated screen returns to the same map instead of the argument index.
 */
package edu.nornedor.birds.merlin.accounts.ui.maps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.setupWithNavController
import androidx.viewpager2.widget.ViewPager2
import com.labs.merlinbirdid.app.databinding.FragmentSpeciesRangeDetailBinding
import edu.nornedor.birds.merlin.accounts.data.SpeciesAccountData
import timber.log.Timber

/**
 * This screen is responsible for displaying a full-screen carousel of a species' range maps.
 */
class SpeciesRangeDetailFragment : Fragment() {

  private var _binding: FragmentSpeciesRangeDetailBinding? = null
  /**
   * Throws if read before onCreateView or after onDestroyView, because _binding is null then.
   */
  private val binding: FragmentSpeciesRangeDetailBinding get() = _binding!!
  private val args: SpeciesRangeDetailFragmentArgs by navArgs()
  /**
   * Null until the gallery is set up or state is restored. When set, it takes precedence over
   * args.indexImage.
   */
  private var lastCarouselImageIndex: Int? = null

  private val speciesAccount: SpeciesAccountData get() = args.speciesAccountData

  private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
      super.onPageSelected(position)
      lastCarouselImageIndex = position
      updateMapCredits(position)
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    _binding = FragmentSpeciesRangeDetailBinding.inflate(inflater)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    binding.speciesAccount = args.speciesAccountData
    savedInstanceState?.let {
      // Any restored value is clamped later in setupGallery, so an index past the end still lands
      // on a valid page.
      lastCarouselImageIndex = it.getInt(EXTRA_LAST_GALLERY_IMAGE)
    }
    setupToolbar()
    setupGallery()
  }

  private fun setupToolbar() {
    val navController = findNavController()
    binding.galleryToolbar.setupWithNavController(navController)
  }

  private fun setupGallery() {
    val maps = speciesAccount.maps
    if (maps.isNotEmpty()) {
      // The saved index wins over the argument: a saved 4 with 2 maps clamps to 1.
      val index = (lastCarouselImageIndex ?: args.indexImage).coerceIn(maps.indices)
      // Stored at once so the current page is saved even if the user never swipes.
      lastCarouselImageIndex = index
      binding.mapsViewpager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
      // Clicks on a page do nothing on this screen.
      binding.mapsViewpager.adapter = RangeMapsAdapter(maps) { _ -> }
      binding.mapsViewpager.setCurrentItem(index, false)
      binding.mapsViewpager.registerOnPageChangeCallback(pageChangeCallback)
      // Needed because the callback was registered after setCurrentItem and did not fire for the
      // first page.
      updateMapCredits(index)
    }
  }

  private fun updateMapCredits(index: Int) {
    speciesAccount.maps.getOrNull(index)?.let { map -> binding.includeRangeLegend.credits.text = map.credits }
  }

  /** Saves the position of the image currently in view on the carousel. */
  override fun onSaveInstanceState(outState: Bundle) {
    Timber.v("onSaveInstanceState()")
    // The key is written only once an index exists, which is after setupGallery has run with a
    // non-empty list.
    lastCarouselImageIndex?.let { outState.putInt(EXTRA_LAST_GALLERY_IMAGE, it) }
    super.onSaveInstanceState(outState)
  }

  override fun onDestroyView() {
    // Drops the binding once the view is gone, so this fragment no longer references the destroyed
    // view.
    _binding = null
    super.onDestroyView()
  }

  companion object {

    /**
     * The bundle key shared by onSaveInstanceState and onViewCreated.
     */
    private const val EXTRA_LAST_GALLERY_IMAGE = "carousel.index"

    @JvmStatic
    fun newInstance() = SpeciesRangeDetailFragment()
  }
}
