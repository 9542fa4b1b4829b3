package edu.nornedor.birds.merlin.sound.recorder.util

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens this app's page in the app store.
 */
fun Context.openPlayStore() {
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
