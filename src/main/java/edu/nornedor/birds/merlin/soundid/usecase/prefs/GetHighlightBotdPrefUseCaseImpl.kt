/*
 * Answers the highlight Botd query from the app's shared preferences, resolving the key string
 * resource lazily on the first read.
 */
package edu.nornedor.birds.merlin.soundid.usecase.prefs

import android.content.Context
import android.content.SharedPreferences
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.util.Utilities

class GetHighlightBotdPrefUseCaseImpl(context: Context) : GetHighlightBotdPrefUseCase {
  private val prefs: SharedPreferences = Utilities.getPrefs(context)
  private val prefKey: String by lazy {
    context.getString(R.string.preference_sound_id_highlight_botd_key)
  }

  override fun isHighlightBotdEnabled(): Boolean {
    // A missing entry counts as enabled, so the setting stays on until false is stored.
    return prefs.getBoolean(prefKey, true)
  }
}
