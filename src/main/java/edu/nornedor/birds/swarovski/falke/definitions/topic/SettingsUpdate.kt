/*
 * Maps inbound settings changes between Params and protobuf bytes; it holds the two languages and
 * the crop-box flag but no locales, so it is the outbound Settings shape minus that list.
 */
package edu.nornedor.birds.swarovski.falke.definitions.topic

import com.pelberio.comm.definition.TopicIn

/**
 * proto definition for the `/merlin/in/settings` topic.
 * For inbound settings data.
 */

object SettingsUpdate : TopicIn<SettingsUpdate.Params>("/merlin/in/settings") {

    data class Params(
        val primaryLanguage: String,
        val secondaryLanguage: String,
        val isShowMultipleCropBoxes: Boolean
    )

    override fun deserialize(byteArray: ByteArray): Params {
        /**
         * parseFrom throws on bytes that are not a valid SettingsUpdate message.
         */
        val proto = SettingsUpdateProto.SettingsUpdate.parseFrom(byteArray)
        return Params(
            primaryLanguage = proto.primaryLanguage,
            secondaryLanguage = proto.secondaryLanguage,
            isShowMultipleCropBoxes = proto.isShowMultipleCropBoxes
        )
    }

    override fun serialize(item: Params): ByteArray {
        // Every Params field is set here, so deserializing this output gives back an equal Params.
        return SettingsUpdateProto.SettingsUpdate.newBuilder()
            .setPrimaryLanguage(item.primaryLanguage)
            .setSecondaryLanguage(item.secondaryLanguage)
            .setIsShowMultipleCropBoxes(item.isShowMultipleCropBoxes)
            .build().toByteArray()
    }
}
