/*
 * Lets callers fetch a species thumbnail either synchronously or as a Single.
 */
package edu.nornedor.birds.merlin.usecase.thumbnails

import com.labs.merlinbirdid.util.Thumbnail

import io.reactivex.Single

interface GetThumbnailUseCase {
  fun getThumbnail(speciesCode: String): Thumbnail
  fun getThumbnailAsync(speciesCode: String): Single<Thumbnail>
}
