/*
 * Declares an Observable that emits the number of remote thumbnails as an Int.
 */
package edu.nornedor.birds.falke.photolibrary.usecase

import io.reactivex.Observable

interface GetNumberRemoteThumbnailsUseCase {
    fun getNumberRemoteThumbnails(): Observable<Int>
}
