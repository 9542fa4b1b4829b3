/*
 * Pairs the downloaded file with the file name from the download instruction, producing the public
 * ReceivedFile result.
 */
package com.pelberio.comm.sdk

import com.pelberio.comm.SOCommFileApi
import com.pelberio.comm.shared.fileapi.FileApiInternals

import java.io.File

internal class ReceivedFileMapper(
        private val fileToDownload: FileApiInternals.Out.TellSdkToDownloadFile
) : (File) -> SOCommFileApi.ReceivedFile {
    override fun invoke(file: File) = SOCommFileApi.ReceivedFile(file, fileToDownload.fileName)
}
