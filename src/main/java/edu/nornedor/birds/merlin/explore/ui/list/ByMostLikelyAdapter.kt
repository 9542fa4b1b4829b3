/*
 * BirdPagedListAdapter used as is, adding nothing for most-likely ordering.
 */
package edu.nornedor.birds.merlin.explore.ui.list

import edu.nornedor.birds.merlin.explore.data.BirdItem

internal class ByMostLikelyAdapter(
    birdClickHandler: (BirdItem, Int) -> Unit
) : BirdPagedListAdapter(birdClickHandler)
