/*
 * Holds one fixed set of Compose TextStyle values that screens pick by name instead of building
 * their own. Every style uses the shared Roboto family and zero letter spacing, so the styles
 * differ only in size, weight, italic and line height. Sizes step down from 32sp to 12sp, and each
 * size keeps one line height across its weight and italic variants. The values are immutable and
 * built once when the object is first used, so any screen can read them at any time.
 */
package edu.nornedor.birds.lichen.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

object LichenTypography {
    /**
     * The only 32sp style: line height is size plus 8 (32 to 40), the same spacing rule as
     * headline, title and bodyLarge.
     */
    val headlineLarge: TextStyle = TextStyle(
        fontSize = 32.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = Roboto,
        letterSpacing = 0.sp,
        lineHeight = 40.sp
    )

    val headline: TextStyle = TextStyle(
        fontSize = 28.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = Roboto,
        letterSpacing = 0.sp,
        lineHeight = 36.sp
    )

    /**
     * The Light variants copy the size and line height of their SemiBold partner (28/36 here,
     * 22/28 for titleLight) and change only the weight.
     */
    val headlineLight: TextStyle = TextStyle(
        fontSize = 28.sp,
        fontWeight = FontWeight.Light,
        fontFamily = Roboto,
        letterSpacing = 0.sp,
        lineHeight = 36.sp,
    )

    val title: TextStyle = TextStyle(
        fontSize = 22.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = Roboto,
        letterSpacing = 0.sp,
        lineHeight = 28.sp
    )

    val titleLight: TextStyle = TextStyle(
        fontSize = 22.sp,
        fontWeight = FontWeight.Light,
        fontFamily = Roboto,
        letterSpacing = 0.sp,
        lineHeight = 28.sp
    )

    val bodyLargeRegular: TextStyle = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = Roboto,
        letterSpacing = 0.sp,
        lineHeight = 24.sp
    )

    /**
     * The "Bold" styles all use FontWeight.SemiBold (600), not FontWeight.Bold (700), so they
     * match the weight of the headlines and titles.
     */
    val bodyLargeBold: TextStyle = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = Roboto,
        letterSpacing = 0.sp,
        lineHeight = 24.sp
    )

    /**
     * The Italic variants keep Normal weight and add only FontStyle.Italic, so they line up with
     * the Regular style of the same size.
     */
    val bodyLargeItalic: TextStyle = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        fontStyle = FontStyle.Italic,
        fontFamily = Roboto,
        letterSpacing = 0.sp,
        lineHeight = 24.sp
    )

    /**
     * Same size and weight as bodyLargeBold, but the line height is 20sp instead of 24sp, a
     * tighter line for one-line headings.
     */
    val bodyLargeHeading: TextStyle = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = Roboto,
        letterSpacing = 0.sp,
        lineHeight = 20.sp
    )

    /**
     * The medium body size uses size plus 6 (14 to 20), and the small size below uses size plus 4
     * (12 to 16).
     */
    val bodyMediumRegular: TextStyle = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = Roboto,
        letterSpacing = 0.sp,
        lineHeight = 20.sp
    )

    val bodyMediumBold: TextStyle = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = Roboto,
        letterSpacing = 0.sp,
        lineHeight = 20.sp
    )

    val bodyMediumItalic: TextStyle = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        fontStyle = FontStyle.Italic,
        fontFamily = Roboto,
        letterSpacing = 0.sp,
        lineHeight = 20.sp
    )

    val bodySmallRegular: TextStyle = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = Roboto,
        letterSpacing = 0.sp,
        lineHeight = 16.sp
    )

    val bodySmallBold: TextStyle = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = Roboto,
        letterSpacing = 0.sp,
        lineHeight = 16.sp
    )

    val bodySmallItalic: TextStyle = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
        fontStyle = FontStyle.Italic,
        fontFamily = Roboto,
        letterSpacing = 0.sp,
        lineHeight = 16.sp
    )

    /**
     * Labels use Medium (500), between the Normal body and the SemiBold styles; labelLarge has the
     * same 16/20 metrics as bodyLargeHeading.
     */
    val labelLarge: TextStyle = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = Roboto,
        letterSpacing = 0.sp,
        lineHeight = 20.sp
    )

    val labelMedium: TextStyle = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = Roboto,
        letterSpacing = 0.sp,
        lineHeight = 20.sp
    )

    val labelSmall: TextStyle = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = Roboto,
        letterSpacing = 0.sp,
        lineHeight = 16.sp
    )
}
