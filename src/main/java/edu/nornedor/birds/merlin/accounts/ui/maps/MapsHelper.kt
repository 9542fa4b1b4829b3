/*
 * Fills the range-map carousel on the species account screen and opens the full-screen range
 * detail when a map is tapped. addMaps stores the maps list, gives the ViewPager2 a
 * RangeMapsAdapter, jumps to a clamped start page and registers a page callback. That callback,
 * and addMaps itself for the first page, refresh the position label and the credits from the
 * shared maps list. When the observed owner is destroyed, the callback is unregistered.
 */
package edu.nornedor.birds.merlin.accounts.ui.maps

import android.content.Context
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.FragmentSpeciesAccountBinding
import com.labs.merlinbirdid.model.DistributionMap
import edu.nornedor.birds.merlin.accounts.data.SpeciesAccountData
import edu.nornedor.birds.merlin.accounts.ui.SpeciesAccountFragment
import edu.nornedor.birds.merlin.accounts.ui.SpeciesAccountPagerFragmentDirections

/** Helps populate the Maps section of the species account screen. */
class MapsHelper(
  private val binding: FragmentSpeciesAccountBinding,
  private val fragment: SpeciesAccountFragment,
) : DefaultLifecycleObserver {

  private val context: Context = binding.root.context
  private val navController: NavController = fragment.findNavController()
  /**
   * Assigned only in addMaps, before the callback is registered, so the update methods never read
   * it uninitialised through the callback.
   */
  private lateinit var maps: List<DistributionMap>

  private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
      super.onPageSelected(position)
      updateSliderPosition(position)
      updateMapCredits(position)
    }
  }

  /**
   * `with` makes the bare view names below refer to the includeRange layout. Calling this again
   * replaces the list and the adapter.
   */
  fun addMaps(speciesAccountData: SpeciesAccountData, startIndex: Int = 0) = with(binding.includeRange) {
    maps = speciesAccountData.maps
    if (maps.isNotEmpty()) {
      // Clamps a stale or out-of-range index: startIndex 5 with 3 maps gives 2, and -1 gives 0.
      val index = startIndex.coerceIn(maps.indices)
      mapsViewpager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
      // The lambda's `index` is the page that was tapped, not the start index above.
      mapsViewpager.adapter = RangeMapsAdapter(maps) { index -> onMapClick(index, speciesAccountData) }
      mapsViewpager.setCurrentItem(index, false)
      // Unregistering first means repeated addMaps calls leave only one registration of the
      // callback.
      mapsViewpager.unregisterOnPageChangeCallback(pageChangeCallback)
      mapsViewpager.registerOnPageChangeCallback(pageChangeCallback)
      // Called directly because the callback is registered after setCurrentItem and so misses the
      // initial page.
      updateSliderPosition(index)
      updateMapCredits(index)
    }
    // An empty list hides the whole range section and its position label.
    rangeContainer.isVisible = maps.isNotEmpty()
    rangeIndexContainer.isGone = maps.isEmpty()
  }

  private fun onMapClick(index: Int, speciesAccountData: SpeciesAccountData) {
    binding.merlinToolbar.isStateSaved = true
    navController.navigate(
      SpeciesAccountPagerFragmentDirections.actionRangeDetail(speciesAccountData).apply {
        // The detail screen reads this as args.indexImage to open on the same map.
        indexImage = index
      })
  }

  private fun updateSliderPosition(index: Int) {
    // The zero-based index becomes one-based, so the first of 3 maps passes 1 and 3 to the string.
    binding.includeRange.rangeIndex.text = context.getString(
            R.string.carousel_sequence, index + 1, maps.size)
  }

  private fun updateMapCredits(index: Int) {
    maps.getOrNull(index)?.let { map -> binding.includeRange.includeRangeLegend.credits.text = map.credits }
  }

  override fun onDestroy(owner: LifecycleOwner) {
    binding.includeRange.mapsViewpager.unregisterOnPageChangeCallback(pageChangeCallback)
  }

}
