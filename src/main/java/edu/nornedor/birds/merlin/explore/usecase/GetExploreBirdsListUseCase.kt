/*
 * Declares the contract for loading the explore bird list as an RxJava Observable of paged
 * results, either from settings alone or filtered by a search query. Params bundles the settings
 * with an optional user name and can be parceled or serialized. Response pairs the paged birds
 * with a count and fast-scroll data, which default to 0 and None.
 */
package edu.nornedor.birds.merlin.explore.usecase

import android.os.Parcelable

import androidx.paging.PagedList

import edu.nornedor.birds.merlin.explore.data.BirdItem
import edu.nornedor.birds.merlin.explore.settings.ExploreBirdsSettings
import edu.nornedor.birds.merlin.explore.ui.FastScroll

import io.reactivex.Observable

import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

interface GetExploreBirdsListUseCase {

	fun getBirds(params: Params): Observable<Response>

	fun search(query: String, params: Params): Observable<Response>

	data class Response(
		val birds: PagedList<BirdItem>,
		val birdCount: Int = 0,
		val fastScroll: FastScroll = FastScroll.None,
	)

	@Parcelize
	@Serializable
	data class Params(
		val settings: ExploreBirdsSettings,
		val userName: String? = null,
	) : Parcelable
}
