package com.labs.merlinbirdid.stubs.host

import android.app.ActivityManager
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Process
import java.util.concurrent.ConcurrentHashMap
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowInstrumentation
import org.robolectric.shadows.ShadowService

/**
 * Stands in for the activity manager's records of the app's own services (Robolectric keeps only the intents an app
 * sends): a start creates the service if it isn't running and runs onStartCommand; a bind creates it if need be, calls
 * onBind once per intent and hands the binder to the client's ServiceConnection; the service is destroyed once it was
 * stopped (stopSelf) and no client is bound, or the last client unbinds from a service that wasn't started; and
 * ActivityManager.getRunningServices lists the running ones. As on a device, all of it happens on the main thread
 * after the call returns. Services of other packages are left to Robolectric.
 */
internal class AppServices {

    private class Running(val service: Service) {
        var started = false
        var lastStartId = 0
        val clients = LinkedHashMap<ServiceConnection, Intent.FilterComparison>()
        val binders = HashMap<Intent.FilterComparison, IBinder?>()
    }

    private val running = LinkedHashMap<ComponentName, Running>()
    private val requested = ConcurrentHashMap<ServiceConnection, ComponentName>()
    private val main = Handler(Looper.getMainLooper())

    /** The app's own service [intent] names, or null. */
    fun component(intent: Intent): ComponentName? {
        val app = RuntimeEnvironment.getApplication()
        val info = app.packageManager.resolveService(intent, 0)?.serviceInfo ?: return null
        return ComponentName(info.packageName, info.name).takeIf { info.packageName == app.packageName }
    }

    fun start(component: ComponentName, intent: Intent) {
        main.post {
            val record = running(component)
            record.started = true
            record.service.onStartCommand(intent, 0, ++record.lastStartId)
            list()
        }
    }

    fun bind(component: ComponentName, intent: Intent, connection: ServiceConnection): Boolean {
        requested[connection] = component
        main.post {
            if (requested[connection] != component) return@post
            val record = running(component)
            val key = Intent.FilterComparison(intent)
            val binder = if (key in record.binders) record.binders[key] else record.service.onBind(intent).also { record.binders[key] = it }
            record.clients[connection] = key
            if (binder != null) connection.onServiceConnected(component, binder) else connection.onNullBinding(component)
        }
        return true
    }

    fun unbind(connection: ServiceConnection): Boolean {
        requested.remove(connection) ?: return false
        main.post {
            val (component, record) = running.entries.firstOrNull { connection in it.value.clients } ?: return@post
            val key = record.clients.remove(connection)!!
            if (key !in record.clients.values) record.service.onUnbind(key.intent)
            stopIfDone(component, record)
        }
        return true
    }

    fun stopSelf(service: Service, startId: Int) {
        main.post {
            val (component, record) = running.entries.firstOrNull { it.value.service === service } ?: return@post
            if (startId >= 0 && startId != record.lastStartId) return@post
            record.started = false
            stopIfDone(component, record)
        }
    }

    /**
     * The process ends: its running services go with it (their work ends, as onDestroy ends it). An onDestroy may wait
     * on what the main thread delivers (a binocular connect given up waits for its Bluetooth disconnect, whose
     * callbacks come on the main thread), so it runs beside the main thread, which goes on running its queue; a
     * LifecycleService's onDestroy dispatches its lifecycle and runs on the main thread.
     */
    fun end() {
        running.values.toList().also { running.clear(); requested.clear() }.forEach { record ->
            if (record.service is androidx.lifecycle.LifecycleService) return@forEach record.service.onDestroy()
            var failure: Throwable? = null
            val ending = Thread { try { record.service.onDestroy() } catch (e: Throwable) { failure = e } }.apply { start() }
            while (ending.isAlive) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
                ending.join(20)
            }
            failure?.let { throw it }
        }
    }

    private fun stopIfDone(component: ComponentName, record: Running) {
        if (record.started || record.clients.isNotEmpty()) return
        running.remove(component)
        list()
        record.service.onDestroy()
    }

    private fun running(component: ComponentName): Running = running[component] ?: run {
        val service = Shadow.newInstanceOf(component.className) as Service
        ServiceController.of(service, Intent().setComponent(component))
        Running(service).also {
            running[component] = it
            list()
            service.onCreate()
        }
    }

    private fun list() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(ActivityManager::class.java)).setServices(running.map { (component, record) ->
            ActivityManager.RunningServiceInfo().apply {
                service = component
                process = app.packageName
                pid = Process.myPid()
                uid = Process.myUid()
                started = record.started
                clientCount = record.clients.size
            }
        })
    }
}

/** The service's side of [AppServices]: stopSelf stops a service the host runs, as on a device. */
@Implements(Service::class)
class HostService : ShadowService() {

    @RealObject
    private lateinit var service: Service

    @Implementation
    override fun stopSelf() {
        super.stopSelf()
        services()?.stopSelf(service, -1)
    }

    @Implementation
    override fun stopSelf(startId: Int) {
        super.stopSelf(startId)
        services()?.stopSelf(service, startId)
    }

    @Implementation
    override fun stopSelfResult(startId: Int): Boolean {
        services()?.stopSelf(service, startId)
        return super.stopSelfResult(startId)
    }

    private fun services(): AppServices? =
        (Shadow.extract<Any>(ShadowInstrumentation.getInstrumentation()) as? HostInstrumentation)?.services
}
