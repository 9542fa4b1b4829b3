/*
 * Returns the download request from a (request, client identifier) pair and discards the
 * identifier, which the client matcher in this package compares.
 */
package com.pelberio.comm.sdk

import com.pelberio.comm.definition.ClientIdentifier
import com.pelberio.comm.shared.fileapi.FileApiInternals

internal object SdkDownloadFileSelector : Function1<Pair<FileApiInternals.Out.TellSdkToDownloadFile, ClientIdentifier>, FileApiInternals.Out.TellSdkToDownloadFile> {
    override fun invoke(pair: Pair<FileApiInternals.Out.TellSdkToDownloadFile, ClientIdentifier>): FileApiInternals.Out.TellSdkToDownloadFile {
        return pair.first
    }
}
