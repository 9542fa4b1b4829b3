package com.labs.merlinbirdid.core.util.arch.rxjava2

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit

/**
 * Runs an action once calls for the same key have paused for the given delay: each call cancels
 * the action still waiting for its key and schedules the new one.
 */
class Debouncer {
    private val scheduler = Executors.newSingleThreadScheduledExecutor { runnable ->
        Thread(runnable, "Debouncer").apply { isDaemon = true }
    }
    private val pending = ConcurrentHashMap<Any, Future<*>>()

    fun debounce(key: Any, action: () -> Unit, delay: Long, unit: TimeUnit) {
        lateinit var future: Future<*>
        future = scheduler.schedule({
            try {
                action()
            } finally {
                pending.remove(key, future)
            }
        }, delay, unit)
        pending.put(key, future)?.cancel(false)
    }
}
