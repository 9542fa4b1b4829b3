/*
 * Succeeds the wrapped Single emitter with each response it is given, and only the first call has
 * any effect.
 */
package com.pelberio.comm.wifisdk

import com.pelberio.comm.shared.command.Command

import io.reactivex.SingleEmitter

internal class SuccessEmitterForwarder(private val emitter : SingleEmitter<Command.Response>)
    : (Command.Response) -> Unit
{
    override fun invoke(response: Command.Response) =
        emitter.onSuccess(response)
}
