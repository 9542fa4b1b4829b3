/*
 * Maps outbound settings between Data and protobuf bytes: serialize copies every field into a
 * builder and deserialize reads them back, so a round trip keeps all four values. Unlike
 * SettingsUpdate, it also carries the locales list.
 */
package edu.nornedor.birds.swarovski.falke.definitions.topic

import com.pelberio.comm.definition.TopicOut

/**
 * proto definition for the `/merlin/out/settings` topic.
 * Outbound settings data.
 */

object Settings : TopicOut<Settings.Data>("/merlin/out/settings", true) {

    data class Data(
        val locales: List<String>,
        val primaryLanguage: String,
        val secondaryLanguage: String,
        val isShowMultipleCropBoxes: Boolean
    )

    override fun deserialize(byteArray: ByteArray): Data {
        val proto = SettingsProto.Settings.parseFrom(byteArray)
        /**
         * The locales come from the repeated proto field, so their order matches the order in
         * which serialize added them.
         */
        return Data(
            locales = proto.localesList,
            primaryLanguage = proto.primaryLanguage,
            secondaryLanguage = proto.secondaryLanguage,
            isShowMultipleCropBoxes = proto.isShowMultipleCropBoxes
        )
    }

    override fun serialize(item: Data): ByteArray {
        return SettingsProto.Settings.newBuilder()
            .addAllLocales(item.locales)
            .setPrimaryLanguage(item.primaryLanguage)
            .setSecondaryLanguage(item.secondaryLanguage)
            .setIsShowMultipleCropBoxes(item.isShowMultipleCropBoxes)
            .build().toByteArray()
    }

}
