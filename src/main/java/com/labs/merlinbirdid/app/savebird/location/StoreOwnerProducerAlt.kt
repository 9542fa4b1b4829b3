/*
 * Reruns the untyped owner function every time and casts the result, so a null or wrong type
 * throws.
 */
package com.labs.merlinbirdid.app.savebird.location

import androidx.lifecycle.ViewModelStoreOwner

/** Casts the value to `ViewModelStoreOwner`. */
class StoreOwnerProducerAlt(private val ownerProducer: () -> Any?) : () -> ViewModelStoreOwner {
    override fun invoke() = ownerProducer() as ViewModelStoreOwner
}
