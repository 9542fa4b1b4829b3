/*
 * Routes sound-ID deep links to navigation, but only while the recorder service is not running.
 * handleIntent accepts three fixed URI strings, rewrites the record form to the live-start form in
 * place, then passes the same intent to NavController.handleDeepLink.
 */
package edu.nornedor.birds.merlin.home

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.navigation.NavController

import com.labs.merlinbirdid.util.isServiceRunning

import edu.nornedor.birds.merlin.audio.record.service.RecorderService

import timber.log.Timber

class SoundIdDeepLinkHelper(
    private val context: Context,
    private val navController: NavController
) {

    fun handleIntent(i: Intent?): Boolean {
        Timber.v("onIntent(): ${i?.dataString}")

        return when {
            // Returns true whenever these checks pass, because the result of handleDeepLink is
            // ignored even if nothing matches.
            i != null && isStartOrViewDeepLink(i) && !isRecording() -> {
                adjustIntentForRecordDeepLink(i)
                navController.handleDeepLink(i)
                true
            }
            else -> {
                false
            }
        }
    }

    private fun isStartOrViewDeepLink(intent: Intent): Boolean {
        return when (intent.dataString) {
            "merlinbirdid://record",
            "merlinbirdid://identify/sound/live/start",
            "merlinbirdid://identify/sound/live" -> true
            else -> false
        }
    }

    private fun adjustIntentForRecordDeepLink(intent: Intent) {
        if (intent.dataString == "merlinbirdid://record") {
            val uri = Uri.parse("merlinbirdid://identify/sound/live/start")
            intent.data = uri
        }
    }

    private fun isRecording(): Boolean = isServiceRunning(context, RecorderService::class.java)
}
