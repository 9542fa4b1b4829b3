/*
 * Logs each upload progress value at debug level and then emits it on the wrapped Flowable
 * emitter.
 */
package com.pelberio.comm.wifisdk

import com.pelberio.logging.SOLogger

import io.reactivex.FlowableEmitter

internal class UploadProgressLogger(private val logger: SOLogger, private val emitter: FlowableEmitter<Int>)
    : (Int) -> Unit
{
    override fun invoke(progress: Int) {
        logger.d("SDK", "upload progress: $progress")
        emitter.onNext(progress)
    }
}
