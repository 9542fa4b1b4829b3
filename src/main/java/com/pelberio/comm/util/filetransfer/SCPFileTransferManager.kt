/*
 * Downloads and uploads single files over SCP, wrapping each blocking sshj transfer in a Flowable
 * that reports percentage progress. Each call opens its own SSH connection through
 * getSSHClientAndConnect, runs the transfer on a new thread and disconnects afterwards. Progress
 * goes from a TransferListener into one shared subject keyed by slash-prefixed file path, and
 * getTransferProgress filters, throttles and deduplicates that stream for each transfer. Downloads
 * are limited by a fair semaphore sized by maxSimultaneousDownloads and are written into the
 * temporary directory, while uploads take no permit.
 */
package com.pelberio.comm.util.filetransfer

import com.pelberio.logging.SOLogger
import io.reactivex.BackpressureStrategy
import io.reactivex.Emitter
import io.reactivex.Flowable
import io.reactivex.annotations.CheckReturnValue
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.io.File
import java.security.PublicKey
import java.security.Security
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import net.schmizz.sshj.SSHClient
import net.schmizz.sshj.common.StreamCopier
import net.schmizz.sshj.transport.verification.HostKeyVerifier
import net.schmizz.sshj.userauth.keyprovider.KeyPairWrapper
import net.schmizz.sshj.xfer.FileSystemFile
import net.schmizz.sshj.xfer.TransferListener
import org.bouncycastle.jce.provider.BouncyCastleProvider

class SCPFileTransferManager(
    private val temporaryDownloadDirectory: File,
    maxSimultaneousDownloads: Int,
    private val logger: SOLogger
) : FileTransferManager {

    /**
     * Fair ordering hands permits to waiting downloads in arrival order; a download holds its
     * permit from before directory creation until after disconnect.
     */
    private val downloadSemaphore: Semaphore = Semaphore(maxSimultaneousDownloads, true)
    /**
     * Guards directory creation so that concurrent downloads do not race on mkdirs for the same
     * directory.
     */
    private val makeDirectoryLock = Object()

    /**
     * Returns a client that is already connected and authenticated, which the caller owns and must
     * disconnect. If authentication throws, the connection opened by connect is closed here before
     * the error is rethrown.
     */
    private fun getSSHClientAndConnect(connectionParameter: FileTransferManager.ConnectionParameter): SSHClient {
        return SSHClient().apply {
            addHostKeyVerifier(object : HostKeyVerifier {
                override fun findExistingAlgorithms(hostname: String?, port: Int): MutableList<String> {
                    return mutableListOf()
                }

                override fun verify(hostname: String?, port: Int, key: PublicKey?): Boolean {
                    logger.d(LOG_TAG, "blankly verifying key for hostname: $hostname, port: $port, key: $key")
                    return true
                }
            })
            // Both values are in milliseconds, giving 30 seconds for the TCP connect and for later
            // socket reads.
            connectTimeout = 30_000
            timeout = 30_000
            useCompression()
            connection.keepAlive.keepAliveInterval = 5
            connect(connectionParameter.hostname, connectionParameter.port)
            try {
                when (connectionParameter) {
                    is FileTransferManager.ConnectionParameter.PublicKey ->
                        authPublickey(connectionParameter.user, KeyPairWrapper(connectionParameter.keyPair))
                    is FileTransferManager.ConnectionParameter.Password ->
                        authPassword(connectionParameter.user, connectionParameter.password)
                }
            } catch (t: Throwable) {
                disconnect()
                throw t
            }
        }
    }

    /**
     * Runs block while holding one permit and turns any throwable into emitter.onError instead of
     * throwing it, including an interruption while waiting in acquire. The acquired flag keeps
     * release from running when acquire itself failed, which would otherwise add a permit that was
     * never taken.
     */
    private inline fun Semaphore.useWithErrorEmitter(
        emitter: Emitter<*>,
        permitName: String,
        block: () -> Unit
    ) {
        var acquired = false
        try {
            logger.d(LOG_TAG, "trying to acquire permit for $permitName")
            acquire()
            acquired = true
            logger.d(LOG_TAG, "permit granted for $permitName")
            block()
        } catch (t: Throwable) {
            emitter.onError(t)
        } finally {
            if (acquired) {
                logger.d(LOG_TAG, "releasing permit for $permitName")
                release()
            }
        }
    }

    /**
     * Double-checked creation: the outer exists check skips the lock in the common case. The inner
     * check stops a second thread from calling mkdirs after the first has already made the
     * directory, where mkdirs would return false and throw.
     */
    private fun File.makeSureDirectoryExists(): File {
        if (!exists()) {
            synchronized(makeDirectoryLock) {
                if (!exists()) {
                    if (!mkdirs()) {
                        throw IllegalStateException("Could not create directory $absolutePath: mkdirs failed")
                    }
                }
            }
        }
        return this
    }

    override fun download(
        connectionParameter: FileTransferManager.ConnectionParameter,
        remotePath: String
    ): Flowable<FileTransferManager.DownloadProgress> {
        // The create body blocks for the whole transfer, which is why it is subscribed on a new
        // thread.
        return Flowable.create<FileTransferManager.DownloadProgress>({ sourceEmitter ->
            val emitter = sourceEmitter.serialize()
            logger.d(LOG_TAG, "download($remotePath)")

            val remoteFile = File(remotePath)
            // Checked before any permit or connection is taken, e.g. 'logs/a.txt' fails at once
            // while '/data/logs/a.txt' proceeds.
            if (!remoteFile.isAbsolute) {
                emitter.onError(IllegalArgumentException("remotePath needs to be an absolute path (start with '/'), got '$remotePath'"))
                return@create
            }

            val disposable = CompositeDisposable()
            // Cancelling disposes the progress subscription registered below.
            emitter.setCancellable { disposable.clear() }

            downloadSemaphore.useWithErrorEmitter(emitter, "download($remotePath)") {
                // create temporary target directory to store the SCP file
                val targetDirectory = temporaryDownloadDirectory.makeSureDirectoryExists()
                // The local copy takes the remote base name, e.g. '/data/logs/a.txt' becomes
                // 'a.txt' inside the temporary directory.
                val targetFile = File(targetDirectory, remoteFile.name)

                getSSHClientAndConnect(connectionParameter).run {
                    // Subscribed before the transfer starts because the subject is hot and drops
                    // events that no one is listening to. The key '/a.txt' matches what the root
                    // listener from getTransferListener("") produces for a file named a.txt.
                    disposable.add(getTransferProgress("/${remoteFile.name}")
                        .doOnNext {
                            emitter.onNext(FileTransferManager.DownloadProgress.Progress(it.toInt()))
                        }
                        .subscribe())

                    try {
                        newSCPFileTransfer().run {
                            // An empty root path makes the reported keys start with a slash, which
                            // matches the filter above.
                            transferListener = getTransferListener("")
                            logger.d(LOG_TAG, "Starting download")
                            val startTimeMs = System.currentTimeMillis()
                            download(remotePath, FileSystemFile(targetFile))
                            val endTimeMs = System.currentTimeMillis()
                            logger.d(LOG_TAG, "Download finished")
                            printSpeed(startTimeMs, endTimeMs, targetFile.length())
                        }
                        // Finished is emitted only after the transfer returns without an
                        // exception, and it comes before onComplete.
                        emitter.onNext(FileTransferManager.DownloadProgress.Finished(targetFile))
                        emitter.onComplete()
                    } catch (t: Throwable) {
                        emitter.onError(t)
                    } finally {
                        // Disconnect runs on success and on failure, and before
                        // useWithErrorEmitter releases the semaphore permit.
                        disconnect()
                    }
                }
            }
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io())
    }

    @Suppress("ConvertLambdaToReference")
    override fun upload(
        connectionParameter: FileTransferManager.ConnectionParameter,
        remotePath: String,
        fileSource: FileSource
    ): Flowable<Int> {
        // Unlike download, this takes no semaphore permit and does no path check. LATEST keeps
        // only the newest percentage when the subscriber lags.
        return Flowable.create<Int>({ emitter ->
            logger.d(LOG_TAG, "upload($remotePath)")
            val disposable = CompositeDisposable()
            emitter.setCancellable { disposable.clear() }

            getSSHClientAndConnect(connectionParameter).run {
                getTransferProgress("/${fileSource.fileName}")
                    .observeOn(Schedulers.io())
                    .doOnNext { emitter.onNext(it) }
                    .subscribe()
                    .addTo(disposable)
                try {
                    logger.d(LOG_TAG, "starting upload, remote path: '$remotePath'")
                    newSCPFileTransfer().let { scpFileTransfer ->
                        scpFileTransfer.transferListener = getTransferListener("")
                        val startTimeMs = System.currentTimeMillis()
                        scpFileTransfer.upload(fileSource.scpSource(), remotePath)
                        val endTimeMs = System.currentTimeMillis()
                        logger.d(LOG_TAG, "upload finished")
                        printSpeed(startTimeMs, endTimeMs, fileSource.length)
                    }
                } catch (t: Throwable) {
                    emitter.onError(t)
                } finally {
                    disconnect()
                }
            }
            emitter.onComplete()
        }, BackpressureStrategy.LATEST).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io())
    }

    /**
     * Logs throughput in megabits per second using 1024-based megabytes, e.g. 10,485,760 bytes in
     * 2000 ms gives 80 MBit over 2 s, logged as 40.0 MBit/s.
     */
    private fun printSpeed(startMs: Long, endMs: Long, sizeBytes: Long?) {
        val durationMs = endMs - startMs
        if (sizeBytes != null) {
            val sizeMBit = sizeBytes / 1024f / 1024f * 8
            val speed = sizeMBit.toFloat() / (durationMs.toFloat() / 1000)

            logger.d(
                LOG_TAG,
                "Transfer speed: $speed MBit/s, ${durationMs / 1000f} s, ${sizeBytes / 1024f / 1024f} MB"
            )
        } else {
            logger.d(LOG_TAG, "Transfer duration: $durationMs ms (size was null)")
        }
    }

    /**
     * Shared by every transfer of this instance; each event is a (key, percent) pair, and
     * toSerialized lets listener threads call onNext concurrently.
     */
    private val transferProgressSubject = PublishSubject.create<Pair<String, Int>>().toSerialized()

    @CheckReturnValue
    private fun getTransferProgress(fileName: String): Flowable<Int> {
        return transferProgressSubject
            .toFlowable(BackpressureStrategy.BUFFER)
            .observeOn(Schedulers.io())
            .filter { it.first == fileName }
            .throttleLast(250, TimeUnit.MILLISECONDS)
            .map { it.second }
            .distinctUntilChanged()
    }

    /**
     * Builds progress keys from the path. The root listener passes '', so a file a.txt becomes
     * '/a.txt', and entering directory d gives a child listener whose files become '/d/a.txt'.
     */
    private fun getTransferListener(path: String): TransferListener {
        return object : TransferListener {
            override fun directory(dirName: String): TransferListener {
                return getTransferListener("$path/$dirName")
            }

            override fun file(name: String, size: Long): StreamCopier.Listener {
                logger.d("TransferListener", "file(path: $path, name: $name, size: $size)")
                // The percentage uses whole-number Long math, e.g. 512 of 2048 bytes gives
                // 512*100/2048 = 25.
                return StreamCopier.Listener { transferred ->
                    transferProgressSubject.onNext(Pair("$path/$name", (transferred * 100 / size).toInt()))
                }
            }
        }
    }

    companion object {
        private const val LOG_TAG = "SCPFileTransferManager"
    }

    init {
        // The existing 'BC' provider is removed first because insertProviderAt ignores a provider
        // whose name is already installed. This runs for every instance and changes the JVM-wide
        // provider list, putting BouncyCastle first.
        Security.removeProvider("BC")
        Security.insertProviderAt(BouncyCastleProvider(), 1)
    }
}
