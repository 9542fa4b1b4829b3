/*
 * Maps the Roboto name to the platform's generic sans-serif font family.
 */
package edu.nornedor.birds.lichen.theme

import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.GenericFontFamily

internal val Roboto: GenericFontFamily = FontFamily.SansSerif
