/*
 * Shows a loading state in which a surface-colored box fills all available space and centers an
 * indeterminate indicator. A preview function wraps the overlay in the theme.
 */
package edu.nornedor.birds.merlin.util.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import edu.nornedor.birds.lichen.components.CircularIndeterminateIndicator
import edu.nornedor.birds.lichen.theme.LichenTheme

/*
 * Renders a full-screen loading indicator on the surface color.
 */
@Composable
fun IndeterminateProgressOverlay() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(LichenTheme.colors.baseColorSurfaceDefault),
    ) {
        // The Box scope's align modifier keeps the indicator centered whatever size the parent
        // gives the box.
        CircularIndeterminateIndicator(Modifier.align(Alignment.Center))
    }
}

@Composable
fun IndeterminateProgressScreenPreview() {
    // Wrapping the overlay in LichenTheme supplies the theme that LichenTheme.colors is read from
    // when the overlay is shown on its own.
    LichenTheme {
        IndeterminateProgressOverlay()
    }
}
