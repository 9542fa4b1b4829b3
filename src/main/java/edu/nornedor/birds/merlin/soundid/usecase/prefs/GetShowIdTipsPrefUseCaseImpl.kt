/*
 * Answers the show ID tips query from the app's shared preferences, resolving the key string
 * resource lazily on the first read.
 */
package edu.nornedor.birds.merlin.soundid.usecase.prefs

import android.content.Context
import android.content.SharedPreferences
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.util.Utilities

class GetShowIdTipsPrefUseCaseImpl(context: Context) : GetShowIdTipsPrefUseCase {
  private val prefs: SharedPreferences = Utilities.getPrefs(context)
  private val prefKey: String by lazy {
    context.getString(R.string.preference_sound_id_show_id_tips_key)
  }

  override fun isShowIdTipsEnabled(): Boolean {
    // A missing entry counts as enabled, so tips show until false is stored.
    return prefs.getBoolean(prefKey, true)
  }
}
