/*
 * Lists the selectable app and common-name languages as string pairs, plus the current app
 * language.
 */
package edu.nornedor.birds.merlin.settings.ui.data

data class LanguageInfo(
  val availableAppLanguages: List<Pair<String, String>> = emptyList(),
  val availableCommonNameLanguages: List<Pair<String, String>> = emptyList(),
  val appLanguage: String
)
