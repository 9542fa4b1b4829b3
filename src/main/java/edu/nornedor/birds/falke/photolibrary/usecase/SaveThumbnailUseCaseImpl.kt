/*
 * Delegates thumbnail saving to ThumbnailRepository and moves the subscription to the io
 * scheduler.
 */
package edu.nornedor.birds.falke.photolibrary.usecase

import android.net.Uri

import edu.nornedor.birds.falke.picture.data.Thumbnail
import edu.nornedor.birds.falke.picture.repository.ThumbnailRepository

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class SaveThumbnailUseCaseImpl(private val repository: ThumbnailRepository) :
    SaveThumbnailUseCase {

    override fun save(thumbnail: Thumbnail): Single<Uri> {
        // subscribeOn makes the repository's work start on an io thread, whichever thread
        // subscribes.
        return repository.save(thumbnail).subscribeOn(Schedulers.io())
    }

}
