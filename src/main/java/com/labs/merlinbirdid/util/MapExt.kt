package com.labs.merlinbirdid.util

/**
 * The map with keys and values swapped; of keys sharing a value, the last one wins.
 */
fun <K, V> Map<K, V>.flipped(): Map<V, K> = entries.associate { (key, value) -> value to key }

/**
 * The entries ordered by value, smallest first.
 */
fun <K, V : Comparable<V>> Map<K, V>.sortedByValue(): Map<K, V> =
    entries.sortedBy { it.value }.associate { it.key to it.value }

/**
 * The name without its last extension: "song.wav" gives "song", a name without a dot is kept.
 */
fun String.removeFileExtension(): String = substringBeforeLast(".")

@JvmName("removeFileExtensionOf")
fun removeFileExtension(fileName: String?): String = fileName?.removeFileExtension() ?: ""
