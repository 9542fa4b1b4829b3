/*
 * Declares reactive storage for thumbnail images: find one for a media item, save one and get its
 * Uri, or delete them all.
 */
package edu.nornedor.birds.falke.picture.repository

import android.net.Uri
import com.pelberio.comm.media.model.MediaItem
import edu.nornedor.birds.falke.picture.data.Thumbnail
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

interface ThumbnailRepository {

    fun getThumbnailImage(thumbnail: MediaItem.Thumbnail): Maybe<Uri>

    fun save(thumbnail: Thumbnail): Single<Uri>

    fun deleteAll(): Completable

}
