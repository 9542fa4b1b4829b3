/*
 * Keeps a download instruction only when the client identifier it carries equals this SDK's own
 * identifier, dropping instructions meant for other clients.
 */
package com.pelberio.comm.sdk

import com.pelberio.comm.definition.ClientIdentifier
import com.pelberio.comm.shared.fileapi.FileApiInternals

internal object MqttFilePayloadFilter : (Pair<FileApiInternals.Out.TellSdkToDownloadFile, ClientIdentifier>) -> Boolean {
    override fun invoke(pair: Pair<FileApiInternals.Out.TellSdkToDownloadFile, ClientIdentifier>): Boolean {
        val (out, clientIdentifier) = pair
        return out.clientIdentifier == clientIdentifier
    }
}
