package com.labs.merlinbirdid.app.savebird.location

import androidx.fragment.app.Fragment

/** Returns the receiver of a `Fragment` extension. */
class ThisFragmentProvider(private val fragment: Fragment) : () -> Fragment {
    /**
     * Returns the fragment captured at construction, the same instance on every call.
     */
    override fun invoke() = fragment
}
