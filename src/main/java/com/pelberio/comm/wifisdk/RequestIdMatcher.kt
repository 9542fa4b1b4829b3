/*
 * Predicate that accepts a batch only when its requestId equals the one given at construction.
 */
package com.pelberio.comm.wifisdk

import com.pelberio.comm.shared.batching.TransmissionBatch

internal class RequestIdMatcher(private val requestId: Long) : (TransmissionBatch) -> Boolean {
    override fun invoke(respondedBatch: TransmissionBatch): Boolean =
        respondedBatch.requestId == requestId
}
