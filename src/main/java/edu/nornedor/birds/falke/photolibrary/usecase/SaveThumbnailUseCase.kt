/*
 * Contract for storing a Thumbnail and emitting the Uri it was saved under.
 */
package edu.nornedor.birds.falke.photolibrary.usecase

import android.net.Uri

import edu.nornedor.birds.falke.picture.data.Thumbnail

import io.reactivex.Single

interface SaveThumbnailUseCase {
    fun save(thumbnail: Thumbnail): Single<Uri>
}
