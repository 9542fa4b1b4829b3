// Stand-in for Firebase App Distribution (not served on Maven Central): only what the app calls.
package com.google.firebase.appdistribution

import android.util.Log

/**
 * Tester feedback for pre-release builds. This build has no tester feedback screen and no
 * distribution service to send to, so feedback requests are logged and go nowhere.
 */
class FirebaseAppDistribution private constructor() {

    fun startFeedback(additionalFormText: CharSequence) {
        Log.i(TAG, "Tester feedback is not part of this build; request ignored (\"$additionalFormText\")")
    }

    companion object {
        private const val TAG = "FirebaseAppDistribution"
        private val instance = FirebaseAppDistribution()

        @JvmStatic
        fun getInstance(): FirebaseAppDistribution = instance
    }
}
