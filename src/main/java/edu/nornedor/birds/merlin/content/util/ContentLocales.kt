package edu.nornedor.birds.merlin.content.util

import com.labs.merlinbirdid.core.util.extensions.toLanguageCode
import com.labs.merlinbirdid.core.util.i18n.LanguageManager

/**
 * The locale as the content API names it: underscore-separated ("pt-BR" becomes "pt_BR"), with
 * the eBird-only codes mapped to their standard ones ("zh_SIM" becomes "zh_CN").
 */
fun String.toContentApiLocale(): String = LanguageManager.fromEbirdLocaleString(replace('-', '_'))

/** True for a locale in the language of the content bundled with the app (English). */
fun String.isDefaultContentLanguage(): Boolean =
    toContentApiLocale().toLanguageCode() == LanguageManager.DEFAULT_LOCALE.toLanguageCode()
