/*
 * Defines the text-rendering display topic, converting Data to and from a RenderTextData protobuf
 * message. Text, position, duration and rotation flag are copied directly, and the font type is
 * mapped between the protobuf enum and the separate Kotlin FontType in both directions.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicIn
import com.pelberio.comm.definition.topic.OpenApiProto.RenderTextData

object RenderText : TopicIn<RenderText.Data>("/display/in/renderText") {
    override fun deserialize(byteArray: ByteArray): Data {
        val protoBuf = RenderTextData.parseFrom(byteArray)
        return Data(
            text = protoBuf.text,
            positionX = protoBuf.positionX,
            positionY = protoBuf.positionY,
            duration = protoBuf.duration,
            fontType = when(protoBuf.fontType) {
                RenderTextData.FontType.Primary -> FontType.Primary
                RenderTextData.FontType.Secondary -> FontType.Secondary
                // UNRECOGNIZED arises when the wire value matches no FontType known to this
                // protobuf class. Deserializing such a message throws instead of returning Data.
                RenderTextData.FontType.UNRECOGNIZED -> throw NoWhenBranchMatchedException("unrecognized protoBuf.fontType")
            },
            rotatedWithKnickbridgeAngle = protoBuf.rotatedWithKnickbridgeAngle
        )
    }

    override fun serialize(item: Data): ByteArray {
        // The when below is an expression over a Kotlin enum, so a new FontType constant will not
        // compile until it gets a branch here and a matching case in deserialize.
        return RenderTextData.newBuilder()
            .setText(item.text)
            .setPositionX(item.positionX)
            .setPositionY(item.positionY)
            .setDuration(item.duration)
            .setFontType(when(item.fontType) {
                FontType.Primary -> RenderTextData.FontType.Primary
                FontType.Secondary -> RenderTextData.FontType.Secondary
            })
            .setRotatedWithKnickbridgeAngle(item.rotatedWithKnickbridgeAngle)
            .build()
            .toByteArray()
    }

    /**
     * Positions, duration and font type are passed through without any range checks in either
     * direction.
     */
    data class Data(
        val text: String,
        val positionX: Int,
        val positionY: Int,
        val duration: Int,
        val fontType: FontType,
        val rotatedWithKnickbridgeAngle: Boolean
    )

    /**
     * Kept apart from the protobuf enum; mapped to and from it in [deserialize] and [serialize].
     */
    enum class FontType {
        Primary,
        Secondary
    }
}
