/*
 * Reads the store from a lazily resolved owner. Lazy resolves the owner once, and each later call
 * reuses it.
 */
package com.labs.merlinbirdid.app.savebird.location

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/** Returns the `ViewModelStore` that the `ViewModelStoreOwner` holds. */
class ViewModelStoreProvider(private val ownerDelegate: Lazy<ViewModelStoreOwner>) :
    () -> ViewModelStore {
    override fun invoke() = ownerDelegate.value.viewModelStore
}
