/*
 * Builds a paged stream of bird suggestions for a location and turns each loaded BirdData into a
 * Suggestion with a thumbnail. A Pager with a page size of 10 creates a new
 * LifeListSuggestionsPagingSource whenever it needs one, passing it the location, the page count,
 * the page size and the user, frequency and repository collaborators. Each emitted PagingData is
 * then mapped item by item: a thumbnail is looked up and the item is converted. The load-more
 * placeholder is checked by species code at both steps, so it skips the image lookups and comes
 * out as the shared placeholder instance.
 */
package edu.nornedor.birds.merlin.lifelist.suggestions.usecase

import androidx.annotation.VisibleForTesting
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.map
import androidx.paging.rxjava2.PagingRx
import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.persistence.room.model.BirdData
import com.labs.merlinbirdid.util.Thumbnail
import edu.nornedor.birds.merlin.frequency.usecase.UpdateFrequencyDataUseCase
import edu.nornedor.birds.merlin.lifelist.suggestions.data.Suggestion
import edu.nornedor.birds.merlin.lifelist.suggestions.repository.LifeListSuggestionsPagingSource
import edu.nornedor.birds.merlin.lifelist.suggestions.repository.LifeListSuggestionsRepository
import edu.nornedor.birds.merlin.usecase.image.GetBirdImageUseCase
import edu.nornedor.birds.merlin.usecase.thumbnails.GetThumbnailUseCase
import edu.nornedor.birds.merlin.usecase.user.GetCurrentUserUseCase
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import java.io.File
import timber.log.Timber

class GetLifeListSuggestionsUseCaseImpl(
    private val getCurrentUserUseCase: GetCurrentUserUseCase,
    private val updateFrequencyDataUseCase: UpdateFrequencyDataUseCase,
    private val repository: LifeListSuggestionsRepository,
    private val getThumbnailUseCase: GetThumbnailUseCase,
    private val getBirdImageUseCase: GetBirdImageUseCase
) : GetLifeListSuggestionsUseCase {

    override fun getSuggestions(
        location: MerlinLocation?,
        pageCount: Int
    ) : Flowable<PagingData<Suggestion>> {

        // initialLoadSize is set equal to pageSize, so the first load asks for 10 items rather
        // than the library's default of three pages.
        val pager = Pager(
            PagingConfig(
                pageSize = PAGE_SIZE,
                enablePlaceholders = false,
                initialLoadSize = PAGE_SIZE
            )
        ) {
            // The factory returns a new source on each call, because a Paging PagingSource cannot
            // be reused once it has been invalidated.
            getPagingSource(location, pageCount)
        }

        // The outer map runs once per PagingData generation, and the inner PagingData.map converts
        // each item within it. Subscription is placed on Schedulers.io().
        return PagingRx.getFlowable(pager)
            .map { pagingData ->
                pagingData.map { birdData ->
                    val thumbnail = getThumbnail(birdData)
                    birdData.toSuggestion(thumbnail)
                }
            }.subscribeOn(Schedulers.io())
    }

    @VisibleForTesting
    internal fun getThumbnail(
        birdData: BirdData
    ): Thumbnail {

        // return an empty thumbnail if this item is the placeholder that prompts the user to load more
        if (birdData.speciesCode == Suggestion.LOAD_MORE_PLACEHOLDER.speciesCode) {
            // The placeholder gets an empty Thumbnail, so neither image use case is called for it.
            return Thumbnail()
        }

        return try {
            // The installed-content image is tried first. If it returns null or throws,
            // getDefaultThumbnail is used, and that method catches its own failures, so this
            // method does not pass exceptions on.
            getThumbnailFromInstalledContent(birdData)?: getDefaultThumbnail(birdData.speciesCode)
        } catch (it: Throwable) {
            getDefaultThumbnail(birdData.speciesCode)
        }
    }

    @Suppress("BlockingMethodInNonBlockingContext")
    private fun getDefaultThumbnail(speciesCode: String): Thumbnail {
        return try {
            // On failure the error is logged as a warning and an empty Thumbnail is returned
            // instead.
            getThumbnailUseCase.getThumbnail(speciesCode)
        } catch (it: Throwable) {
            Timber.w(it)
            Thumbnail()
        }
    }

    private fun getThumbnailFromInstalledContent(birdData: BirdData): Thumbnail? {
        // Returns null when getBirdImageSync finds no image, which sends getThumbnail to its
        // fallback.
        return getBirdImageUseCase.getBirdImageSync(birdData)?.run {
            Thumbnail(File(imagePath), false)
        }
    }

    private fun getPagingSource(
        location: MerlinLocation?,
        pageCount: Int
    ): PagingSource<Int, BirdData> {
        // PAGE_SIZE goes into the request parameters as well as PagingConfig, so the source is
        // given the same page size the Pager uses.
        return LifeListSuggestionsPagingSource(
            LifeListSuggestionsPagingSource.RequestParams(location, pageCount, PAGE_SIZE),
            getCurrentUserUseCase,
            updateFrequencyDataUseCase,
            repository
        )
    }

    @VisibleForTesting
    internal fun BirdData.toSuggestion(thumbnail: Thumbnail): Suggestion {

        // if this is the loading placeholder, return it
        return if (speciesCode == Suggestion.LOAD_MORE_PLACEHOLDER.speciesCode) {
            // The shared placeholder is returned as is, and the thumbnail argument is ignored.
            Suggestion.LOAD_MORE_PLACEHOLDER
        } else {
            with(this) {
                Suggestion(speciesCode, commonName, scientificName, thumbnail)
            }
        }
    }

    companion object {
        private const val PAGE_SIZE = 10
    }
}
