package com.pelberio.comm.definition

/**
 * Contains directions for serializing and deserializing [Topic] payloads in [SOContext]s.
 */
abstract class Topic<T>(val path: String, val isRetained: Boolean) {

    /**
     * Serialize an object according to the direction in its [Topic].
     *
     * @param item Some object to serialize on a [Topic] according to its [Topic] definition.
     */
    abstract fun serialize(item: T): ByteArray

    /**
     * Deserialize an object according to the direction in its [Topic].
     *
     * @param byteArray Raw values as received by [Topic].
     */
    abstract fun deserialize(byteArray: ByteArray): T

    /**
     * Subclasses override this to show their direction; TopicIn omits isRetained because it always
     * passes false.
     */
    override fun toString(): String {
        return "Topic(path: $path, isRetained: $isRetained)"
    }
}
