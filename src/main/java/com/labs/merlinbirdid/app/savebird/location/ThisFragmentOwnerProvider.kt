/*
 * Hands back the Fragment captured at construction, the same instance on every call.
 */
package com.labs.merlinbirdid.app.savebird.location

import androidx.fragment.app.Fragment

/** Returns this `Fragment`. */
class ThisFragmentOwnerProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke() = fragment
}
