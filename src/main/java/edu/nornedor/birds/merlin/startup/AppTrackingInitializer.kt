/*
 * Starts app tracking during androidx.startup initialization, after the logging and Firebase
 * initializers, which are listed as dependencies and so are created first.
 */
package edu.nornedor.birds.merlin.startup

import android.content.Context
import androidx.startup.Initializer
import com.labs.merlinbirdid.util.AppTracking

class AppTrackingInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        AppTracking.init(context)
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf(
            LoggingInitializer::class.java,
            FirebaseInitializer::class.java
        )
    }
}
