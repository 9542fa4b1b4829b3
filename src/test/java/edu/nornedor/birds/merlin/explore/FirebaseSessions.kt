package edu.nornedor.birds.merlin.explore

import android.app.Application
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The app's Firebase start binds the sessions service of its library, which Robolectric connects with no
 * binder: the first activity's lifecycle message then fails on a Firebase thread, whose crash handler ends
 * the process. Connects the binding to the library's service, as the system would.
 */
fun connectFirebaseSessionsService(app: Application) {
    ShadowLooper.idleMainLooper()
    @Suppress("UNCHECKED_CAST")
    val type = Class.forName("com.google.firebase.sessions.SessionLifecycleService") as Class<Service>
    val intent = Intent(app, type)
    val binder = Robolectric.buildService(type, intent).create().get().onBind(intent)
    shadowOf(app).boundServiceConnections
        .filter { it.javaClass.name.startsWith("com.google.firebase.sessions.") }
        .forEach { it.onServiceConnected(ComponentName(app, type), binder) }
}
