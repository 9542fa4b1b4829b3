/*
 * Reads both developer fake-status flags from the default shared preferences on every access,
 * giving false when a key is unset.
 */
package edu.nornedor.birds.merlin.home.birdoftheday.usecase

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.labs.merlinbirdid.app.R

class GetFakeStatusUseCaseImpl(private val context: Context) : GetFakeStatusUseCase {

  /**
   * The preferences are fetched lazily on the first flag read, so construction needs only the
   * Context.
   */
  private val prefs: SharedPreferences by lazy{PreferenceManager.getDefaultSharedPreferences(context)}

  override val fakeStatus: Boolean
    get() = prefs.getBoolean(context.getString(R.string.pref_dev_fake_status), false)

  override val usingFakeStatus: Boolean get() = prefs.getBoolean(context.getString(R.string.pref_dev_using_fake_status), false)

}
