/*
 * Picks a view model factory, preferring the owner's default factory and falling back to the
 * fragment's default factory.
 */
package com.labs.merlinbirdid.app.savebird.location

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/** Returns the default view model factory. */
class ViewModelFactoryProviderAlt(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    /**
     * The first call forces the lazy owner. When the safe cast gives null because the owner has no
     * default factory, the fragment's defaultViewModelProviderFactory is returned.
     */
    override fun invoke(): ViewModelProvider.Factory =
        (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
}
