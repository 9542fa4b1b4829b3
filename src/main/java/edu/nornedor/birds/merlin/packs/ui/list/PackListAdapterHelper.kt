/*
 * Turns a list of download packs, the current location and a search flag into the ordered rows of
 * the pack RecyclerView, and feeds those rows to PackListAdapter. setupRecyclerView must run
 * first, because submitData uses the adapter it creates. Each submitData call rebuilds every row
 * with createAdapterItems and submits the result. An adapter observer and the submit callback each
 * scroll the list back to its start after certain changes.
 */
package edu.nornedor.birds.merlin.packs.ui.list

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.labs.merlinbirdid.app.databinding.PackListFragmentBinding
import com.labs.merlinbirdid.core.data.MerlinLocation
import edu.nornedor.birds.merlin.packs.data.DownloadPackUiModel
import edu.nornedor.birds.merlin.packs.ui.list.PackListAdapter.PackAdapterItem

/**
 * Helper class for managing pack list display and organization.
 */
class PackListAdapterHelper(
  private val binding: PackListFragmentBinding,
  private val onPackClick: (String) -> Unit,
  private val onLocationChangeClick: () -> Unit
) {
  private lateinit var packAdapter: PackListAdapter
  /**
   * Search flag of the last committed list. It is updated only in the submit callback, so it
   * always matches what is on screen.
   */
  private var previousIsSearching: Boolean = false

  /**
   * Any in-place change to item contents scrolls the list back to the first row.
   */
  private val adapterObserver = object : RecyclerView.AdapterDataObserver() {
    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
      binding.packs.scrollToPosition(0)
    }
  }

  /**
   * Set up the RecyclerView with adapter and layout manager.
   */
  fun setupRecyclerView(context: Context) {
    packAdapter = PackListAdapter(
      onPackClick,
      onLocationChangeClick
    )
    packAdapter.registerAdapterDataObserver(adapterObserver)

    binding.packs.adapter = packAdapter
    binding.packs.layoutManager = LinearLayoutManager(context)
  }

  /**
   * Submit data to the adapter with proper organization and sorting.
   */
  fun submitData(
    packs: List<DownloadPackUiModel>,
    location: MerlinLocation?,
    isSearching: Boolean
  ) {
    val adapterItems = createAdapterItems(packs, location, isSearching)

    packAdapter.submitList(
      adapterItems
    ) {
      // Jumps to the top only when leaving search, for example previous true and current false.
      // Entering search or staying in it keeps the scroll position.
      if (!isSearching && previousIsSearching) {
        binding.packs.scrollToPosition(0)
      }
      previousIsSearching = isSearching
    }
  }

  /**
   * Create the organized list of adapter items based on current state.
   */
  private fun createAdapterItems(
    packs: List<DownloadPackUiModel>,
    currentLocation: MerlinLocation?,
    isSearching: Boolean
  ): List<PackAdapterItem> {
    val result = mutableListOf<PackAdapterItem>()

    val allPackItems = packs.map { PackAdapterItem.Pack(it) }
    val (downloadedPacks, availablePacks) = allPackItems.partition { it.pack.isLocal }
    // Downloaded packs are ordered by ascending birdCount, while available packs keep their input
    // order.
    val sortedDownloaded = downloadedPacks.sortedBy { it.pack.birdCount }

    // While searching, no header rows are added.
    if (isSearching) {
      result.addAll(sortedDownloaded)
      result.addAll(availablePacks)
    } else {
      // Example: with a location set, 2 downloaded and 3 available packs give BestFor, 2 packs,
      // OtherRegion and 3 packs, which is 7 rows. Without a location only SetLocation comes before
      // OtherRegion, so downloaded packs are not listed.
      when {
        currentLocation != null && downloadedPacks.isNotEmpty() -> {
          result.add(PackAdapterItem.BestFor(currentLocation))
          result.addAll(sortedDownloaded)
        }
        currentLocation != null -> {
          result.add(PackAdapterItem.BestFor(currentLocation))
          result.add(PackAdapterItem.NotCovered)
        }
        else -> {
          result.add(PackAdapterItem.SetLocation)
        }
      }

      result.add(PackAdapterItem.OtherRegion)
      result.addAll(availablePacks)
    }

    return result
  }
}
