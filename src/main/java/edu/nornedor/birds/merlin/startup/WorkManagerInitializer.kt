/*
 * Initializes WorkManager through App Startup with a default Configuration and returns the
 * instance. dependencies() makes NotificationChannelsInitializer run first.
 */
package edu.nornedor.birds.merlin.startup

import android.content.Context
import androidx.startup.Initializer
import androidx.work.Configuration
import androidx.work.WorkManager

internal class WorkManagerInitializer : Initializer<WorkManager> {
    override fun create(context: Context): WorkManager {
        val configuration = Configuration.Builder()
            .build()
        // initialize() must run before getInstance() can return the configured WorkManager.
        WorkManager.initialize(context, configuration)
        return WorkManager.getInstance(context)
    }
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf(
            NotificationChannelsInitializer::class.java
        )
    }
}
