/*
 * Hands out increasing command ids starting at 1, from an atomic counter.
 */
package com.pelberio.comm.sdk

import java.util.concurrent.atomic.AtomicLong

internal class CommandIdProvider {
    private val commandRequestIdProvider = AtomicLong(0)
    fun get(): Long = commandRequestIdProvider.incrementAndGet()
}
