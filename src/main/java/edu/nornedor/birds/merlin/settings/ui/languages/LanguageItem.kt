/*
 * One language row: its label, its locale code and whether it is checked.
 */
package edu.nornedor.birds.merlin.settings.ui.languages

data class LanguageItem(val displayName: String,
                        val locale: String,
                        val isSelected: Boolean = false)
