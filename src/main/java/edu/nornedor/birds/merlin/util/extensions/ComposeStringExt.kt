/*
 * Turns a string into styled text where every part wrapped in a pair of delimiters is drawn in the
 * given color and the delimiters themselves are dropped. A regex finds each pair, and the text
 * between matches is copied across unstyled.
 */
package edu.nornedor.birds.merlin.util.extensions

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle

@Composable
fun String.highlightText(
    color: Color,
    delimiter: String = "#",
): AnnotatedString {
    // The delimiter is escaped so characters such as "*" match literally, and the lazy group stops
    // at the nearest closing delimiter, so "a #b# c" becomes "a ", a colored "b", then " c"; an
    // unpaired delimiter stays as plain text.
    val regex = Regex("${Regex.escape(delimiter)}(.*?)${Regex.escape(delimiter)}")

    var lastIndex = 0
    return buildAnnotatedString {
        regex.findAll(this@highlightText).forEach { matchResult ->
            val range = matchResult.range
            append(this@highlightText.substring(lastIndex, range.first)) // Append unmatched part

            withStyle(style = SpanStyle(color = color)) {
                append(matchResult.groupValues[1]) // Append the word inside #word#
            }

            // range.last is inclusive, so adding one skips past the closing delimiter.
            lastIndex = range.last + 1
        }

        if (lastIndex < this@highlightText.length) {
            append(this@highlightText.substring(lastIndex)) // Append remaining part
        }
    }
}
