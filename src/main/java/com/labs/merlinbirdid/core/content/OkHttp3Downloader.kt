/*
 * Streams an HTTP download into a local file and reports progress as an RxJava Observable. A
 * lazily built OkHttp client shares a lazily built connection pool and adds the
 * MerlinHeadersInterceptor. Each call runs synchronously inside Observable.create on the io
 * scheduler. Every chunk is written to the file before a ProgressInfo is emitted, and disposing
 * the subscription cancels the call.
 */
package com.labs.merlinbirdid.core.content

import com.labs.merlinbirdid.core.data.ProgressInfo
import com.labs.merlinbirdid.core.webservices.retrofit.MerlinHeadersInterceptor
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import okhttp3.Request
import okio.buffer
import okio.sink
import timber.log.Timber

class OkHttp3Downloader() : Downloader {
    /**
     * Keeps up to 10 idle connections and evicts each one after 2 minutes without use.
     */
    private val connectionPool: ConnectionPool by lazy {
        ConnectionPool(
                10,  // connections
                2, // timeout
                TimeUnit.MINUTES)
    }

    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
                .connectionPool(connectionPool).retryOnConnectionFailure(true)
                .addInterceptor(MerlinHeadersInterceptor.interceptor)
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build()
    }

    override fun download(url: String, file: File): Observable<ProgressInfo> {
        return Observable.create<ProgressInfo> { emitter ->
            Timber.v("download(): downloading %s to %s", url, file)
            try {
                val call = client.newCall(getRequest(url))
                // Disposing the subscription cancels the in-flight call, which interrupts the
                // blocking read below.
                emitter.setCancellable {
                    call.cancel()
                }
                call.execute().use { r ->
                    if (!r.isSuccessful) {
                        // Any response outside the 2xx range becomes an error carrying the status
                        // code and URL.
                        throw IllegalStateException("Download failed: ${r.code} ${url}")
                    }
                    val body = r.body ?: throw IllegalStateException("Response body is null")
                    val contentLength: Long = body.contentLength()
                    var progress = 0L
                    body.source().use { source ->
                        file.sink().buffer().use { target ->
                            val bufferSize = 8192
                            var rl = -1
                            val buffer = ByteArray(bufferSize)
                            while (source.read(buffer).also { rl = it } != -1) {
                                progress += rl
                                target.write(buffer, 0, rl)
                                // Integer division truncates the percentage, so 4096 of 8192 bytes
                                // gives 50. When the length is unknown (-1) or zero, the
                                // percentage stays 0.
                                val percent = if (contentLength > 0) 100 * progress / contentLength else 0L
                                emitter.onNext(ProgressInfo(percent.toInt(), contentLength, progress))
                            }
                        }
                    }
                }
                emitter.onComplete()
            } catch (e: Throwable) {
                emitter.onError(e)
            }
        }.subscribeOn(Schedulers.io())
    }

    private fun getRequest(url: String) = Request.Builder().url(url).build()
}
