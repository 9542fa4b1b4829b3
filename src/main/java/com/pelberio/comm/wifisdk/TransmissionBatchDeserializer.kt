/*
 * Converts a raw byte payload into a TransmissionBatch by delegating to
 * TransmissionBatch.deserialize.
 */
package com.pelberio.comm.wifisdk

import com.pelberio.comm.shared.batching.TransmissionBatch

internal object TransmissionBatchDeserializer : (ByteArray) -> TransmissionBatch {
    override fun invoke(payload: ByteArray): TransmissionBatch =
        TransmissionBatch.deserialize(payload)
}
