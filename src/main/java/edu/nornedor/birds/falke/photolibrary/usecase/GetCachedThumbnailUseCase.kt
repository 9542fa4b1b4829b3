/*
 * Contract for looking up the cached image Uri of a thumbnail media item, which may complete
 * without a value.
 */
package edu.nornedor.birds.falke.photolibrary.usecase

import android.net.Uri
import com.pelberio.comm.media.model.MediaItem
import io.reactivex.Maybe

interface GetCachedThumbnailUseCase {

    fun getThumbnailImage(mediaItem: MediaItem.Thumbnail): Maybe<Uri>

}
