/*
 * One classification result with label, title, confidence and optional location.
 */
package edu.nornedor.birds.photoid

import android.graphics.RectF

data class Recognition(
    val id: String,
    val title: String,
    val confidence: Float,
    val location: RectF? = null
)
