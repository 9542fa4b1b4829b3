package com.labs.merlinbirdid.swarovski.falke.photolibrary.usecase

import com.labs.merlinbirdid.swarovski.falke.photolibrary.data.GetLibraryPhotosResult
import edu.nornedor.birds.falke.photolibrary.data.FalkeIdDto
import edu.nornedor.birds.falke.photolibrary.data.PhotoLibraryItem
import edu.nornedor.birds.falke.photolibrary.data.PhotoLibraryItemId
import edu.nornedor.birds.falke.photolibrary.usecase.DeleteImportedPhotoUseCase
import edu.nornedor.birds.falke.photolibrary.usecase.GetImportedPhotosUseCase
import edu.nornedor.birds.falke.photolibrary.usecase.GetNonImportedPhotosUseCase
import edu.nornedor.birds.falke.photolibrary.usecase.GetNumberRemoteThumbnailsUseCase
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import timber.log.Timber

/**
 * Implementation of the *Domain use-case* interactor for the Photo Library feature.  This implementation
 * constructs the interactor using separate *Data layer use-cases* for operations on photos.
 */
class PhotoLibraryInteractorImpl(
        private val getImportedPhotosUseCase: GetImportedPhotosUseCase,
        private val getNonImportedPhotosUseCase: GetNonImportedPhotosUseCase,
        private val getNumberRemoteThumbnailsUseCase: GetNumberRemoteThumbnailsUseCase,
        private val deleteImportedPhotosUseCase: DeleteImportedPhotoUseCase
) : PhotoLibraryInteractor {

    /**
     * Get all photos imported as *local* photos to the device
     */
    override fun getImportedPhotos(): Observable<GetLibraryPhotosResult> {
        // Loading is emitted before any result. An upstream error is turned into one Error item
        // that ends the stream.
        return getImportedPhotosUseCase.getImportedPhotos()
                .map<GetLibraryPhotosResult> {
                    Timber.v("getImportedPhotos(): ${it.size}")
                    GetLibraryPhotosResult.Success(it)
                }
                .onErrorReturn { GetLibraryPhotosResult.Error(it) }
                .startWith(GetLibraryPhotosResult.Loading)
    }

    /**
     * Get photos that have not been imported to the device, padded with placeholders for
     * remote thumbnails.
     */
    override fun getNonImportedPhotos(): Observable<GetLibraryPhotosResult> {
        return getNonImportedCombined()
                .map<GetLibraryPhotosResult> { GetLibraryPhotosResult.Success(it) }
                .onErrorReturn { GetLibraryPhotosResult.Error(it) }
                .startWith(GetLibraryPhotosResult.Loading)
    }

    /**
     * Combine the non-imported photos with the number of remote thumbnails.
     *
     * @return Observable of list of [PhotoLibraryItem]s; with fewer than 10 thumbnails, the list is
     * prefixed with placeholders up to the number of remote thumbnails
     */
    private fun getNonImportedCombined(): Observable<List<PhotoLibraryItem>> {

        // combineLatest emits nothing until both sources have emitted once. After that, each new
        // emission from either source rebuilds the list.
        return Observable.combineLatest(
                getNumberRemoteThumbnailsUseCase.getNumberRemoteThumbnails(),
                getNonImportedPhotosUseCase.getNonImportedPhotos(),
                BiFunction { numRemote: Int, thumbnails: List<PhotoLibraryItem> ->

                    Timber.v("getNonImportedCombined(): $numRemote")

                    // With 10 or more thumbnails, the list is copied unchanged and no padding is
                    // added, whatever numRemote is.
                    if (thumbnails.size >= PhotoLibraryInteractor.THUMBNAIL_COUNT_LIMIT) {
                        buildList<PhotoLibraryItem> { addAll(thumbnails) }
                    } else {
                        val r = ArrayList<PhotoLibraryItem>()
                        // When numRemote is at most thumbnails.size, this range is empty and no
                        // placeholders are added. Example: numRemote 7 with 3 thumbnails gives 4
                        // placeholders, then the 3 thumbnails.
                        for (i in 1..(numRemote-thumbnails.size)) {
                            r.add(createPlaceholderItem())
                        }
                        r.addAll(thumbnails)
                        r
                    }
                }
        )
    }

    /**
     * Creates a placeholder [PhotoLibraryItem]
     */
    private fun createPlaceholderItem() =
            PhotoLibraryItem(FalkeIdDto(), true)


    /**
     * Get all photos in the Photo Library, including both locally imported photos
     * and not-yet-imported photos (with placeholders), the non-imported ones first.
     */
    override fun getAllPhotos(): Observable<GetLibraryPhotosResult> {

        // An error from either source becomes a single Error item and ends the stream.
        // Non-imported items come before imported ones.
        return Observable.combineLatest(
                getImportedPhotosUseCase.getImportedPhotos(),
                getNonImportedCombined(),
                BiFunction { imported: List<PhotoLibraryItem>, nonImported: List<PhotoLibraryItem> ->
                    GetLibraryPhotosResult.Success(nonImported + imported)
                }
        )
                .map { it as GetLibraryPhotosResult }
                .onErrorReturn { GetLibraryPhotosResult.Error(it) }
                .startWith(GetLibraryPhotosResult.Loading)
    }

    /**
     * Delete multiple photos from the device's Photo Library; errors are logged and ignored.
     *
     * @param items List of [PhotoLibraryItem] to be removed from the user-accessible photo library
     * @return Completable
     */
    override fun delete(items: List<PhotoLibraryItem>): Completable {
        // Failures are logged and swallowed, so callers always see completion.
        return deleteImportedPhotosUseCase.delete(items)
                .doOnError { Timber.w("delete(): ignoring $it") }
                .onErrorComplete()
    }

    /**
     * Get a locally imported photo by its ID.
     *
     * @param itemId Photo Library item ID
     * @return Maybe the imported [PhotoLibraryItem]
     */
    override fun getImportedItem(itemId: PhotoLibraryItemId): Maybe<PhotoLibraryItem> {

        // This takes the first match across all emitted lists. Items with a null itemId never
        // match. If nothing matches, the Maybe completes empty only once the source completes.
        return getImportedPhotosUseCase.getImportedPhotos()
                .flatMap { Observable.fromIterable(it) }
                .filter { it.itemId?.let { id -> id == itemId } ?: false }
                .firstElement()
    }
}
