/*
 * Groups the design system's buttons so call sites read LichenButton.Filled(...). The filled
 * button uses the theme's primary interactive colors and the large label style.
 */
package edu.nornedor.birds.lichen.components

import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import edu.nornedor.birds.lichen.theme.LichenTheme

object LichenButton {

    @Composable
    fun Filled(
        text: String,
        modifier: Modifier = Modifier,
        isEnabled: Boolean = true,
        onClick: () -> Unit
    ) {
        Button(
            onClick = onClick,
            modifier = modifier,
            enabled = isEnabled,
            colors = ButtonDefaults.buttonColors(
                containerColor = LichenTheme.colors.interactivePrimaryDefault,
                contentColor = LichenTheme.colors.interactiveOnPrimaryDefault
            )
        ) {
            LabelLarge(text = text)
        }
    }
}
