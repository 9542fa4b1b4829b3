/*
 * Defines a Topic over Void whose items are never encoded, giving it in and out paths under its
 * base path.
 */
package com.pelberio.comm.definition

abstract class FileTopic(path: String) : Topic<Void>(path, false) {

    /**
     * For a path of "a/b", outPath is "a/b/out" and inPath "a/b/in", recomputed on each read.
     */
    val outPath: String
        get() = "$path/out"
    val inPath: String
        get() = "$path/in"

    /**
     * Final, so subclasses cannot add a codec, and any call throws NotImplementedError.
     */
    final override fun serialize(item: Void): ByteArray {
        throw NotImplementedError("FileTopics are not to be serialized. Tried to call serialized for $this")
    }

    final override fun deserialize(byteArray: ByteArray): Void {
        throw NotImplementedError("FileTopics are not to be deserialized. Tried to call deserialize for $this")
    }

    override fun toString(): String {
        return "FileTopic(path: $path)"
    }

}
