/*
 * Wraps the Material 3 horizontal and vertical dividers so both draw a 1 dp line in the theme's
 * outline-hint color, leaving callers to set size and placement only through the modifier.
 */
package edu.nornedor.birds.lichen.components

import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import edu.nornedor.birds.lichen.theme.LichenTheme

/**
 * The object groups both variants so call sites read Divider.Horizontal() or Divider.Vertical().
 */
object Divider {

    @Composable
    fun Horizontal(modifier: Modifier = Modifier) {
        HorizontalDivider(
            modifier = modifier,
            thickness = 1.dp,
            color = LichenTheme.colors.baseColorOutlineHint
        )
    }

    @Composable
    fun Vertical(modifier: Modifier = Modifier) {
        VerticalDivider(
            modifier = modifier,
            thickness = 1.dp,
            color = LichenTheme.colors.baseColorOutlineHint
        )
    }
}
