/*
 * Wraps Material 3 Text in one composable per typography role, so callers choose a role by
 * function name instead of passing a TextStyle. Each role has two overloads, one taking a String
 * and one taking an AnnotatedString, and Kotlin picks between them by the static type of the text
 * argument. Every wrapper reads its style from LichenTheme.typography each time it composes. The
 * wrappers hold no state and need no call order.
 */
package edu.nornedor.birds.lichen.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import edu.nornedor.birds.lichen.theme.LichenTheme

/**
 * Color.Unspecified as the default makes Material 3 Text use the style's own color, and
 * LocalContentColor when the style has none. Any real color passed here overrides both. The same
 * default holds for every wrapper in this file.
 */
@Composable
fun HeadlineLarge(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
) {
    // The modifier is passed straight through, so padding, click handling or semantics a caller
    // adds apply to this single Text node.
    Text(text = text, style = LichenTheme.typography.headlineLarge, color = color, modifier = modifier)
}

/**
 * In the AnnotatedString overload, spans inside the string are layered over the headlineLarge
 * style. A bold span stays bold, while the attributes the span leaves unset still come from the
 * style.
 */
@Composable
fun HeadlineLarge(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
) {
    Text(text = text, style = LichenTheme.typography.headlineLarge, color = color, modifier = modifier)
}

/**
 * Adding a new role means writing both a String and an AnnotatedString overload. Otherwise callers
 * holding an AnnotatedString for that role get a compile error rather than a fallback.
 */
@Composable
fun Headline(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
) {
    Text(text = text, style = LichenTheme.typography.headline, color = color, modifier = modifier)
}

@Composable
fun Headline(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
) {
    Text(text = text, style = LichenTheme.typography.headline, color = color, modifier = modifier)
}

@Composable
fun HeadlineLight(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
) {
    // An explicit color wins over any color set inside headlineLight. For example, color =
    // Color.Red renders red whatever the style says.
    Text(text = text, style = LichenTheme.typography.headlineLight, color = color, modifier = modifier)
}

@Composable
fun HeadlineLight(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
) {
    Text(text = text, style = LichenTheme.typography.headlineLight, color = color, modifier = modifier)
}

/**
 * Only text, modifier and color are exposed. maxLines, overflow, softWrap and textAlign therefore
 * stay at Material's defaults: no line limit, clipping overflow and wrapping on.
 */
@Composable
fun Title(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
) {
    Text(text = text, style = LichenTheme.typography.title, color = color, modifier = modifier)
}

/**
 * Shares the title style with the String version. A change to LichenTheme.typography.title
 * restyles both overloads at once.
 */
@Composable
fun Title(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
) {
    Text(text = text, style = LichenTheme.typography.title, color = color, modifier = modifier)
}

@Composable
fun TitleLight(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
) {
    Text(text = text, style = LichenTheme.typography.titleLight, color = color, modifier = modifier)
}

@Composable
fun TitleLight(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
) {
    Text(text = text, style = LichenTheme.typography.titleLight, color = color, modifier = modifier)
}

/**
 * Each body wrapper maps to the typography property of the same name. Regular, Bold, Italic and
 * Heading are separate theme entries, not weight changes made here.
 */
@Composable
fun BodyLargeRegular(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
) {
    Text(text = text, style = LichenTheme.typography.bodyLargeRegular, color = color, modifier = modifier)
}

@Composable
fun BodyLargeRegular(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
) {
    Text(text = text, style = LichenTheme.typography.bodyLargeRegular, color = color, modifier = modifier)
}

@Composable
fun BodyLargeBold(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
) {
    Text(text = text, style = LichenTheme.typography.bodyLargeBold, color = color, modifier = modifier)
}

@Composable
fun BodyLargeBold(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
) {
    Text(text = text, style = LichenTheme.typography.bodyLargeBold, color = color, modifier = modifier)
}

@Composable
fun BodyLargeItalic(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
) {
    Text(text = text, style = LichenTheme.typography.bodyLargeItalic, color = color, modifier = modifier)
}

@Composable
fun BodyLargeItalic(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
) {
    Text(text = text, style = LichenTheme.typography.bodyLargeItalic, color = color, modifier = modifier)
}

/**
 * BodyLargeHeading uses its own bodyLargeHeading entry. It does not derive from bodyLargeBold, so
 * the two can be tuned independently in the theme.
 */
@Composable
fun BodyLargeHeading(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
) {
    Text(text = text, style = LichenTheme.typography.bodyLargeHeading, color = color, modifier = modifier)
}

@Composable
fun BodyLargeHeading(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
) {
    Text(text = text, style = LichenTheme.typography.bodyLargeHeading, color = color, modifier = modifier)
}

/**
 * From here the Medium and Small body wrappers repeat the Large pattern. Only the typography
 * property each one reads differs.
 */
@Composable
fun BodyMediumRegular(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
) {
    Text(text = text, style = LichenTheme.typography.bodyMediumRegular, color = color, modifier = modifier)
}

@Composable
fun BodyMediumRegular(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
) {
    Text(text = text, style = LichenTheme.typography.bodyMediumRegular, color = color, modifier = modifier)
}

@Composable
fun BodyMediumBold(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
) {
    Text(text = text, style = LichenTheme.typography.bodyMediumBold, color = color, modifier = modifier)
}

/**
 * To style part of a bold medium line differently, pass an AnnotatedString here instead of nesting
 * wrappers. Nested Text composables would lay out as separate nodes.
 */
@Composable
fun BodyMediumBold(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
) {
    Text(text = text, style = LichenTheme.typography.bodyMediumBold, color = color, modifier = modifier)
}

@Composable
fun BodyMediumItalic(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
) {
    Text(text = text, style = LichenTheme.typography.bodyMediumItalic, color = color, modifier = modifier)
}

@Composable
fun BodyMediumItalic(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
) {
    Text(text = text, style = LichenTheme.typography.bodyMediumItalic, color = color, modifier = modifier)
}

/**
 * BodySmallRegular uses Color.Unspecified just like the larger sizes. Small text placed inside a
 * surface therefore takes that surface's content color unless the style sets one.
 */
@Composable
fun BodySmallRegular(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
) {
    Text(text = text, style = LichenTheme.typography.bodySmallRegular, color = color, modifier = modifier)
}

@Composable
fun BodySmallRegular(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
) {
    Text(text = text, style = LichenTheme.typography.bodySmallRegular, color = color, modifier = modifier)
}

@Composable
fun BodySmallBold(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
) {
    Text(text = text, style = LichenTheme.typography.bodySmallBold, color = color, modifier = modifier)
}

@Composable
fun BodySmallBold(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
) {
    Text(text = text, style = LichenTheme.typography.bodySmallBold, color = color, modifier = modifier)
}

@Composable
fun BodySmallItalic(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
) {
    Text(text = text, style = LichenTheme.typography.bodySmallItalic, color = color, modifier = modifier)
}

@Composable
fun BodySmallItalic(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
) {
    Text(text = text, style = LichenTheme.typography.bodySmallItalic, color = color, modifier = modifier)
}

/**
 * The label wrappers follow the same String and AnnotatedString pairing, reading labelLarge,
 * labelMedium and labelSmall from the theme.
 */
@Composable
fun LabelLarge(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
) {
    Text(text = text, style = LichenTheme.typography.labelLarge, color = color, modifier = modifier)
}

@Composable
fun LabelLarge(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
) {
    Text(text = text, style = LichenTheme.typography.labelLarge, color = color, modifier = modifier)
}

@Composable
fun LabelMedium(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
) {
    Text(text = text, style = LichenTheme.typography.labelMedium, color = color, modifier = modifier)
}

/**
 * Because style, color and modifier are forwarded unchanged, the result is the same as calling
 * Text directly with LichenTheme.typography.labelMedium.
 */
@Composable
fun LabelMedium(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
) {
    Text(text = text, style = LichenTheme.typography.labelMedium, color = color, modifier = modifier)
}

@Composable
fun LabelSmall(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
) {
    Text(text = text, style = LichenTheme.typography.labelSmall, color = color, modifier = modifier)
}

/**
 * As the last overload pair, LabelSmall with an AnnotatedString completes the set. Every role in
 * the file accepts both text types.
 */
@Composable
fun LabelSmall(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
) {
    Text(text = text, style = LichenTheme.typography.labelSmall, color = color, modifier = modifier)
}
