/*
 * Models life-list loading as one of three states: loading with an optional cached list, failed
 * with an optional error, or loaded.
 */
package edu.nornedor.birds.merlin.usecase.lifelist.data

import androidx.paging.PagedList
import edu.nornedor.birds.merlin.lifelist.data.LifeListEntry

sealed class LifeListLoadState {
  data class Loading(val cache: PagedList<LifeListEntry>? = null) : LifeListLoadState()
  data class Failed(val error: Throwable? = null) : LifeListLoadState()
  data class Loaded(val lifelist: PagedList<LifeListEntry>) : LifeListLoadState()
}
