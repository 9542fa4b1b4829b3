/*
 * Declares how files are moved to and from a remote host. A ConnectionParameter names the host and
 * the credentials, and a Flowable reports progress to the subscriber. A download emits Progress
 * values and can end with Finished, which carries the local File. An upload emits only integer
 * progress.
 */
package com.pelberio.comm.util.filetransfer

import io.reactivex.Flowable
import io.reactivex.annotations.CheckReturnValue
import java.io.File
import java.security.KeyPair

interface FileTransferManager {

    /**
     * Every variant shares hostname, port and user, and differs only in its credential: a KeyPair
     * or a plain password string.
     */
    sealed class ConnectionParameter {
        abstract val hostname: String
        abstract val port: Int
        abstract val user: String

        data class PublicKey(
            override val hostname: String,
            override val port: Int,
            override val user: String,
            val keyPair: KeyPair
        ) : ConnectionParameter()

        data class Password(
            override val hostname: String,
            override val port: Int,
            override val user: String,
            val password: String
        ) : ConnectionParameter()
    }

    sealed class DownloadProgress {
        data class Progress(val progress: Int) : DownloadProgress()
        data class Finished(val file: File) : DownloadProgress()
    }

    /**
     * CheckReturnValue flags any caller that drops the returned Flowable unused.
     */
    @CheckReturnValue
    fun download(connectionParameter: ConnectionParameter, remotePath: String): Flowable<DownloadProgress>

    @CheckReturnValue
    fun upload(
        connectionParameter: ConnectionParameter,
        remotePath: String,
        fileSource: FileSource
    ): Flowable<Int>
}
