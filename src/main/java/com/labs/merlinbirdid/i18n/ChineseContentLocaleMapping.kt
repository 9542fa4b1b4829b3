package com.labs.merlinbirdid.i18n

import timber.log.Timber

/**
 * Defines mapping of Chinese language locale to content language code.
 */
object ChineseContentLocaleMapping {

    private const val SIMPLIFIED = "zh_CN"
    private const val TRADITIONAL = "zh"

    private val suffixes = mapOf(
        "CN" to SIMPLIFIED,
        "SG" to SIMPLIFIED,
        "TW" to TRADITIONAL,
        "HK" to TRADITIONAL,
        "MO" to TRADITIONAL
    )

    /**
     * Gets language code for Chinese locale string.
     *
     * If locale can't be parsed using matching fields it defaults to simplified.
     *
     * @return code for app's content language for Chinese
     */
    fun getLanguageCode(locale: String): String {
        Timber.v("getLanguageCode(): mapping $locale")

        // Script subtags win over the region, so "zh_Hant_CN" maps to traditional even though CN
        // maps to simplified.
        if (locale.contains("Hans")) return SIMPLIFIED
        if (locale.contains("Hant")) return TRADITIONAL

        // A suffix match covers both "zh_TW" and "zh-TW".
        val possibleSuffix = suffixes.entries.find { locale.endsWith(it.key) }
        possibleSuffix?.let { return it.value }

        // A bare "zh" and unknown regions fall back to simplified.
        return SIMPLIFIED
    }

}
