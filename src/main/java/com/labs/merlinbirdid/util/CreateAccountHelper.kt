/*
 * Gathers UI helpers for account flows. One opens the create-account page with a locale code
 * appended to its URL. One shows a login-unavailable alert, and the others show short toasts for
 * login, logout and failed login. Each method resolves its strings through the Context it is
 * given.
 */
package com.labs.merlinbirdid.util

import android.content.Context
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.labs.merlinbirdid.app.R

object CreateAccountHelper {
    fun onCreateAccountLinkClick(context: Context) {
        var url = context.getString(R.string.url_create_account)

        // The locale code is joined straight onto the end of the URL string. Both zh_HK and zh_MO
        // are sent as zh_TW.
        if (context.getString(R.string.ebird_locale_code) != "zh_HK" && context.getString(R.string.ebird_locale_code) != "zh_MO") {
            // Append URL with current user language locale
            url += context.getString(R.string.ebird_locale_code)
        } else {
            // Use traditional Chinese
            url += "zh_TW"
        }

        Utilities.openURL(url, context)
        // Tracking is recorded after the URL has been handed off to be opened.
        AppTracking.onOpenCreateAccount()
    }

    fun displayAlertLoginUnavailable(context: Context) {
        val message = R.string.login_unavailable_google_client_not_connected
        // The positive button has a null listener, so tapping it only dismisses the alert.
        AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(R.string.ok, null)
            .create().show()
    }

    fun showToastLoggedIn(username: String, context: Context) {
        val loggedInMessage = context.getString(R.string.logged_in_as, username)
        Toast.makeText(context, loggedInMessage, Toast.LENGTH_SHORT).show()
    }

    fun showToastLoggedOut(context: Context) {
        Toast.makeText(context, R.string.logged_out, Toast.LENGTH_SHORT).show()
    }

    fun showToastLoginFailed(username: String, context: Context) {
        // The username fills the format argument of the failed_login_as string.
        val loggedInMessage = context.getString(R.string.failed_login_as, username)
        Toast.makeText(context, loggedInMessage, Toast.LENGTH_SHORT).show()
    }
}
