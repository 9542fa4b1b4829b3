/*
 * Answers whether on-demand nugget download is allowed by reading a boolean from the app's default
 * shared preferences.
 */
package com.labs.merlinbirdid.soundid.usecase

import android.content.Context

import androidx.preference.PreferenceManager

import com.labs.merlinbirdid.app.R

class GetAllowNuggetDownloadUseCaseImpl (
    private val context: Context
        ): GetAllowNuggetDownloadUseCase {

    /**
     * The preferences are looked up on first use and reused on every later call.
     */
    private val prefs by lazy{PreferenceManager.getDefaultSharedPreferences(context)}
    override fun allowOnDemandNuggetDownload(): Boolean {
        // Returns false when this preference has never been set.
        return prefs.getBoolean(context.getString(R.string.pref_key_download_nuggets_on_demand), false)
    }
}
