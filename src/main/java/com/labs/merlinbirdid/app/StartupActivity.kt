/*
 * Startup activity that keeps the screen on, applies the default preference values, and asks
 * Firebase Dynamic Links for a link carried by the launching intent. When a link is found, it is
 * only logged. getFirebaseDynamicLink wraps the same lookup in an RxJava Maybe. The cloud-message
 * helpers read a "deep_link" extra and send a VIEW intent through DeepLinkDelegate before
 * finishing.
 */
package com.labs.merlinbirdid.app

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import com.google.android.gms.tasks.Task
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.labs.merlinbirdid.util.deeplink.AppDeepLinkModuleRegistry
import com.labs.merlinbirdid.util.deeplink.DeepLinkDelegate
import io.reactivex.Maybe
import timber.log.Timber

class StartupActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // With readAgain set to false, the defaults are written only if they have not been applied
        // before, so values the user has changed are kept.
        PreferenceManager.setDefaultValues(this, R.xml.old_preferences, false)

        handleDynamicLinks()
    }

    private fun getFirebaseDynamicLink(): Maybe<Uri> {
        // Emits the link when one is present and completes empty when there is none or the lookup
        // fails, so subscribers never get an error.
        return Maybe.create { emitter ->
            val task: Task<PendingDynamicLinkData> =
                FirebaseDynamicLinks.getInstance().getDynamicLink(intent)
            // Passing the activity scopes the listeners to its lifecycle, and the isDisposed
            // checks below stop emission after the subscriber has left.
            task.addOnSuccessListener(this) { data: PendingDynamicLinkData? ->
                val link = data?.link
                if (!emitter.isDisposed) {
                    if (link != null) {
                        emitter.onSuccess(link)
                    } else {
                        emitter.onComplete()
                    }
                }

            }.addOnFailureListener(this) { error: Exception ->
                Timber.w("handleDynamicLinks(): failed with ${error.message}")
                if (!emitter.isDisposed) {
                    emitter.onComplete()
                }
            }
        }
    }

    private fun handleDynamicLinks() {
        val task: Task<PendingDynamicLinkData> =
            FirebaseDynamicLinks.getInstance().getDynamicLink(intent)
        task.addOnSuccessListener(this) { data: PendingDynamicLinkData? ->
            val link = data?.link
            if (link != null) {
                Timber.v("handleDynamicLinks(): received deep link $link")
            }
        }.addOnFailureListener(this) { error: Exception ->
            Timber.w("handleDynamicLinks(): failed with ${error.message}")
        }
    }

    private fun isFirebaseCloudMessageAction(): Boolean {
        val deepLink = intent.getStringExtra("deep_link")
        // A missing, empty, or whitespace-only extra counts as not being a cloud-message action.
        return deepLink != null && !deepLink.isBlank()
    }

    private fun followFirebaseCloudMessageDeepLink(deeplink: Uri) {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = deeplink
            // CLEAR_TOP brings an existing instance of the target to the front and removes the
            // activities above it.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        DeepLinkDelegate(AppDeepLinkModuleRegistry()).dispatchFrom(this, intent)
        // Finishing keeps the startup screen off the back stack once the deep link has been
        // dispatched.
        finish()
    }
}
