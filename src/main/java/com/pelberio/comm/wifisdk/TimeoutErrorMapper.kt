/*
 * Error-resumption function for a response Single. A TimeoutException becomes a RuntimeException
 * that names the request and keeps the timeout as its cause. Any other error is passed on
 * unchanged.
 */
package com.pelberio.comm.wifisdk

import com.pelberio.comm.shared.command.Command

import io.reactivex.Single
import io.reactivex.SingleSource

import java.util.concurrent.TimeoutException

internal class TimeoutErrorMapper(private val command: Command.Request) : (Throwable) -> SingleSource<out Command.Response> {
    override fun invoke(throwable: Throwable): SingleSource<out Command.Response> =
        when (throwable) {
            is TimeoutException ->
                Single.error(RuntimeException("Response for request $command not found in time.", throwable))
            else ->
                Single.error(throwable)
        }
}
