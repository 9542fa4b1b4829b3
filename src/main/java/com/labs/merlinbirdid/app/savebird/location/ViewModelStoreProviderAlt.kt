/*
 * Returns the store of an owner held in a Lazy, which resolves the owner on the first call and
 * caches it afterwards.
 */
package com.labs.merlinbirdid.app.savebird.location

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/** Returns the `ViewModelStore` that the `ViewModelStoreOwner` holds. */
class ViewModelStoreProviderAlt(private val ownerDelegate: Lazy<ViewModelStoreOwner>) :
    () -> ViewModelStore {
    override fun invoke() = ownerDelegate.value.viewModelStore
}
