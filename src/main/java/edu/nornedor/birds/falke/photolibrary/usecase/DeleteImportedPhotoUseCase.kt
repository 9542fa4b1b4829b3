/*
 * Contract for removing the given photo library items, reporting only completion or failure.
 */
package edu.nornedor.birds.falke.photolibrary.usecase

import edu.nornedor.birds.falke.photolibrary.data.PhotoLibraryItem
import io.reactivex.Completable

interface DeleteImportedPhotoUseCase {

    fun delete(items: List<PhotoLibraryItem>): Completable

}
