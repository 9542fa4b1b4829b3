package com.pelberio.comm.definition

/**
 * Definition of an outgoing topic, which may be retained.
 */
abstract class TopicOut<T>(
    path: String,
    isRetained: Boolean = false,
    val isOptional: Boolean = false,
    val reliable: Boolean = false
) : Topic<T>(path, isRetained) {
    /**
     * Prints isRetained because outgoing topics set it per subclass.
     */
    override fun toString(): String {
        return "TopicOut(path: $path, isRetained: $isRetained)"
    }
}
