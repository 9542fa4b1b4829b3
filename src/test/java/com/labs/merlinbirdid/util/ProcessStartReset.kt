package com.labs.merlinbirdid.util

import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.AppInitializer
import com.labs.merlinbirdid.persistence.room.closeMerlinDatabase
import java.util.concurrent.atomic.AtomicBoolean
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Robolectric starts each test's Application in the same JVM, where androidx.startup's AppInitializer
 * and the process lifecycle are process-wide: the initializers would run for the first test's
 * Application only, the process lifecycle would go on counting that test's activities, and the one database
 * instance per process would stay open on an earlier test's files. Before each
 * test's Application starts, they are set back to how a new process finds them.
 */
class ProcessStartReset : TestEnvironmentLifecyclePlugin {

    override fun onSetupApplicationState() {
        closeMerlinDatabase()
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        (Class.forName("androidx.lifecycle.LifecycleDispatcher").getDeclaredField("initialized").apply { isAccessible = true }
            .get(null) as AtomicBoolean).set(false)
        val process = ProcessLifecycleOwner.get()
        mapOf("startedCounter" to 0, "resumedCounter" to 0, "pauseSent" to true, "stopSent" to true,
            "registry" to LifecycleRegistry(process)).forEach { (name, value) ->
            ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }.set(process, value)
        }
    }
}
