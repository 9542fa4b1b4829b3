/*
 * Converts file-transfer notifications between Kotlin message classes and protobuf bytes. `In`
 * holds two message kinds and `Out` holds one. Each subclass's `serialize` writes a type tag plus
 * a client UUID, a file UUID and a file name, and each companion `parse` reads the tag back to
 * choose the subclass. UUIDs travel as two 64-bit halves through the private extension pair, so
 * both directions must keep msb and lsb in their own fields. `parse` returns null for a tag it
 * cannot map and throws on bytes protobuf cannot decode.
 */
package com.pelberio.comm.shared.fileapi

import com.google.protobuf.InvalidProtocolBufferException
import com.pelberio.comm.definition.ClientIdentifier
import com.pelberio.comm.shared.fileapi.FileApiSerializer.FileApiUUID
import com.pelberio.comm.shared.fileapi.FileApiSerializer.In as ProtoBufIn
import com.pelberio.comm.shared.fileapi.FileApiSerializer.Out as ProtoBufOut
import java.util.UUID

object FileApiInternals {
    /**
     * Stores the UUID's most and least significant 64-bit halves in separate fields, which
     * together carry all 128 bits.
     */
    private fun UUID.toProtoBufUUID(): FileApiUUID =
            FileApiUUID.newBuilder().setLsb(this.leastSignificantBits).setMsb(this.mostSignificantBits).build()

    /**
     * Arguments go msb first, matching UUID's constructor order; swapping them would build a
     * different UUID with no error raised.
     */
    private fun FileApiUUID.toUUID(): UUID = UUID(msb, lsb)

    sealed class In {
        companion object {
            /**
             * Decodes bytes from either In `serialize` method. The type tag picks the subclass,
             * and both kinds read the same three payload fields.
             */
            @Throws(InvalidProtocolBufferException::class)
            fun parse(byteArray: ByteArray): In? {
                val protoBuf = ProtoBufIn.parseFrom(byteArray)

                return when (protoBuf.type) {
                    null -> null
                    // A tag number missing from the enum comes back as UNRECOGNIZED, so the caller
                    // gets null rather than an exception.
                    ProtoBufIn.Type.UNRECOGNIZED -> null
                    ProtoBufIn.Type.NotifyFileUploaded ->
                        NotifyFileUploaded(
                                clientIdentifier = ClientIdentifier(protoBuf.clientIdentifier.toUUID()),
                                fileUUID = protoBuf.fileUUID.toUUID(),
                                fileName = protoBuf.fileName
                        )
                    ProtoBufIn.Type.NotifyFileDownloadComplete ->
                        NotifyFileDownloadComplete(
                                clientIdentifier = ClientIdentifier(protoBuf.clientIdentifier.toUUID()),
                                fileUUID = protoBuf.fileUUID.toUUID(),
                                fileName = protoBuf.fileName
                        )
                }
            }
        }

        // Each subclass writes its own type tag, which is the only field that lets `parse` tell
        // the kinds apart.
        abstract fun serialize(): ByteArray

        data class NotifyFileUploaded(
                val clientIdentifier: ClientIdentifier,
                val fileUUID: UUID,
                val fileName: String
        ) : In() {
            /**
             * The tag set here must match the `parse` branch that builds NotifyFileUploaded, or a
             * round trip would change the message kind.
             */
            override fun serialize(): ByteArray =
                    ProtoBufIn
                            .newBuilder()
                            .setType(ProtoBufIn.Type.NotifyFileUploaded)
                            .setClientIdentifier(clientIdentifier.value.toProtoBufUUID())
                            .setFileUUID(fileUUID.toProtoBufUUID())
                            .setFileName(fileName)
                            .build()
                            .toByteArray()
        }

        data class NotifyFileDownloadComplete(
                val clientIdentifier: ClientIdentifier,
                val fileUUID: UUID,
                val fileName: String
        ) : In() {
            /**
             * Same layout as NotifyFileUploaded; only the type tag differs.
             */
            override fun serialize(): ByteArray =
                    ProtoBufIn
                            .newBuilder()
                            .setType(ProtoBufIn.Type.NotifyFileDownloadComplete)
                            .setClientIdentifier(clientIdentifier.value.toProtoBufUUID())
                            .setFileUUID(fileUUID.toProtoBufUUID())
                            .setFileName(fileName)
                            .build()
                            .toByteArray()
        }
    }

    sealed class Out {
        companion object {
            /**
             * Works like `In.parse`, but with a single known tag, so only TellSdkToDownloadFile
             * yields a message and every other case yields null.
             */
            @Throws(InvalidProtocolBufferException::class)
            fun parse(byteArray: ByteArray): Out? {
                val protoBuf = ProtoBufOut.parseFrom(byteArray)

                return when (protoBuf.type) {
                    null -> null
                    ProtoBufOut.Type.UNRECOGNIZED -> null
                    ProtoBufOut.Type.TellSdkToDownloadFile ->
                        TellSdkToDownloadFile(
                                clientIdentifier = ClientIdentifier(protoBuf.clientIdentifier.toUUID()),
                                fileUUID = protoBuf.fileUUID.toUUID(),
                                fileName = protoBuf.fileName
                        )
                }
            }
        }

        abstract fun serialize(): ByteArray

        data class TellSdkToDownloadFile(
                val clientIdentifier: ClientIdentifier,
                val fileUUID: UUID,
                val fileName: String
        ) : Out() {
            /**
             * Writes the fields that `Out.parse` reads back, so parsing the output gives an equal
             * data class.
             */
            override fun serialize(): ByteArray =
                    ProtoBufOut
                            .newBuilder()
                            .setType(ProtoBufOut.Type.TellSdkToDownloadFile)
                            .setClientIdentifier(clientIdentifier.value.toProtoBufUUID())
                            .setFileUUID(fileUUID.toProtoBufUUID())
                            .setFileName(fileName)
                            .build()
                            .toByteArray()
        }
    }
}
