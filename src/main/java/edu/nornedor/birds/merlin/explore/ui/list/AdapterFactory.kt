/*
 * Builds the three bird list adapters, each wired to the caller's click handler. The name and
 * family adapters also receive the stored context; the most-likely adapter does not.
 */
package edu.nornedor.birds.merlin.explore.ui.list

import android.content.Context

import edu.nornedor.birds.merlin.explore.data.BirdItem
import edu.nornedor.birds.merlin.speciesnav.SpeciesNavViewModel

internal class AdapterFactory(
  private val context: Context,
  private val speciesNavViewModel: SpeciesNavViewModel
) {
  fun createByNameAdapter(birdClickHandler: (BirdItem, Int) -> Unit) =
    ByNameAdapter(birdClickHandler, context)

  fun createByFamilyAdapter(birdClickHandler: (BirdItem, Int) -> Unit) =
    ByFamilyAdapter(birdClickHandler, context)

  fun createByMostLikelyAdapter(birdClickHandler: (BirdItem, Int) -> Unit) =
    ByMostLikelyAdapter(birdClickHandler)
}
