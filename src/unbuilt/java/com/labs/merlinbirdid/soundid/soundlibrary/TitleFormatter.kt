/*
 * Builds the title and subtitle text shown for a sound library item. The title is the item's own
 * name, falling back to a generated name built from the recording time and location. The subtitle
 * joins an optional default title, the formatted recording time and a pluralised species count,
 * separated by bullets.
 */
package com.labs.merlinbirdid.soundid.soundlibrary

import android.content.Context
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.core.soundid.DisplayNameBuilder
import com.labs.merlinbirdid.soundid.data.SoundLibraryItem
import com.labs.merlinbirdid.util.toLocalDateTime
import java.time.format.DateTimeFormatter
import timber.log.Timber

class TitleFormatter(
    private val context: Context
) {
    private val displayNameBuilder = DisplayNameBuilder(context)

    /**
     * Returns the display title of a specified sound library item, which is its name if set or otherwise the
     * default title.
     */
    fun getDisplayTitle(soundItem: SoundLibraryItem): String {
        return soundItem.name.ifBlank { getDefaultTitle(soundItem) }
    }

    /**
     * Default recording title.
     */
    private fun getDefaultTitle(soundItem: SoundLibraryItem): String {
        return displayNameBuilder.getDisplayName(
            recorded = (soundItem.dateRecorded?: soundItem.dateCreated).time.toLocalDateTime(),
            location =  soundItem.location
        )
    }

    /**
     * Returns the display subtitle of a specified sound library item.
     */
    fun getDisplaySubtitle(soundItem: SoundLibraryItem): String {
        Timber.v("getSubtitle(): $soundItem")
        val recorded = (soundItem.dateRecorded ?: soundItem.dateCreated).time.toLocalDateTime()
        val recorded_string = recorded.format(
            DateTimeFormatter.ofPattern(
                context.getString(
                    R.string.sound_recording_time_format
                )
            )
        )
        // The result count is used only when a location is present. With no location or no count
        // the subtitle reports zero, so a resultCount of 4 without a location gives the zero
        // plural.
        val total_species: Int = soundItem.resultCount?.let {
            if (soundItem.location != null) {
                it
            } else {
                null
            }
        } ?: 0
        val species_found = context.resources.getQuantityString(
            R.plurals.bird_count, total_species, total_species
        )

        val subtitleItems = mutableListOf<String>().apply {
            // A renamed item shows its own name as the title, so the generated name moves into the
            // subtitle, giving "default title • time • count".
            if (soundItem.isRenamed) {
                add(getDefaultTitle(soundItem))
            }
            add(recorded_string)
            add(species_found)
        }
        return subtitleItems.joinToString(separator = " \u2022 ")
    }
}
