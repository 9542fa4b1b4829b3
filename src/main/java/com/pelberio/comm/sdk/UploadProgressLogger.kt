/*
 * Logs each upload progress value at debug level, then forwards it as the next item to the emitter
 * given at construction.
 */
package com.pelberio.comm.sdk

import com.pelberio.logging.SOLogger
import io.reactivex.FlowableEmitter

internal class UploadProgressLogger(val logger: SOLogger, val emitter: FlowableEmitter<Int>)
    : Function1<Int, Unit> {
    override fun invoke(progress: Int) {
        logger.d("SDK", "upload progress: $progress")
        emitter.onNext(progress)
    }
}
