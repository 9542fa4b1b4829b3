/*
 * Provides rounded surface boxes that lay out their content in one horizontal row. ContentBox
 * draws the surface and a padded row. WarningBox and InfoBox only add a full-width default and a
 * theme colour default, then delegate to ContentBox.
 */
package edu.nornedor.birds.lichen.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import edu.nornedor.birds.lichen.theme.LichenTheme

@Composable
fun ContentBox(
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    content: @Composable () -> Unit
) {
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(8.dp),
        color = color
    ) {
        // The 16dp padding sits inside the surface, so the coloured background reaches past the
        // content, and children go left to right and are centred vertically.
        Row(
            modifier = Modifier
                .padding(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            content()
        }
    }
}

@Composable
fun WarningBox(
    modifier: Modifier = Modifier.fillMaxWidth(),
    color: Color = LichenTheme.colors.baseColorSurfaceContainerWarning,
    content: @Composable () -> Unit
) {
    // A modifier passed by the caller replaces the fillMaxWidth default and is not added to it.
    ContentBox(
        modifier = modifier,
        color = color,
        content = content
    )
}

@Composable
fun InfoBox(
    modifier: Modifier = Modifier.fillMaxWidth(),
    color: Color = LichenTheme.colors.baseColorSurfaceContainerInfo,
    content: @Composable () -> Unit
) {
    // The default colour is read from LichenTheme during composition, so it follows whichever
    // theme is current.
    ContentBox(
        modifier = modifier,
        color = color,
        content = content
    )
}
