package com.labs.merlinbirdid.core.util.extensions

import com.labs.merlinbirdid.core.util.i18n.LanguageManager

/**
 * The content language code of a locale string, such as "de" for "de_DE" (see
 * LanguageManager.getLanguageCode).
 */
fun String.toLanguageCode(): String = LanguageManager.getLanguageCode(this)

/**
 * Runs block for each value in turn and returns the first value whose result passes predicate,
 * with that result; null when none does. Later values are not tried.
 */
inline fun <T, R> runWithFallback(
    values: List<T>,
    predicate: (R) -> Boolean,
    block: (T) -> R
): Pair<T, R>? {
    for (value in values) {
        val result = block(value)
        if (predicate(result)) return value to result
    }
    return null
}

@JvmName("runWithFallbackOn")
inline fun <T, R> List<T>.runWithFallback(
    predicate: (R) -> Boolean,
    block: (T) -> R
): Pair<T, R>? = runWithFallback(this, predicate, block)

/**
 * Removes the characters file systems reject in names: \ / : * ? " < > |
 */
fun String.sanitizeFileName(): String = replace(Regex("[\\\\/:*?\"<>|]"), "")
