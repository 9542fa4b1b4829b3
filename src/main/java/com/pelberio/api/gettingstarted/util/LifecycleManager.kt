/*
 * Tracks the latest lifecycle state of each activity, keyed by class name, as the application's
 * activity lifecycle callbacks fire, and exposes a polling stream that reports whether any tracked
 * activity is still not destroyed. Each callback overwrites one entry in a concurrent map, and the
 * stream reads that map on every tick.
 */
package com.pelberio.api.gettingstarted.util

import android.app.Activity
import android.app.Application
import android.os.Bundle

import io.reactivex.Observable

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

object LifecycleManager : Application.ActivityLifecycleCallbacks {

    /**
     * Periodically emits whether any tracked activity is not destroyed.
     * @param periodSeconds Interval period in seconds.
     */
    fun getAliveObservable(periodSeconds: Long = 3): Observable<Boolean> {
        return Observable
            .interval(periodSeconds, TimeUnit.SECONDS)
            .map { getAlive() }
    }

    private val activities: MutableMap<String, LifecycleState> = ConcurrentHashMap()

    /**
     * True if at least one entry is not DESTROYED. An empty map, before any activity is created,
     * gives false. Entries are never removed.
     */
    internal fun getAlive(): Boolean = activities
        .filterValues { it != LifecycleState.DESTROYED }
        .isNotEmpty()

    /**
     * Keying by class name means two live instances of one class share a single entry, so the
     * later callback wins.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        val className = activity.componentName.className
        activities[className] = LifecycleState.CREATED
    }

    override fun onActivityStarted(activity: Activity) {
        val className = activity.componentName.className
        activities[className] = LifecycleState.STARTED
    }

    override fun onActivityResumed(activity: Activity) {
        val className = activity.componentName.className
        activities[className] = LifecycleState.RESUMED
    }

    override fun onActivityPaused(activity: Activity) {
        val className = activity.componentName.className
        activities[className] = LifecycleState.PAUSED
    }

    override fun onActivityStopped(activity: Activity) {
        val className = activity.componentName.className
        activities[className] = LifecycleState.PAUSED
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // Nothing to do here
    }

    /**
     * A destroyed class keeps its entry as DESTROYED until an activity of that class is created
     * again.
     */
    override fun onActivityDestroyed(activity: Activity) {
        val className = activity.componentName.className
        activities[className] = LifecycleState.DESTROYED
    }

    private enum class LifecycleState {
        CREATED,
        STARTED,
        RESUMED,
        PAUSED,
        STOPPED,
        DESTROYED
    }
}
