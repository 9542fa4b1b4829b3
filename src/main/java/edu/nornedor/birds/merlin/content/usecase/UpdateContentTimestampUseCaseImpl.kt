package edu.nornedor.birds.merlin.content.usecase

import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit
import androidx.preference.PreferenceManager

import edu.nornedor.birds.merlin.content.R

import java.time.Instant

/**
 * This class manages the setting / retrieval of the shared preferences entry that keeps track of the
 * last content update, stored in epoch seconds.
 */
class UpdateContentTimestampUseCaseImpl(
    private val context: Context
): UpdateContentTimestampUseCase {

  private val prefs : SharedPreferences by lazy {
    PreferenceManager.getDefaultSharedPreferences(context)
  }

  override var updateContentTimestamp: Instant
    // When nothing has been stored, the default 0 yields Instant.EPOCH, so any real update time
    // compares as later.
    get() = Instant.ofEpochSecond(prefs.getLong(context.getString(R.string.pref_key_update_content_timestamp), 0L))
    // Only whole epoch seconds are kept, so a read returns the written value with its fraction of
    // a second dropped.
    set(value) {
      prefs.edit {
        putLong(context.getString(R.string.pref_key_update_content_timestamp), value.epochSecond)
      }
    }
}
