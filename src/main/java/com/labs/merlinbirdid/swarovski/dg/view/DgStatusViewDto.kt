/*
 * Immutable status snapshot for binding; the defaults mean empty text, no progress, no icon and no
 * warning.
 */
package com.labs.merlinbirdid.swarovski.dg.view

import android.graphics.drawable.Drawable

data class DgStatusViewDto(
    val message: String = "",
    val isProgress: Boolean = false,
    val connectionIcon: Drawable? = null,
    val isWarning: Boolean = false,
)
