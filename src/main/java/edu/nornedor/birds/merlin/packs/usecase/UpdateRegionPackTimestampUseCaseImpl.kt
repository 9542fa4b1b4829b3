/*
 * Stores the region pack update time in the default shared preferences as epoch seconds, under a
 * key taken from string resources. A key that was never written reads as the epoch instant.
 */
package edu.nornedor.birds.merlin.packs.usecase

import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit
import androidx.preference.PreferenceManager

import com.labs.merlinbirdid.app.R

import java.time.Instant

/**
 * provide implementation of UpdateRegionPackTimestampUseCase with saving to [SharedPreferences]
 */
internal class UpdateRegionPackTimestampUseCaseImpl(
    private val context: Context
) : UpdateRegionPackTimestampUseCase {

    private val prefs by lazy { PreferenceManager.getDefaultSharedPreferences(context) }

    override var updateRegionPackTimestamp: Instant
        get() = Instant.ofEpochSecond(prefs.getLong(
            context.getString(R.string.pref_key_update_region_pack_timestamp), 0))
        set(value) {
            // Only whole seconds are kept: an Instant at 12.7 seconds past the epoch is stored as
            // 12, so it reads back truncated.
            prefs.edit {
                putLong(
                    context.getString(R.string.pref_key_update_region_pack_timestamp),
                    value.epochSecond
                )
            }
        }
}
