/*
 * Turns each batch of non-imported thumbnails from the repository into a sorted list of library
 * items. For every thumbnail, a cached image URI is used, or the thumbnail bytes are saved to get
 * one. The stored identification result at that URI is parsed and built into a DTO, and metadata
 * read from the DTO's thumbnail is then attached. A batch's list is emitted only after all its
 * items finish and are sorted, and the chain subscribes on the IO scheduler.
 */
package edu.nornedor.birds.falke.photolibrary.usecase

import android.net.Uri
import com.pelberio.comm.media.model.MediaItem
import edu.nornedor.birds.falke.photolibrary.data.PhotoLibraryItem
import edu.nornedor.birds.falke.photolibrary.repository.PhotoLibraryRepository
import edu.nornedor.birds.falke.picture.data.Thumbnail
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class GetNonImportedPhotosUseCaseImpl(
    private val repository: PhotoLibraryRepository,
    private val parseIdResultUseCase: ParseFalkeIdResultUseCase,
    private val buildFalkeIdDtoUseCase: BuildFalkeIdDtoUseCase,
    private val saveThumbnailUseCase: SaveThumbnailUseCase,
    private val getCachedThumbnailUseCase: GetCachedThumbnailUseCase,
    private val sortUseCase: SortByTimestampUseCase,
    private val getMetadataUseCase: ParseMetadataUseCase,
) : GetNonImportedPhotosUseCase {

    /**
     * Each emission from the repository is rebuilt into a complete item list; concatMapSingle
     * delivers the lists in emission order.
     */
    override fun getNonImportedPhotos(): Observable<List<PhotoLibraryItem>> {
        return repository
            .getNonImportedPhotos()
            .concatMapSingle {
                getPhotoLibraryItems(it)
            }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Thumbnails are processed concurrently by flatMapSingle, so a single failing lookup, save or
     * parse fails the whole batch's list.
     */
    private fun getPhotoLibraryItems(list: List<MediaItem.Thumbnail>): Single<List<PhotoLibraryItem>> =
        Observable.fromIterable(list)
            .flatMapSingle {
                getCachedThumbnailUseCase
                    .getThumbnailImage(it)
                    .switchIfEmpty(saveThumbnail(it))
                    .flatMap { uri ->
                        parseIdResultUseCase
                            .getIdResult(uri)
                            .flatMap { idResult ->
                                buildFalkeIdDtoUseCase
                                    .getBirds(uri, idResult)
                            }
                    }
                    .map { dto ->
                        PhotoLibraryItem(
                            falkeId = dto,
                            mediaItem = it,
                        )
                    }
            }
            .flatMapSingle { item ->
                getMetadataUseCase.getMetadata(item.falkeId.thumbnail).map { metadata ->
                    item.copy(metadata = metadata)
                }
            }
            .toList()
            .flatMap {
                // flatMapSingle emits items in completion order, not input order, so sorting is
                // what gives the list a stable order.
                sortUseCase.sort(it)
            }
            .doOnSuccess {
                Timber.v("getPhotoLibraryItems(): $it")
            }

    private fun saveThumbnail(
        mediaItem: MediaItem.Thumbnail
    ): Single<Uri> = saveThumbnailUseCase.save(mediaItem.toThumbnail())

    /**
     * Copies the media item's file name and raw thumbnail bytes into the form the save use case
     * accepts.
     */
    private fun MediaItem.Thumbnail.toThumbnail() = Thumbnail(
        filename = fileName,
        bytes = thumbnail
    )

}
