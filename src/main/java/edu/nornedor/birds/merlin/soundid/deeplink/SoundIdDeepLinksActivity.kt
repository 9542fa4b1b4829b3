/*
 * A pass-through activity that starts one feature screen based on the incoming intent and then
 * closes itself. A shared audio or video file (an ACTION_SEND whose top-level MIME type is listed)
 * is forwarded to IdentifyActivity in a new task. Any other intent goes to the home screen,
 * carrying the incoming data URI. DeepLinks builds an identify intent with a fixed record URI.
 */
package edu.nornedor.birds.merlin.soundid.deeplink

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.labs.merlinbirdid.util.IntentFactory

import edu.nornedor.birds.merlin.home.IdentifyActivity
import edu.nornedor.birds.merlin.home.SoundIdExternalFileShareHelper

/**
 * Intent to deep link into app features.
 *
 * For example:
 *
 *      startActivity(SoundIdDeepLinksActivity.DeepLinks
 *                                                .intentStartRecording(context = context)
 *                                                .apply {
 *                                                    data = uri
 *                                                })
 */

class SoundIdDeepLinksActivity : AppCompatActivity() {

    object DeepLinks {
        @JvmStatic
        fun intentStartRecording(context: Context): Intent {
            return IntentFactory.getIdentifyIntent(context = context)
                    .apply {
                        data = Uri.parse("merlinbirdid://record")
                    }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivity(getSoundIdIntent())
        // Finishing right after the hand-off keeps this activity out of the back stack.
        finish()
    }

    private fun getSoundIdIntent(): Intent {
        val intent = intent
        return if (isShareAudioVideo(intent)) {
            getShareAudioVideoIntent()
        } else {
            getShortcutIntent()
        }
    }

    private fun getShortcutIntent(): Intent {
        return IntentFactory.getHomeIntent(this).apply { data = intent.data }
    }

    private fun getShareAudioVideoIntent(): Intent {
        // Copying the incoming intent keeps its action, type, extras and data, so the shared file
        // still reaches IdentifyActivity.
        return Intent(this.intent).apply {
            component = ComponentName(applicationContext, IdentifyActivity::class.java)
            // Assigning flags replaces any flags copied from the incoming intent. CLEAR_TASK with
            // NEW_TASK wipes the target task, so IdentifyActivity becomes its root.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
    }

    private fun isShareAudioVideo(intent: Intent): Boolean {
        // Only the part before "/" is compared, so "audio/mp4" is checked as "audio". A null type
        // is checked as an empty string.
        return intent.action == Intent.ACTION_SEND &&
                SoundIdExternalFileShareHelper.MIME_TYPES.contains(intent.type?.substringBefore("/") ?: "")
    }
}
