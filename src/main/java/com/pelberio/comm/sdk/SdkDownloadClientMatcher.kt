/*
 * Predicate over a download request paired with a client identifier: it is true only when the
 * request's own client identifier equals the paired one.
 */
package com.pelberio.comm.sdk

import com.pelberio.comm.definition.ClientIdentifier
import com.pelberio.comm.shared.fileapi.FileApiInternals

internal object SdkDownloadClientMatcher
    : Function1<Pair<FileApiInternals.Out.TellSdkToDownloadFile, ClientIdentifier>, Boolean> {
    override fun invoke(pair: Pair<FileApiInternals.Out.TellSdkToDownloadFile, ClientIdentifier>): Boolean {
        val (tellSdkToDownloadFile, clientIdentifier) = pair
        return clientIdentifier == tellSdkToDownloadFile.clientIdentifier
    }
}
