/*
 * Builds an ACTION_VIEW intent for another app's device-management deep link. The URL-encoded
 * activation link is appended as the value of its responseAppUrl query parameter.
 */
package edu.nornedor.birds.falke.steeringapp

import android.content.Intent
import android.net.Uri

import java.net.URLEncoder
import java.nio.charset.StandardCharsets

import timber.log.Timber

object GetDeviceActivationFlow {

    private const val STEERING_APP_DEEP_LINK_URI =
        "outdoor-app://devicemanagement/provideDeviceName?deviceType=AX_Visio&responseAppUrl="
    private const val STEERING_APP_MERLIN_LINK_URI =
        "merlinbirdid://devicemanagement/activateDevice"

    fun getIntent(): Intent {
        // Encoding keeps the nested link's colon and slashes inside a single query value, so "://"
        // becomes "%3A%2F%2F".
        val steeringAppEncodedLink = URLEncoder.encode(STEERING_APP_MERLIN_LINK_URI, StandardCharsets.UTF_8.name())
        val deepLinkUriString = STEERING_APP_DEEP_LINK_URI.plus(steeringAppEncodedLink)
        Timber.v("getDeepLinkIntent(): $deepLinkUriString")
        val deepLinkUri = Uri.parse(deepLinkUriString)
        return Intent(Intent.ACTION_VIEW, deepLinkUri)
    }

}
