/*
 * Parses a batch payload into a command response. If parsing returns null, it throws a
 * KotlinNullPointerException that names the failed call instead of returning null.
 */
package com.pelberio.comm.wifisdk

import com.pelberio.comm.shared.batching.TransmissionBatch
import com.pelberio.comm.shared.command.Command

internal object ResponseParser : (TransmissionBatch) -> Command.Response {
    override fun invoke(respondedBatch: TransmissionBatch): Command.Response =
        Command.Response.parseCommand(respondedBatch.payload)
            ?: throw KotlinNullPointerException("Command.Response.parseCommand(respondedBatch.payload)")
}
