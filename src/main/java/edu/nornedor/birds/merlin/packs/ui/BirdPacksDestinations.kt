package edu.nornedor.birds.merlin.packs.ui

import com.labs.merlinbirdid.app.R

/**
 * Destinations from [BirdPacksActivity] in which to hide the toolbar and the bottom nav view.
 */
internal object BirdPacksDestinations {
    /**
     * Both lists hold the same ids but are separate arrays, so a change to one leaves the other as
     * is.
     */
    val HIDE_TOOLBAR: Array<Int> = arrayOf(
        R.id.packs,
        R.id.packDetails,
        R.id.packBirds
    )

    val HIDE_BOTTOM_NAV: Array<Int> = arrayOf(
        R.id.packs,
        R.id.packDetails,
        R.id.packBirds
    )
}
