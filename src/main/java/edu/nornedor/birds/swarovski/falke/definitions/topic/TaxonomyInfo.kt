/*
 * Maps the outbound taxonomy version string between a Data value and protobuf bytes, with
 * serialize and deserialize as inverses.
 */
package edu.nornedor.birds.swarovski.falke.definitions.topic

import com.pelberio.comm.definition.TopicOut

/**
 * proto definition for the `/merlin/out/taxonomy` topic.
 * Provides the Taxonomy information to the glass.
 */

object TaxonomyInfo : TopicOut<TaxonomyInfo.Data>("/merlin/out/taxonomy", true) {

    data class Data(
        val version: String
    )

    override fun deserialize(byteArray: ByteArray): Data {
        val proto = TaxonomyInfoProto.TaxonomyInfo.parseFrom(byteArray)
        /**
         * Only the version field is read; parseFrom throws if the bytes are not a valid
         * TaxonomyInfo message.
         */
        return Data(version = proto.version)
    }

    override fun serialize(item: Data): ByteArray {
        return TaxonomyInfoProto.TaxonomyInfo.newBuilder()
            .setVersion(item.version)
            .build().toByteArray()
    }
}
