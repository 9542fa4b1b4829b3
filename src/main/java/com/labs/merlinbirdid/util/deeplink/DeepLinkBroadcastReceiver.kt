/*
 * Handles broadcasts carrying a "deep_link_uri" string extra. It splits that URI into a path and
 * an optional species code, then reports both with the referrer to AppTracking. Broadcasts without
 * the extra are ignored.
 */
package com.labs.merlinbirdid.util.deeplink

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.labs.merlinbirdid.util.AppTracking
import timber.log.Timber

class DeepLinkBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent throws here. A missing extra does not.
        val deepLink = intent!!.getStringExtra("deep_link_uri")
        deepLink?.let { onDeepLink(intent, it) }
    }

    private fun onDeepLink(intent: Intent, uri: String) {
        Timber.v("onDeepLink(): $uri")

        val uriNoScheme = uri.removePrefix("merlinbirdid://")
        val speciesCode = getSpeciesCode(uriNoScheme)
        val path = "/" + uriNoScheme.removeSuffix(speciesCode).removeSuffix("/")
        val referrer = getReferrer(intent)
        Timber.v("onSuccessfulDeepLink(): path=$path, referrer=$referrer, speciesCode=$speciesCode")

        // A missing referrer is reported as an empty string.
        AppTracking.onDeepLinkReceived(path, referrer?.toString() ?: "", speciesCode)
    }

    private fun getSpeciesCode(uriNoScheme: String): String {
        return when {
            // This is a plain prefix test, so any path starting with these words counts. "species"
            // with no slash yields "".
            uriNoScheme.startsWith("species") ||
                    uriNoScheme.startsWith("bird") ->
                uriNoScheme.substringAfterLast("/", "")
            else -> ""
        }
    }

    private fun getReferrer(intent: Intent): Uri? {
        return intent.getParcelableExtra<Uri>(Intent.EXTRA_REFERRER)
    }
}
