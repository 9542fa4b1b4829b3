package com.labs.merlinbirdid.stubs.host

import android.app.Application
import android.app.Instrumentation
import android.content.ComponentName
import android.content.ContentProvider
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.provider.MediaStore
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.startup.AppInitializer
import androidx.work.WorkManager
import com.labs.merlinbirdid.stubs.webapi.WebApiServer
import com.labs.merlinbirdid.swarovski.dg.MediaStoreOnThisMachine
import com.vanniktech.rxpermission.RealRxPermission
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import org.robolectric.Robolectric
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowApplication
import org.robolectric.shadows.ShadowInstrumentation
import org.robolectric.shadows.ShadowStatFs

/**
 * Stands in for the system's side of the app's process start and of its services, which Robolectric (the host here)
 * leaves out; every run gets it (the start and every test: the app's robolectric.properties registers it).
 * Before Application.onCreate, as a device does when it starts the process (a new one for each run, see [newProcess];
 * its end is [HostApplication]):
 * - the process is the app's default process (Robolectric leaves ApplicationInfo.processName null where a device
 *   gives the package name, so WorkManager took it for another process and ran no work);
 * - the content providers the manifest declares are installed (in their init order), and the media store is
 *   [MediaStoreOnThisMachine];
 * - the app's web hosts answer from the web-API replacement on this machine (`webapi.url`), so no run calls them,
 *   and the device is online ([HostConnectivity]);
 * - the app's storage has free space (4 GB; Robolectric reports none for a path no one registered, so every pack
 *   install the user started failed for want of space).
 * The app's own services are run by [AppServices]; a service a test binds by hand (it handed Robolectric a binder
 * for it) is left to that test.
 */
@Implements(Instrumentation::class)
class HostInstrumentation : ShadowInstrumentation() {

    internal val services = AppServices()

    @Implementation
    protected fun callApplicationOnCreate(app: Application) {
        WebApiServer.shared()
        newProcess()
        app.applicationInfo.processName = app.packageName
        HostConnectivity.online(app)
        ShadowStatFs.registerStats(app.dataDir, 1_000_000, 1_000_000, 1_000_000)
        val declared = app.packageManager.getPackageInfo(app.packageName,
            PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA).providers.orEmpty()
        declared.filter { it.enabled }.sortedByDescending { it.initOrder }.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(app.classLoader.loadClass(it.name) as Class<ContentProvider>).create(it)
        }
        Robolectric.buildContentProvider(MediaStoreOnThisMachine::class.java).create(MediaStore.AUTHORITY)
        app.onCreate()
    }

    /**
     * Each run is a new process, but Robolectric starts them all in one JVM: the process-wide state of androidx.startup,
     * of the process lifecycle, of the local broadcasts, of RxPermission and of Glide is set back to how a new process finds it,
     * so the providers' initializers run for this run's Application, the process lifecycle follows its activities, the
     * receivers that earlier runs' Applications registered for the life of their process hear no more broadcasts, and
     * permission requests and image loads go to this run's Application, not an earlier one's. So is the default handler
     * of uncaught exceptions: each run's Crashlytics wraps the one it finds and the Application keeps that in a static
     * field, so from the second run on they called each other in a circle, a crash report each turn.
     */
    private fun newProcess() {
        Thread.setDefaultUncaughtExceptionHandler(jvmDefaultHandler)
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        RealRxPermission::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        com.bumptech.glide.Glide.tearDown()
        (Class.forName("androidx.lifecycle.LifecycleDispatcher").getDeclaredField("initialized").apply { isAccessible = true }
            .get(null) as AtomicBoolean).set(false)
        val process = ProcessLifecycleOwner.get()
        mapOf("startedCounter" to 0, "resumedCounter" to 0, "pauseSent" to true, "stopSent" to true,
            "registry" to LifecycleRegistry(process)).forEach { (name, value) ->
            ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }.set(process, value)
        }
    }

    override fun startService(intent: Intent): ComponentName? {
        val recorded = super.startService(intent)
        val component = services.component(intent)?.takeUnless { boundByTest(intent, it) } ?: return recorded
        services.start(component, intent)
        return component
    }

    override fun bindService(intent: Intent, connection: ServiceConnection, flags: Int): Boolean {
        val component = services.component(intent)?.takeUnless { boundByTest(intent, it) }
            ?: return super.bindService(intent, connection, flags)
        return services.bind(component, intent, connection)
    }

    override fun bindService(intent: Intent, flags: Int, executor: Executor, connection: ServiceConnection): Boolean {
        val component = services.component(intent)?.takeUnless { boundByTest(intent, it) }
            ?: return super.bindService(intent, flags, executor, connection)
        return services.bind(component, intent, connection)
    }

    override fun unbindService(connection: ServiceConnection) {
        if (!services.unbind(connection)) super.unbindService(connection)
    }

    private fun boundByTest(intent: Intent, component: ComponentName) =
        getServiceConnectionDataWrapper(intent).componentNameForBindService == component

    private companion object {
        /**
         * The handler the JVM had before the first run's start; where it had none, one that prints the exception as the
         * JVM does (Crashlytics, finding none to hand on to, ends the JVM, and with it the tests).
         */
        val jvmDefaultHandler: Thread.UncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
            ?: Thread.UncaughtExceptionHandler { thread, e ->
                System.err.print("Exception in thread \"${thread.name}\" ")
                e.printStackTrace()
            }
    }
}

/**
 * The end of the app's process (Robolectric emulates it with Application.onTerminate before the next run's start):
 * its queued work stops with it and so do its running services, so no worker or service of this run goes on into the
 * next one's files, devices and process-wide state.
 */
@Implements(Application::class)
class HostApplication : ShadowApplication() {

    @RealObject
    private lateinit var app: Application

    @Implementation
    protected fun onTerminate() {
        runCatching { WorkManager.getInstance(app).cancelAllWork().result.get(10, TimeUnit.SECONDS) }
        (Shadow.extract<Any>(ShadowInstrumentation.getInstrumentation()) as? HostInstrumentation)?.services?.end()
    }
}
