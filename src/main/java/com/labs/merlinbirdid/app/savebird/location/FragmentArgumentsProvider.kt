/*
 * Supplies a Fragment's argument Bundle, read again on every call.
 */
package com.labs.merlinbirdid.app.savebird.location

import android.os.Bundle
import androidx.fragment.app.Fragment

/** Returns the `Bundle` arguments of a `Fragment`. */
class FragmentArgumentsProvider(private val fragment: Fragment) : () -> Bundle {
    /**
     * Throws IllegalStateException when no arguments are set, so call only after the Fragment has
     * them.
     */
    override fun invoke() =
        fragment.arguments ?: throw IllegalStateException(
            "Fragment $fragment has null arguments"
        )
}
