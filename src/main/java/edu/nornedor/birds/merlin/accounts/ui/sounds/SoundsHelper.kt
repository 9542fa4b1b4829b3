/*
 * Fills the sounds section of the species account layout with a list of at most four sounds,
 * played through SoundsGalleryAdapter, and an explore button that navigates to the full species
 * sounds screen with the whole account data. The fragment is cast to LiveSoundIdInteraction when
 * the helper is built, so a fragment that does not implement it makes construction throw
 * ClassCastException. Both parts hide themselves when the species has no sounds.
 */
package edu.nornedor.birds.merlin.accounts.ui.sounds

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager

import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.FragmentSpeciesAccountBinding
import com.labs.merlinbirdid.soundid.LiveSoundIdInteraction

import edu.nornedor.birds.merlin.accounts.data.SpeciesAccountData
import edu.nornedor.birds.merlin.accounts.ui.SpeciesAccountPagerFragmentDirections

/**
 * Helper class to interact with fragment_species_account.xml's ConstraintLayout within a
 * Fragment.
 */
internal class SoundsHelper(
    private val binding: FragmentSpeciesAccountBinding,
    private val fragment: Fragment // must implement LiveSoundIdInteraction
) {

    private val navController = fragment.findNavController()
    private val soundIdInteraction = fragment as LiveSoundIdInteraction

    /**
     * Adds the following:
     *  - a RecyclerView with the first [NUM_ITEMS_TO_SHOW] sounds
     *  - an [Explore all sounds] button that navigates to the species sounds screen
     */
    fun addSounds(speciesAccountData: SpeciesAccountData) {
        val n = speciesAccountData.sounds.size

        // add sound items
        addSoundItems(speciesAccountData, n)

        // add "Explore all (n) sounds"
        addExploreAllSounds(speciesAccountData, n)

    }

    private fun addSoundItems(speciesAccountData: SpeciesAccountData, n: Int) {
        // coerceAtMost keeps subList in range: 2 sounds give items 0 and 1, and 10 sounds give the
        // first 4.
        val items = speciesAccountData.sounds.subList(0, n.coerceAtMost(NUM_ITEMS_TO_SHOW))
        binding.soundList.apply {
            if (!items.isNullOrEmpty()) {
                isVisible = true
                binding.sounds.isVisible = true
                layoutManager = LinearLayoutManager(context)
                val galleryAdapter = SoundsGalleryAdapter(context, soundIdInteraction, items)
                // Registering on the view lifecycle lets the adapter pause and release its player
                // when the fragment's view is paused or destroyed.
                fragment.viewLifecycleOwner.lifecycle.addObserver(galleryAdapter)
                adapter = galleryAdapter
            } else {
                isVisible = false
                binding.sounds.isVisible = false
            }

        }
    }

    private fun addExploreAllSounds(speciesAccountData: SpeciesAccountData, n: Int) {
        binding.allSounds.apply {
            // The label shows the full count n, not the number of rows shown, so 10 sounds read as
            // 10 even though only 4 rows appear.
            text = context.getString(R.string.explore_all_sounds, n)
            isVisible = n > 0
            setOnClickListener {
                binding.merlinToolbar.isStateSaved = true
                val action = SpeciesAccountPagerFragmentDirections.actionSpeciesSounds(speciesAccountData)
                navController.navigate(action)
            }
        }
    }

    private companion object {
        const val NUM_ITEMS_TO_SHOW = 4
    }
}
