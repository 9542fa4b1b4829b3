/*
 * Contract for marking a received image as displayed; it returns a Completable.
 */
package com.labs.merlinbirdid.swarovski.dg.images

import io.reactivex.Completable

interface SetImageDisplayedUseCase {
    fun setImageDisplayed(image: ReceivedImage): Completable
}
