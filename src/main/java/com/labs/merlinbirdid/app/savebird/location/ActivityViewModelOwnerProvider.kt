package com.labs.merlinbirdid.app.savebird.location

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import org.koin.androidx.viewmodel.ViewModelOwner

/** Returns the `ViewModelOwner` of the `Activity` that is currently hosting a `Fragment`. */
class ActivityViewModelOwnerProvider(private val fragment: Fragment) : () -> ViewModelOwner {
    /**
     * requireActivity throws if the fragment is detached; either cast throws if the activity lacks
     * that interface.
     */
    override fun invoke() =
        ViewModelOwner.from(
            fragment.requireActivity() as ViewModelStoreOwner,
            fragment.requireActivity() as SavedStateRegistryOwner
        )
}
