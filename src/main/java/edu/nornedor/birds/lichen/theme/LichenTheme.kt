/*
 * Reads colors and typography from composition locals, so callers get the nearest provided values.
 */
package edu.nornedor.birds.lichen.theme

import androidx.compose.runtime.Composable

object LichenTheme {
    val colors: LichenColors
        @Composable
        get() = LocalLichenColors.current

    val typography: LichenTypography
        @Composable
        get() = LocalLichenTypography.current

}
