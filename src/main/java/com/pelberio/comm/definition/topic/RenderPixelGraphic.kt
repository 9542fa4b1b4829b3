/*
 * Carries a raw graphic byte array, a duration and a rotation flag for the pixel-graphic display
 * topic, packed into a RenderPixelGraphicParam message. Because Param holds an array, it supplies
 * its own equality and hash based on the array's content.
 */
package com.pelberio.comm.definition.topic

import com.google.protobuf.ByteString
import com.pelberio.comm.definition.TopicIn
import com.pelberio.comm.definition.topic.OpenApiProto.RenderPixelGraphicParam

object RenderPixelGraphic : TopicIn<RenderPixelGraphic.Param>("/display/in/renderPixelGraphic") {
    override fun deserialize(byteArray: ByteArray): Param {
        val protoBuf = RenderPixelGraphicParam.parseFrom(byteArray)
        // graphic.toByteArray() copies the immutable ByteString into a new array, so changing
        // Param.graphic cannot alter the parsed message.
        return Param(
            protoBuf.duration,
            protoBuf.rotatedWithKnickbridgeAngle,
            protoBuf.graphic.toByteArray()
        )
    }

    /**
     * ByteString.copyFrom takes a copy of item.graphic, so the built message does not change if
     * the caller later changes the array.
     */
    override fun serialize(item: Param): ByteArray {
        return RenderPixelGraphicParam.newBuilder()
            .setDuration(item.duration)
            .setRotatedWithKnickbridgeAngle(item.rotatedWithKnickbridgeAngle)
            .setGraphic(ByteString.copyFrom(item.graphic))
            .build()
            .toByteArray()
    }

    /**
     * The warning is silenced because equals and hashCode below are written out to compare the
     * array by content.
     */
    @Suppress("ArrayInDataClass")
    data class Param(val duration: Int, val rotatedWithKnickbridgeAngle: Boolean, val graphic: ByteArray) {
        /**
         * Two Params with equal duration and flag and byte-for-byte equal graphics are equal even
         * when they hold different array instances.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Param

            if (duration != other.duration) return false
            if (rotatedWithKnickbridgeAngle != other.rotatedWithKnickbridgeAngle) return false
            if (!graphic.contentEquals(other.graphic)) return false

            return true
        }

        /**
         * Combines the fields with factor 31. For example, duration 2 with the flag false gives
         * 31*2 + 1237 = 1299, so the result is 31*1299 + graphic.contentHashCode().
         */
        override fun hashCode(): Int {
            var result = duration
            result = 31 * result + rotatedWithKnickbridgeAngle.hashCode()
            result = 31 * result + graphic.contentHashCode()
            return result
        }
    }
}
