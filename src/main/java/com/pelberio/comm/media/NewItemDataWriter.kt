/*
 * Copies a new item's bytes into the given output stream. Only the input wrapper is closed
 * afterwards, and the output stream is left open.
 */
package com.pelberio.comm.media

import java.io.ByteArrayInputStream
import java.io.OutputStream

internal class NewItemDataWriter(private val newItemAdded: DeviceCommunication.NewItemAdded) :
    (OutputStream) -> Unit {
    override fun invoke(outputStream: OutputStream) {
        ByteArrayInputStream(newItemAdded.data).use { inputStream ->
            inputStream.copyTo(outputStream)
        }
    }
}
