/*
 * Describes the fast-scroll index: none, group icons keyed by Int, or name strings keyed by Int.
 */
package edu.nornedor.birds.merlin.explore.ui

import com.labs.merlinbirdid.widget.fastscroller.GroupIcon

sealed class FastScroll {
    object None : FastScroll()
    data class Icons(val icons: Map<Int, GroupIcon>) : FastScroll()
    data class Names(val characters: Map<Int, String>) : FastScroll()
}
