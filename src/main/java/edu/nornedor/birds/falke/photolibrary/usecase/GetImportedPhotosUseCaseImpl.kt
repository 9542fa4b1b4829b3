/*
 * Builds the imported photo list from the repository's local media items. Each item is wrapped in
 * a PhotoLibraryItem, given metadata from the metadata use case, then given a FalkeIdDto built
 * from its parsed id result. The enriched items are gathered into one list and passed to the sort
 * use case before being emitted.
 */
package edu.nornedor.birds.falke.photolibrary.usecase

import com.pelberio.comm.media.model.MediaItem
import edu.nornedor.birds.falke.photolibrary.data.FalkeIdDto
import edu.nornedor.birds.falke.photolibrary.data.PhotoLibraryItem
import edu.nornedor.birds.falke.photolibrary.repository.PhotoLibraryRepository
import io.reactivex.Observable
import io.reactivex.Single

internal class GetImportedPhotosUseCaseImpl(
        private val repository: PhotoLibraryRepository,
        private val parseIdResultUseCase: ParseFalkeIdResultUseCase,
        private val buildFalkeIdDtoUseCase: BuildFalkeIdDtoUseCase,
        private val sortUseCase: SortByTimestampUseCase,
        private val getMetadataUseCase: ParseMetadataUseCase
) : GetImportedPhotosUseCase {

    override fun getImportedPhotos(): Observable<List<PhotoLibraryItem>> {
        // Each repository emission becomes a full list; a newer emission replaces any list still
        // being built.
        return repository
                .getImportedPhotos()
                .switchMapSingle { getPhotoLibraryItems(it) }
    }

    /**
     * An empty input gives an empty list to sort, and a failure from any per-item Single fails the
     * whole list and, through switchMapSingle, ends the outer stream.
     */
    private fun getPhotoLibraryItems(list: List<MediaItem.Local>):
            Single<List<PhotoLibraryItem>> =
            Observable.fromIterable(list)
                    .map {
                        // The empty FalkeIdDto is only a placeholder until the id step replaces
                        // it.
                        PhotoLibraryItem(
                                falkeId = FalkeIdDto(),
                                mediaItem = it
                        )
                    }
                    .flatMapSingle { item ->
                        val uri = (item.mediaItem as MediaItem.Local).uri
                        // flatMapSingle runs items concurrently and emits them in completion
                        // order, so the list order before sorting need not match the input.
                        getMetadataUseCase.getMetadata(uri)
                                .map { item.copy(metadata = it) }
                    }
                    .flatMapSingle { item ->
                        val uri = (item.mediaItem as MediaItem.Local).uri
                        parseIdResultUseCase
                                .getIdResult(uri)
                                .flatMap { buildFalkeIdDtoUseCase.getBirds(uri, it) }
                                .map { item.copy(falkeId = it) }
                    }
                    .toList()
                    .flatMap { sortUseCase.sort(it) }
}
