package com.labs.merlinbirdid.core.tflite

import java.nio.MappedByteBuffer

/**
 * A memory-mapped TensorFlow Lite model and the version it was installed as; version is
 * UNKNOWN_VERSION for a model that carries none (for example one read from the assets).
 */
data class ModelHolder(
    val buffer: MappedByteBuffer,
    val version: Int = UNKNOWN_VERSION
) {
    override fun toString(): String = "ModelHolder(version=$version, bytes=${buffer.capacity()})"

    companion object {
        const val UNKNOWN_VERSION = -1
    }
}
