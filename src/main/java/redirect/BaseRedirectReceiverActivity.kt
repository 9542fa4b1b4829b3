package redirect

import android.app.Activity
import android.content.Intent
import android.os.Bundle

/**
 * Receives the redirect of a browser sign-in (its URI is the intent's data) and hands it to the
 * app: the app's own task is brought to the front with that URI as data, and this activity ends.
 * Subclasses are declared in the manifest with the intent filter of their redirect URI.
 */
abstract class BaseRedirectReceiverActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val redirectUri = intent?.data
        packageManager.getLaunchIntentForPackage(packageName)?.let { launch ->
            launch.data = redirectUri
            launch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            startActivity(launch)
        }
        finish()
    }
}
