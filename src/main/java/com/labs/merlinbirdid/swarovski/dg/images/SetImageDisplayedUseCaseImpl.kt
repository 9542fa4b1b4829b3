/*
 * Marks a received image by updating the received-images content provider at a URI built from
 * SET_NOT_NEW and the entity id.
 */
package com.labs.merlinbirdid.swarovski.dg.images

import android.content.Context
import android.net.Uri
import com.labs.merlinbirdid.swarovski.dg.images.provider.ReceivedImagesContentProvider
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

class SetImageDisplayedUseCaseImpl(private val context: Context) : SetImageDisplayedUseCase {

    override fun setImageDisplayed(image: ReceivedImage): Completable =
        Completable
            .fromAction {
                val uri = Uri.withAppendedPath(
                    ReceivedImagesContentProvider.Contract.CONTENT_URI,
                    "${ReceivedImagesContentProvider.Contract.SET_NOT_NEW}/${image.entity.id}"
                )
                // No ContentValues or selection is sent, so only the URI path carries the request;
                // the work runs on io once subscribed.
                context.contentResolver.update(uri, null, null, null)
            }
            .subscribeOn(Schedulers.io())

}
