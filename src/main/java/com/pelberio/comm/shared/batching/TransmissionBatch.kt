/*
 * Frames one numbered slice of a multi-part transmission as a big-endian header followed by the
 * payload, and builds and checks a 13-byte acknowledgement for that slice. serialize and
 * deserialize mirror each other field for field. The acknowledgement carries only a marker byte,
 * the request id and the batch index, so batchCount and payload play no part in matching it.
 */
package com.pelberio.comm.shared.batching

import java.nio.ByteBuffer

/**
 * One part of a transmission, serialized as request id, batch index, batch count
 * and payload length, followed by the payload itself.
 */
internal class TransmissionBatch {

    val payload: ByteArray
    val requestId: Long
    val batchIndex: Int
    val batchCount: Int

    constructor(payload: ByteArray, requestId: Long, batchIndex: Int, batchCount: Int) {
        this.payload = payload
        this.requestId = requestId
        this.batchIndex = batchIndex
        this.batchCount = batchCount
    }

    fun serialize(): ByteArray {
        // OVERHEAD_SIZE_BYTES covers the header: 8 bytes for requestId plus 4 each for index,
        // count and length. A 100-byte payload therefore yields 120 bytes.
        val byteBuffer = ByteBuffer.allocate(payload.size + OVERHEAD_SIZE_BYTES)

        byteBuffer.putLong(requestId)
        byteBuffer.putInt(batchIndex)
        byteBuffer.putInt(batchCount)
        byteBuffer.putInt(payload.size)

        byteBuffer.put(payload)

        return byteBuffer.array()
    }

    fun generateAcknowledgeData(): ByteArray {
        // 1 marker byte plus 8 plus 4 gives 13 bytes.
        val byteBuffer = ByteBuffer.allocate(Byte.SIZE_BYTES + Long.SIZE_BYTES + Int.SIZE_BYTES)

        byteBuffer.put(ACK)
        byteBuffer.putLong(requestId)
        byteBuffer.putInt(batchIndex)

        return byteBuffer.array()
    }

    fun verifyAcknowledgeData(ack: ByteArray): Boolean {
        val byteBuffer = ByteBuffer.wrap(ack)

        // An empty or too-short array makes these reads throw BufferUnderflowException instead of
        // returning false.
        if (byteBuffer.get() != ACK) return false

        val requestId = byteBuffer.long
        val batchIndex = byteBuffer.int

        return requestId == this.requestId && batchIndex == this.batchIndex
    }

    override fun toString(): String {
        return ("TransmissionBatch(requestId: $requestId, "
                + "batchIndex: $batchIndex, "
                + "batchCount: $batchCount, "
                + "payload: ${payload.size} Bytes)")
    }

    companion object {
        fun deserialize(byteArray: ByteArray): TransmissionBatch {
            val byteBuffer = ByteBuffer.wrap(byteArray)
            val requestId = byteBuffer.long
            val batchIndex = byteBuffer.int
            val batchCount = byteBuffer.int
            val payloadLength = byteBuffer.int
            val payloadByteArray: ByteArray

            // Rejects negative or oversized lengths before allocating. An array shorter than the
            // 20-byte header has already thrown BufferUnderflowException in the reads above.
            require(payloadLength >= 0 && payloadLength <= byteBuffer.remaining()) {
                "Invalid payload length for a TransmissionBatch: $payloadLength bytes, ${byteBuffer.remaining()} bytes available."
            }

            // Turns an allocation failure into IllegalArgumentException, so it is reported like
            // other malformed input.
            try {
                payloadByteArray = ByteArray(payloadLength)
            } catch (throwable: OutOfMemoryError) {
                throw IllegalArgumentException("Error allocating memory for a TransmissionBatch. According to the response, the payloadByteArray is $payloadLength bytes.", throwable)
            }

            byteBuffer.get(payloadByteArray)

            return TransmissionBatch(payloadByteArray, requestId, batchIndex, batchCount)
        }

        /**
         * True for any array whose first byte is the marker and false for an empty one. It checks
         * neither length nor ids.
         */
        fun containsAcknowledgeData(potentialAck: ByteArray) = potentialAck.firstOrNull() == ACK

        const val ADDITIONAL_OVERHEAD_MAGIC_CONSTANT = 5
        const val OVERHEAD_SIZE_BYTES = 20

        private const val ACK: Byte = 0x01
    }
}
