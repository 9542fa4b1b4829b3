/*
 * Once Wi-Fi credentials are known, starts a public-key file download from the device host and
 * returns its stream of progress events.
 */
package com.pelberio.comm.sdk

import com.pelberio.comm.util.DeviceHost
import com.pelberio.comm.WifiCredentials
import com.pelberio.comm.shared.fileapi.FileApiInternals
import com.pelberio.comm.util.filetransfer.FileTransferManager

import org.reactivestreams.Publisher

internal class DownloadStarter(
        private val api: DefaultSOCommOutsideAPI,
        private val fileToDownload: FileApiInternals.Out.TellSdkToDownloadFile
) : (WifiCredentials) -> Publisher<FileTransferManager.DownloadProgress> {
    override fun invoke(wifiCredentials: WifiCredentials): Publisher<FileTransferManager.DownloadProgress> {
        // Connects to the credentials' broker address on the device host's scp port,
        // authenticating with the API's key pair.
        val connectionParameter = FileTransferManager.ConnectionParameter.PublicKey(
                wifiCredentials.brokerAddress,
                DeviceHost.scpPort,
                "test",
                api.keyPair)
        // The remote path comes from the UUID alone, e.g. UUID abc gives /abc.dat; the file name
        // is not used.
        val filepath = "/${fileToDownload.fileUUID}.dat"
        return api.fileTransferManager.download(connectionParameter, filepath)
    }
}
