/*
 * Defines the incoming topic that carries a requested width and height for the corrected crop
 * picture, converting Params to and from the ConfigureCorrectedCropPictureParams protobuf message
 * field by field.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicIn

/**
 * Topic allowing the configuration of the CorrectedCropPicture
 */
object ConfigureCorrectedCropPicture : TopicIn<ConfigureCorrectedCropPicture.Params>("/picture/in" +
                                                                                        "/configureCorrectedCropPicture") {


    data class Params(
            /** width of the corrected crop picture */
            val width: Int,
            /** height of the corrected crop picture */
            val height: Int)

    /**
     * Bytes that are not a valid message make protobuf parseFrom throw
     * InvalidProtocolBufferException, which reaches the caller unchanged.
     */
    override fun deserialize(byteArray: ByteArray): Params {
        val params = OpenApiProto.ConfigureCorrectedCropPictureParams.parseFrom(byteArray)
        return Params(params.width,
                      params.height)
    }

    /**
     * No sizes are checked, so zero or negative dimensions are encoded as given.
     */
    override fun serialize(item: Params): ByteArray {
        return OpenApiProto.ConfigureCorrectedCropPictureParams
            .newBuilder()
            .setWidth(item.width)
            .setHeight(item.height)
            .build()
            .toByteArray()
    }

}
