/*
 * Decides, for each error from a failing Flowable, whether to emit a delayed retry signal or pass
 * the error on as the final failure. Its shape fits a Flowable retryWhen handler.
 */
package com.pelberio.comm.sdk.util

import io.reactivex.Flowable
import io.reactivex.functions.Function

import java.util.concurrent.TimeUnit

import org.reactivestreams.Publisher

internal class RetryWithDelayWhen(
    private val maxRetries: Int,
    private val retryDelay: Long,
    private val retryDelayUnit: TimeUnit,
    private val shouldRetryPredicate: (Throwable) -> Boolean
) : Function<Flowable<Throwable>, Publisher<*>> {

    /**
     * Kept across apply calls on this instance and never reset.
     */
    private var retryCount: Int = 0

    override fun apply(t: Flowable<Throwable>): Publisher<*> {
        val retryOrError = { throwable: Throwable ->
            retryCount++
            if (retryCount < maxRetries && shouldRetryPredicate(throwable)) {
                Flowable.timer(retryDelay, retryDelayUnit)
            } else {
                Flowable.error(throwable)
            }
        }

        return t.flatMap(retryOrError)
    }
}
