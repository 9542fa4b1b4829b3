/*
 * Holds, as one immutable value, everything a status view shows: text, progress and connection
 * state, an optional icon and last result, a pending count and visibility switches.
 */
package com.labs.merlinbirdid.swarovski.falke.view

import android.graphics.drawable.Drawable

/**
 * Every property has a default, so a bare constructor call gives an empty message, zero pending
 * pictures, nulls and all flags false.
 */
data class FalkeStatusViewDto(
        val message: String = "",
        val isProgress: Boolean = false,
        val isConnecting: Boolean = false,
        val connectionIcon: Drawable? = null,
        val lastId: FalkeBirdDto? = null,
        val pendingPictures: Int = 0,
        val isShowLastFalkeId: Boolean = false,
        val isShowScientificName: Boolean = false,
        val isBluetoothOff: Boolean = false,
        val isShowConnectionIcon: Boolean = false,
        val isShowBadge: Boolean = false

)
