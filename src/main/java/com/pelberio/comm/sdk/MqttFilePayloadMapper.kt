/*
 * After filtering, drops the client identifier from the pair, so the steps that follow receive the
 * download instruction on its own.
 */
package com.pelberio.comm.sdk

import com.pelberio.comm.definition.ClientIdentifier
import com.pelberio.comm.shared.fileapi.FileApiInternals

internal object MqttFilePayloadMapper : (Pair<FileApiInternals.Out.TellSdkToDownloadFile, ClientIdentifier>) -> FileApiInternals.Out.TellSdkToDownloadFile {
    override fun invoke(pair: Pair<FileApiInternals.Out.TellSdkToDownloadFile, ClientIdentifier>): FileApiInternals.Out.TellSdkToDownloadFile {
        return pair.first
    }
}
