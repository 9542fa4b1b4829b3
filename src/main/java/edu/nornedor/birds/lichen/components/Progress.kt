/*
 * Wraps Material 3 linear and circular progress indicators, in determinate and indeterminate
 * forms, so all of them share LichenTheme colors and rounded stroke caps.
 */
package edu.nornedor.birds.lichen.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import edu.nornedor.birds.lichen.theme.LichenTheme

/**
 * The progress lambda is passed through unread, so the indicator reads it when drawing; values are
 * expected as fractions from 0f to 1f.
 */
@Composable
fun LinearDeterminateIndicator(
    progress: () -> Float,
    modifier: Modifier = Modifier,
) {
    // fillMaxWidth is chained after the caller's modifier, so it fills whatever width those
    // constraints allow; the empty drawStopIndicator draws nothing at the track end.
    LinearProgressIndicator(
        progress = progress,
        modifier = modifier
            .fillMaxWidth(),
        color = LichenTheme.colors.baseColorInfoWeak,
        trackColor = LichenTheme.colors.baseColorSurfaceDefault,
        strokeCap = StrokeCap.Round,
        drawStopIndicator = {
            // Disable the stop indicator
        }
    )
}

@Composable
fun CircularDeterminateIndicator(
    progress: () -> Float,
    modifier: Modifier = Modifier,
) {
    CircularProgressIndicator(
        progress = progress,
        modifier = modifier,
        color = LichenTheme.colors.baseColorInfoWeak,
        trackColor = LichenTheme.colors.baseColorSurfaceDefault,
        strokeCap = StrokeCap.Round,
    )
}

/**
 * With no progress value the indicator animates continuously, for work whose length is unknown.
 */
@Composable
fun LinearIndeterminateIndicator(
    modifier: Modifier = Modifier
) {
    LinearProgressIndicator(
        modifier = modifier
            .fillMaxWidth(),
        color = LichenTheme.colors.baseColorInfoWeak,
        trackColor = LichenTheme.colors.baseColorSurfaceDefault,
        strokeCap = StrokeCap.Round
    )
}

@Composable
fun CircularIndeterminateIndicator(
    modifier: Modifier = Modifier
) {
    CircularProgressIndicator(
        modifier = modifier,
        color = LichenTheme.colors.baseColorInfoWeak,
        trackColor = LichenTheme.colors.baseColorSurfaceDefault,
        strokeCap = StrokeCap.Round,
    )
}
