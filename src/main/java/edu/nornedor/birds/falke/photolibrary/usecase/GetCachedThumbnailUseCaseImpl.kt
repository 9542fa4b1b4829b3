/*
 * Fetches a thumbnail's cached image Uri from the thumbnail repository, subscribing on the IO
 * scheduler.
 */
package edu.nornedor.birds.falke.photolibrary.usecase

import android.net.Uri
import com.pelberio.comm.media.model.MediaItem
import edu.nornedor.birds.falke.picture.repository.ThumbnailRepository
import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers

internal class GetCachedThumbnailUseCaseImpl(
        private val repository: ThumbnailRepository
) : GetCachedThumbnailUseCase {

    /**
     * subscribeOn makes the repository work start on an IO thread rather than on the caller's
     * thread.
     */
    override fun getThumbnailImage(mediaItem: MediaItem.Thumbnail): Maybe<Uri> =
            repository.getThumbnailImage(mediaItem).subscribeOn(Schedulers.io())

}
