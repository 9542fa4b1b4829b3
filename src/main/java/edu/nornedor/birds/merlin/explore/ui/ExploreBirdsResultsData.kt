/*
 * Bundles one explore result: a paged bird list, its total and life-list counts, and the
 * fast-scroll index.
 */
package edu.nornedor.birds.merlin.explore.ui

import androidx.paging.PagedList
import edu.nornedor.birds.merlin.explore.data.BirdItem

data class ExploreBirdsResultsData(
    val pagedList: PagedList<BirdItem>? = null,
    val totalCount: Int = 0,
    val lifeListCount: Int = 0,
    val fastScroll: FastScroll = FastScroll.None
)
