/*
 * Contract for a stream of non-imported photo library items, where each emission is a complete
 * list.
 */
package edu.nornedor.birds.falke.photolibrary.usecase

import edu.nornedor.birds.falke.photolibrary.data.PhotoLibraryItem
import io.reactivex.Observable

interface GetNonImportedPhotosUseCase {

    fun getNonImportedPhotos(): Observable<List<PhotoLibraryItem>>

}
