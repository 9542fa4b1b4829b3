/*
 * Contract for a stream of imported photo library items, where each emission is a complete list.
 */
package edu.nornedor.birds.falke.photolibrary.usecase

import edu.nornedor.birds.falke.photolibrary.data.PhotoLibraryItem
import io.reactivex.Observable

interface GetImportedPhotosUseCase {

    fun getImportedPhotos(): Observable<List<PhotoLibraryItem>>

}
