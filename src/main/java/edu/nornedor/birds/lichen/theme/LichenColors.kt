/*
 * Names the design system's colors by role. Each role reads its color resource while composing,
 * so the values follow the current configuration (for example night mode).
 */
package edu.nornedor.birds.lichen.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import edu.nornedor.birds.lichen.R

class LichenColors {
    val baseColorInfoWeak: Color
        @Composable get() = colorResource(R.color.base_color_info_weak)

    val baseColorOutlineHint: Color
        @Composable get() = colorResource(R.color.base_color_outline_hint)

    val baseColorPrimaryWeak: Color
        @Composable get() = colorResource(R.color.base_color_primary_weak)

    val baseColorSecondaryDefault: Color
        @Composable get() = colorResource(R.color.base_color_interactive_secondary_default)

    val baseColorSurfaceContainerInfo: Color
        @Composable get() = colorResource(R.color.base_color_surface_container_info)

    val baseColorSurfaceContainerWarning: Color
        @Composable get() = colorResource(R.color.base_color_surface_container_warning)

    val baseColorSurfaceDefault: Color
        @Composable get() = colorResource(R.color.base_color_surface_default)

    val baseColorTextPrimary: Color
        @Composable get() = colorResource(R.color.base_color_text_default)

    val baseColorTextWeak: Color
        @Composable get() = colorResource(R.color.base_color_text_weak)

    val interactiveSecondaryOutlineDefault: Color
        @Composable get() = colorResource(R.color.base_color_interactive_secondary_outline_default)

    val interactivePrimaryDefault: Color
        @Composable get() = colorResource(R.color.base_color_interactive_primary_default)

    val interactiveOnPrimaryDefault: Color
        @Composable get() = colorResource(R.color.base_color_interactive_on_primary_default)
}

val LocalLichenColors = staticCompositionLocalOf { LichenColors() }

val LocalLichenTypography = staticCompositionLocalOf { LichenTypography }

/**
 * Provides the design system's colors and typography to content, for screens and previews that
 * compose outside an enclosing Lichen theme.
 */
@Composable
fun LichenTheme(content: @Composable () -> Unit) {
    CompositionLocalProvider(
        LocalLichenColors provides LichenColors(),
        LocalLichenTypography provides LichenTypography,
        content = content
    )
}
