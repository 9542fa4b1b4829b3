package com.labs.merlinbirdid.photoid.data

import android.graphics.RectF

/**
 * The location box is optional and defaults to null when none is supplied.
 */
data class Recognition(
    val id: String,
    val title: String,
    val confidence: Float,
    val location: RectF? = null
)
