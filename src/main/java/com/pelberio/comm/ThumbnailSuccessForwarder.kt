/*
 * Forwards a new-item-added value to the wrapped single emitter as its success result, which ends
 * that single with that item.
 */
package com.pelberio.comm

import com.pelberio.comm.media.DeviceCommunication

import io.reactivex.SingleEmitter

internal class ThumbnailSuccessForwarder(
    private val emitter: SingleEmitter<DeviceCommunication.NewItemAdded>
) : (DeviceCommunication.NewItemAdded) -> Unit {

    override fun invoke(newItemAdded: DeviceCommunication.NewItemAdded) =
        emitter.onSuccess(newItemAdded)

}
