package com.pelberio.comm.definition

/**
 * Definition of an incoming topic. Incoming topics are never retained.
 */
abstract class TopicIn<T>(path: String) : Topic<T>(path, false) {
    /**
     * isRetained is omitted since this class always passes false.
     */
    override fun toString(): String {
        return "TopicIn(path: $path)"
    }
}
