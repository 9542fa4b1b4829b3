/*
 * Gives one shared 8dp rounded-corner shape for reuse across components.
 */
package edu.nornedor.birds.lichen.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

object Shapes {
    val roundedCornerDefault: RoundedCornerShape = RoundedCornerShape(8.dp)
}
