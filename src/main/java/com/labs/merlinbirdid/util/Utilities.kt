package com.labs.merlinbirdid.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import androidx.annotation.StringRes
import androidx.preference.PreferenceManager
import timber.log.Timber

object Utilities {

    /**
     * The app's default shared preferences, the ones the settings screens write.
     */
    @JvmStatic
    fun getPrefs(context: Context): SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * Opens url in the app that handles it, usually the browser. Nothing happens, apart from a
     * log line, when no app can open it.
     */
    @JvmStatic
    fun openURL(url: String, context: Context) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // Outside an activity the browser must start in a task of its own.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Timber.w(e, "openURL(): $url")
        }
    }

    @JvmStatic
    fun openURL(@StringRes url: Int, context: Context) = openURL(context.getString(url), context)
}
