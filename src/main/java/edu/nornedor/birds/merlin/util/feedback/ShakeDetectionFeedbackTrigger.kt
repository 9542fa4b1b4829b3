/*
 * Opens the Firebase App Distribution feedback screen whenever the device is shaken while one of
 * the app's activities is in the foreground. It also gives that feedback screen's content margins
 * for the system bars. One shared detector is started on every activity resume and stopped on
 * every pause, through lifecycle callbacks registered by enable. The isEnabled flag, changed only
 * while holding the object's lock, keeps enable and disable from registering or unregistering
 * those callbacks twice.
 */
package edu.nornedor.birds.merlin.util.feedback

import android.app.Activity
import android.app.Application
import android.content.Context
import android.hardware.SensorManager
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.annotation.MainThread
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import com.google.firebase.appdistribution.ktx.appDistribution
import com.google.firebase.ktx.Firebase
import com.squareup.seismic.ShakeDetector
import timber.log.Timber

object ShakeDetectionFeedbackTrigger : ShakeDetector.Listener, Application.ActivityLifecycleCallbacks {

    private val shakeDetector: ShakeDetector = ShakeDetector(this).apply {
        setSensitivity(12+1)
    }
    private var isEnabled = false

    /**
     * An activity that has already resumed will not raise onActivityResumed again, so passing it
     * here starts listening at once instead of waiting for the next resume.
     */
    fun enable(application: Application, currentActivity: Activity? = null) {
        synchronized(this) {
            if (!isEnabled) {
                application.registerActivityLifecycleCallbacks(this)
                Timber.v("enable(): Shake detector registered")

                if(currentActivity != null) {
                    listenForShakes(currentActivity)
                }

                isEnabled = true
            }
        }
    }

    fun disable(application: Application) {
        synchronized(this) {
            if(isEnabled) {
                // The detector is stopped before the callbacks go, because once they are
                // unregistered no later pause would stop it.
                stopListeningForShakes()
                application.unregisterActivityLifecycleCallbacks(this)
                Timber.v("disable(): Shake detector unregistered")

                isEnabled = false
            }
        }
    }

    @MainThread
    private fun listenForShakes(activity: Activity) {
        val sensorManager = activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager

        shakeDetector.start(sensorManager, SensorManager.SENSOR_DELAY_NORMAL)
    }

    private fun stopListeningForShakes() {
        shakeDetector.stop()
    }

    override fun hearShake() {
        Timber.v("hearShake(): Shake detected")
        Firebase.appDistribution.startFeedback("")
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        Timber.v("onActivityCreated(): ${activity.javaClass.name}")
        // The match is on the class name string, so only that exact feedback activity class gets
        // the inset handling.
        if(activity.javaClass.name == FEEDBACK_ACTIVITY) {
            fixEdgeToEdge(activity)
        }
    }

    /**
     * While switching screens, A pauses (stop) and then B resumes (start), so the sensor only runs
     * while some activity is in the foreground.
     */
    override fun onActivityResumed(activity: Activity) {
        Timber.v("onActivityResumed(): Shake detection started")
        listenForShakes(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        Timber.v("onActivityPaused(): Shake detection stopped")
        stopListeningForShakes()
    }

    override fun onActivityDestroyed(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}

    private const val FEEDBACK_ACTIVITY = "com.google.firebase.appdistribution.impl.FeedbackActivity"

    private fun fixEdgeToEdge(activity: Activity) {
        val rootView = activity.findViewById<View>(android.R.id.content)

        rootView?.let { view ->
            Timber.v("fixEdgeToEdge(): $view")
            // post defers the work through the view's message queue, so the listener is installed
            // after onCreate has returned.
            view.post {
                applyInsets(view)
            }
        }
    }

    private fun applyInsets(view: View) {
        // The listener turns the status and navigation bar heights into top and bottom margins, so
        // the content is not drawn under those bars.
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

            // Apply top and bottom insets
            v.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = systemBars.top
                bottomMargin = systemBars.bottom
            }
            // The insets are returned unconsumed, so child views still receive them.
            insets
        }

        // Asks for a fresh inset pass, so the new listener runs even if insets were already
        // dispatched.
        ViewCompat.requestApplyInsets(view)
    }
}
