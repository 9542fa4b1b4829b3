/*
 * Invisible activity that launches an IntentSender for a result and passes that result on to
 * PendingIntentHandler. The create factory packs the sender and request code into extras. onCreate
 * starts the sender once, and onActivityResult hands the code, result and data back to the handler
 * before finishing.
 */
package com.pelberio.comm.media.intentsender

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import android.widget.FrameLayout
import androidx.core.app.ActivityCompat

class PendingIntentActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Empty content and no transition animation
        setContentView(FrameLayout(this))
        overridePendingTransition(0, 0)

        val intentSender = intent.getParcelableExtra<IntentSender>(EXTRA_INTENT_SENDER)
        // Falls back to 1 if the extra is missing, though create always sets it.
        val requestCode = intent.getIntExtra(EXTRA_REQUEST_CODE, 1)

        // Only a fresh start launches the sender, so recreation does not prompt a second time.
        if (savedInstanceState != null) {
            // Recreated while the prompt is showing; its result still arrives in onActivityResult.
        } else if (intentSender != null) {
            ActivityCompat.startIntentSenderForResult(this, intentSender, requestCode, null, 0, 0, 0, null)
        } else {
            // With no sender there is nothing to show, so the activity closes as cancelled.
            setResult(RESULT_CANCELED)
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        // Make sure to remove activity switch animation
        overridePendingTransition(0, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The handler completes or fails the emitter stored under this requestCode.
        PendingIntentHandler.onActivityResult(requestCode, resultCode, data)
        finish()
    }

    companion object {
        private const val EXTRA_INTENT_SENDER = "iS"
        private const val EXTRA_REQUEST_CODE = "rC"

        fun create(context: Context, requestCode: Int, intentSender: IntentSender): Intent = Intent(context, PendingIntentActivity::class.java).apply {
            putExtra(EXTRA_INTENT_SENDER, intentSender)
            putExtra(EXTRA_REQUEST_CODE, requestCode)
            // Needed because the context passed in may not be an activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }
}
