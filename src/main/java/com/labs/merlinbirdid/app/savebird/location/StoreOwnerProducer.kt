/*
 * Calls the owner function on each invocation and casts the result, so a null or non-owner value
 * throws.
 */
package com.labs.merlinbirdid.app.savebird.location

import androidx.lifecycle.ViewModelStoreOwner

/** Casts the value to `ViewModelStoreOwner`. */
class StoreOwnerProducer(private val ownerProducer: () -> Any?) : () -> ViewModelStoreOwner {
    override fun invoke() = ownerProducer() as ViewModelStoreOwner
}
