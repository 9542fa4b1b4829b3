/*
 * Encodes and decodes the binary messages exchanged between the two ends of a connection that runs
 * over BLE or Wi-Fi. Each message starts with a one-byte tag from Type, followed by fields whose
 * layout depends on the tag. Each Request or Response subclass builds its bytes in serialize, and
 * the matching branch of its parseCommand reads the same fields back in the same order. Lengths
 * are four-byte big-endian ints, as ByteBuffer writes them by default, except in SwitchToWifi, and
 * strings travel as UTF-8. Request and Response tags reuse the same numbers, so the receiver must
 * already know which direction a payload came from to pick the right parser.
 */
package com.pelberio.comm.shared.command

import com.pelberio.comm.definition.ConnectionType
import com.pelberio.comm.definition.SOContext
import com.pelberio.comm.shared.uuidhandler.TopicName
import java.nio.ByteBuffer

interface Command {

    /**
     * Request tags run from 1 to 7 and response tags from 1 to 6, so a tag byte is only meaningful
     * together with the direction of the message.
     */
    object Type {
        const val REQUEST_USE_CONTEXT: Byte = 1
        const val REQUEST_RELEASE_CONTEXT: Byte = 2
        const val REQUEST_PUBLISH: Byte = 3
        const val REQUEST_POLL_SUBSCRIPTION_ITEMS: Byte = 4
        const val REQUEST_AUTHENTICATE: Byte = 5
        const val REQUEST_GET_AVAILABLE_CONTEXTS: Byte = 6
        const val REQUEST_FORCE_BLE_CONNECTION: Byte = 7

        const val RESPONSE_OK: Byte = 1
        const val RESPONSE_SWITCH_TO_WIFI: Byte = 2
        const val RESPONSE_SWITCH_TO_BLE: Byte = 3
        const val RESPONSE_SUBSCRIPTION_EVENT: Byte = 4
        const val RESPONSE_AVAILABLE_CONTEXTS: Byte = 5
        const val RESPONSE_ERROR: Byte = 6
    }

    sealed class Request {
        /**
         * Returns the complete wire form, including the leading tag byte, ready for the matching
         * parseCommand.
         */
        abstract fun serialize(): ByteArray

        /**
         * Asks the peer to start using a named context over the given connection type, listing
         * every topic path that context covers.
         */
        data class UseContext(
            val connectionType: ConnectionType,
            val name: String,
            val paths: List<String>,
        ) : Request() {
            /**
             * Flattens the context's in, out and file topics into one path list, in that order;
             * the wire form does not record which kind each path was.
             */
            constructor(context: SOContext) :
                    this(
                        connectionType = context.connectionType,
                        name = context.name,
                        paths = (context.inTopics + context.outTopics).map { it.path } +
                                context.fileTopics.map { it.path }
                    )

            override fun serialize(): ByteArray {
                val nameBytes = name.toByteArray()
                val pathsBytes = paths.map { it.toByteArray() }
                // The size is the tag (1), the connection type (1), the name length (4), the name
                // bytes, and then 4 plus the byte length for each path. For example, name "ab"
                // with paths ["x"] gives 1+1+4+2+(4+1) = 13.
                val dataSize = 1 + 1 + 4 + nameBytes.size +
                        pathsBytes.sumOf { 4 + it.size }

                val buffer = ByteBuffer.allocate(dataSize)
                buffer.put(Type.REQUEST_USE_CONTEXT)
                buffer.put(connectionType.toByte())
                buffer.putInt(nameBytes.size)
                buffer.put(nameBytes)
                // No path count is written, so parseCommand reads paths until the buffer is
                // exhausted and nothing may follow the last path.
                for (pathBytes in pathsBytes) {
                    buffer.putInt(pathBytes.size)
                    buffer.put(pathBytes)
                }
                // array() hands back the whole backing array, which is exactly the message because
                // the buffer was allocated at its precise size.
                return buffer.array()
            }

            override fun toString(): String {
                return "Request.UseContext(connectionType: ${connectionType.name}, name: $name, paths: $paths)"
            }
        }

        /**
         * Same layout as UseContext; only the tag byte differs, and it asks the peer to stop using
         * the context.
         */
        data class ReleaseContext(
            val connectionType: ConnectionType,
            val name: String,
            val paths: List<String>,
        ) : Request() {
            constructor(context: SOContext) :
                    this(
                        context.connectionType,
                        context.name,
                        (context.inTopics + context.outTopics).map { it.path } + context.fileTopics.map { it.path }
                    )

            override fun serialize(): ByteArray {
                val nameBytes = name.toByteArray()
                val pathsBytes = paths.map { it.toByteArray() }
                val dataSize = 1 + 1 + 4 + nameBytes.size + pathsBytes.sumOf { 4 + it.size }

                val buffer = ByteBuffer.allocate(dataSize)
                buffer.put(Type.REQUEST_RELEASE_CONTEXT)
                buffer.put(connectionType.toByte())
                buffer.putInt(nameBytes.size)
                buffer.put(nameBytes)
                for (pathBytes in pathsBytes) {
                    buffer.putInt(pathBytes.size)
                    buffer.put(pathBytes)
                }
                return buffer.array()
            }

            override fun toString(): String {
                return "Request.ReleaseContext(connectionType: ${connectionType.name}, name: $name, paths: $paths)"
            }
        }

        /**
         * Declared as a plain class with its own equals and hashCode because a data class would
         * compare the ByteArray payload by reference.
         */
        class PublishTopic(val topic: String, val payload: ByteArray) : Request() {
            override fun serialize(): ByteArray {
                val topicNameBytes = topic.toByteArray()
                // The layout is the tag, then both lengths, then both bodies, and the parser
                // depends on the lengths coming first. For example, topic "t" with a 3-byte
                // payload gives 1+4+4+1+3 = 13.
                val dataSize = 1 + 4 + 4 + topicNameBytes.size + payload.size

                val buffer = ByteBuffer.allocate(dataSize)
                buffer.put(Type.REQUEST_PUBLISH)
                buffer.putInt(topicNameBytes.size)
                buffer.putInt(payload.size)
                buffer.put(topicNameBytes)
                buffer.put(payload)
                return buffer.array()
            }

            override fun toString(): String {
                // Decodes the payload as text for display, so binary payloads print as arbitrary
                // characters.
                return "Request.PublishTopic(topic: $topic, payload: ${String(payload)})"
            }

            /**
             * Two instances are equal when their topics match and their payload bytes match
             * element by element.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as PublishTopic

                if (topic != other.topic) return false
                if (!payload.contentEquals(other.payload)) return false

                return true
            }

            /**
             * Built from the payload's content hash so that it agrees with the content-based
             * equals.
             */
            override fun hashCode(): Int {
                var result = topic.hashCode()
                result = 31 * result + payload.contentHashCode()
                return result
            }
        }

        /**
         * Carries no fields; the message is the single tag byte.
         */
        object PollSubscriptionItems : Request() {
            override fun serialize(): ByteArray {
                val buffer = ByteBuffer.allocate(1)
                buffer.put(Type.REQUEST_POLL_SUBSCRIPTION_ITEMS)
                return buffer.array()
            }

            override fun toString(): String {
                return "Request.PollSubscriptionItems()"
            }
        }

        object ForceBleConnection : Request() {
            override fun serialize(): ByteArray {
                val buffer = ByteBuffer.allocate(1)
                buffer.put(Type.REQUEST_FORCE_BLE_CONNECTION)
                return buffer.array()
            }

            override fun toString(): String {
                return "Request.ForceBleConnection()"
            }
        }

        /**
         * The layout is the tag, a four-byte key length, then the key bytes.
         */
        data class Authenticate(val apiKey: String) : Request() {
            override fun serialize(): ByteArray {
                val apiKeyBytes = apiKey.toByteArray()
                val dataSize = 1 + 4 + apiKeyBytes.size

                val buffer = ByteBuffer.allocate(dataSize)
                buffer.put(Type.REQUEST_AUTHENTICATE)
                buffer.putInt(apiKeyBytes.size)
                buffer.put(apiKeyBytes)
                return buffer.array()
            }

            override fun toString(): String {
                return "Request.Authenticate(apiKey: $apiKey)"
            }
        }

        object GetAvailableContexts : Request() {
            override fun serialize(): ByteArray {
                val buffer = ByteBuffer.allocate(1)
                buffer.put(Type.REQUEST_GET_AVAILABLE_CONTEXTS)
                return buffer.array()
            }

            override fun toString(): String {
                return "Request.GetAvailableContexts()"
            }
        }

        companion object {
            /**
             * Maps BLE to 1 and WIFI to 2; toConnectionType below must stay the exact inverse of
             * this mapping.
             */
            private fun ConnectionType.toByte() =
                when (this) {
                    ConnectionType.BLE -> 1.toByte()
                    ConnectionType.WIFI -> 2.toByte()
                }

            /**
             * Any byte other than 1 or 2 throws, and that exception propagates out of parseCommand
             * instead of producing null.
             */
            private fun Byte.toConnectionType() =
                when (this) {
                    1.toByte() -> ConnectionType.BLE
                    2.toByte() -> ConnectionType.WIFI
                    else -> throw NoWhenBranchMatchedException("Cannot convert byte '$this' to ConnectionType.")
                }

            /**
             * Dispatches on the first byte. An empty array makes firstOrNull return null, which
             * falls through to the null branch. A payload shorter than its declared lengths makes
             * ByteBuffer throw BufferUnderflowException, and a negative length makes the ByteArray
             * allocation throw.
             */
            fun parseCommand(payload: ByteArray): Request? {
                return when (payload.firstOrNull()) {
                    Type.REQUEST_USE_CONTEXT -> {
                        val buffer = ByteBuffer.wrap(payload)
                        buffer.get() // Skip type byte
                        val connectionType = buffer.get().toConnectionType()
                        val contextNameBytes = ByteArray(buffer.int)
                        buffer.get(contextNameBytes)

                        val paths = mutableListOf<String>()
                        // Reads length-prefixed paths until no bytes remain, which mirrors
                        // serialize writing no path count. Leftover bytes too short for a full
                        // length int would throw.
                        while (buffer.hasRemaining()) {
                            val pathBytes = ByteArray(buffer.int)
                            buffer.get(pathBytes)
                            paths.add(String(pathBytes))
                        }

                        // toList copies the paths into a read-only list, so the mutable builder
                        // does not leak out.
                        UseContext(connectionType, String(contextNameBytes), paths.toList())
                    }

                    Type.REQUEST_RELEASE_CONTEXT -> {
                        val buffer = ByteBuffer.wrap(payload)
                        buffer.get() // Skip type byte
                        val connectionType = buffer.get().toConnectionType()
                        val contextNameBytes = ByteArray(buffer.int)
                        buffer.get(contextNameBytes)

                        val paths = mutableListOf<String>()
                        while (buffer.hasRemaining()) {
                            val pathBytes = ByteArray(buffer.int)
                            buffer.get(pathBytes)
                            paths.add(String(pathBytes))
                        }

                        ReleaseContext(connectionType, String(contextNameBytes), paths.toList())
                    }

                    Type.REQUEST_PUBLISH -> {
                        val buffer = ByteBuffer.wrap(payload)
                        buffer.get() // Skip type byte
                        // Both sizes are read before either body, matching the order
                        // PublishTopic.serialize writes them.
                        val topicNameSize = buffer.int
                        val payloadSize = buffer.int
                        val topicNameBytes = ByteArray(topicNameSize)
                        buffer.get(topicNameBytes)
                        val payloadBytes = ByteArray(payloadSize)
                        buffer.get(payloadBytes)
                        PublishTopic(String(topicNameBytes), payloadBytes)
                    }

                    // Tag-only requests ignore any bytes that follow the tag.
                    Type.REQUEST_POLL_SUBSCRIPTION_ITEMS -> PollSubscriptionItems

                    Type.REQUEST_FORCE_BLE_CONNECTION -> ForceBleConnection

                    // Reads the key length and then exactly that many bytes; any extra bytes after
                    // the key are ignored.
                    Type.REQUEST_AUTHENTICATE -> {
                        val buffer = ByteBuffer.wrap(payload)
                        buffer.get()
                        val apiKeyBytes = ByteArray(buffer.int)
                        buffer.get(apiKeyBytes)
                        Authenticate(String(apiKeyBytes))
                    }

                    Type.REQUEST_GET_AVAILABLE_CONTEXTS -> GetAvailableContexts

                    else -> {
                        // Unknown request tags produce null rather than an exception, so callers
                        // must handle that case.
                        return null
                    }
                }
            }
        }
    }

    /**
     * The response side of the protocol, sent back to the requester and decoded by
     * Response.parseCommand.
     */
    sealed class Response {
        abstract fun serialize(): ByteArray

        /**
         * A bare acknowledgement made of the tag byte alone.
         */
        object Ok : Response() {
            override fun serialize(): ByteArray {
                val buffer = ByteBuffer.allocate(1)
                buffer.put(Type.RESPONSE_OK)
                return buffer.array()
            }

            override fun toString(): String {
                return "Response.Ok()"
            }
        }

        /**
         * Tells the peer to move to Wi-Fi, carrying the network name, the password and the broker
         * address it should connect to.
         */
        data class SwitchToWifi(
            val ssid: String,
            val wifiPassword: String,
            val brokerIpAddress: String,
        ) : Response() {
            override fun serialize(): ByteArray {
                val ssidBytes = ssid.toByteArray()
                val wifiPasswordBytes = wifiPassword.toByteArray()
                val brokerIpAddressBytes = brokerIpAddress.toByteArray()
                // The tag is followed by three one-byte lengths rather than four-byte ints, so
                // each field's encoded size has to fit in one byte. For example, fields of 4, 8
                // and 9 bytes give 1+3+21 = 25.
                val dataSize = 1 + 3 + ssidBytes.size + wifiPasswordBytes.size + brokerIpAddressBytes.size

                val buffer = ByteBuffer.allocate(dataSize)
                buffer.put(Type.RESPONSE_SWITCH_TO_WIFI)
                buffer.put(ssidBytes.size.toByte())
                buffer.put(wifiPasswordBytes.size.toByte())
                buffer.put(brokerIpAddressBytes.size.toByte())
                // All three lengths come before all three bodies, and the bodies follow in the
                // same ssid, password, broker order that the parser reads them.
                buffer.put(ssidBytes)
                buffer.put(wifiPasswordBytes)
                buffer.put(brokerIpAddressBytes)
                return buffer.array()
            }

            override fun toString(): String {
                return "Response.SwitchToWifi(ssid: $ssid, wifiPassword: $wifiPassword, brokerIpAddress: $brokerIpAddress)"
            }
        }

        /**
         * A tag-only response telling the peer to move back to BLE; it keeps the default object
         * toString.
         */
        object SwitchToBLE : Response() {
            override fun serialize(): ByteArray {
                val buffer = ByteBuffer.allocate(1)
                buffer.put(Type.RESPONSE_SWITCH_TO_BLE)
                return buffer.array()
            }
        }

        /**
         * Serialized under the RESPONSE_SUBSCRIPTION_EVENT tag. It bundles pending topic payloads
         * with changes in which contexts are available.
         */
        data class PollResult(
            val items: List<Pair<TopicName, ByteArray>>,
            val contextAvailabilityChanges: List<Pair<String, Boolean>>,
        ) : Response() {
            override fun serialize(): ByteArray {
                // Each item is encoded on its own first, so the total size can be summed before
                // the final buffer is allocated. The 8 covers the two four-byte lengths.
                val itemsBytes = items.map { (itemTopic, itemPayload) ->
                    val topicNameBytes = itemTopic.value.toByteArray()
                    val itemBuffer = ByteBuffer.allocate(8 + topicNameBytes.size + itemPayload.size)
                    itemBuffer.putInt(topicNameBytes.size)
                    itemBuffer.putInt(itemPayload.size)
                    itemBuffer.put(topicNameBytes)
                    itemBuffer.put(itemPayload)
                    itemBuffer.array()
                }
                // Each change is encoded as a four-byte name length, an availability byte (1 or
                // 0), and then the name; the 5 is that int plus the byte.
                val contextChangesBytes = contextAvailabilityChanges.map { (contextName, isAvailable) ->
                    val contextNameBytes = contextName.toByteArray()
                    val availabilityByte = if (isAvailable) 1.toByte() else 0.toByte()
                    val changeBuffer = ByteBuffer.allocate(5 + contextNameBytes.size)
                    changeBuffer.putInt(contextNameBytes.size)
                    changeBuffer.put(availabilityByte)
                    changeBuffer.put(contextNameBytes)
                    changeBuffer.array()
                }
                val itemsSize = itemsBytes.sumOf { it.size }
                val changesSize = contextChangesBytes.sumOf { it.size }
                // The total is the tag, the item count, the encoded items, the change count and
                // the encoded changes. For example, one item with topic "ab" and a 3-byte payload
                // and no changes gives 1+4+(8+2+3)+4+0 = 22.
                val dataSize = 1 + 4 + itemsSize + 4 + changesSize

                val buffer = ByteBuffer.allocate(dataSize)
                buffer.put(Type.RESPONSE_SUBSCRIPTION_EVENT)
                // Element counts, not byte sizes, are written before each list, so the parser
                // loops a fixed number of times and can tell where the items end and the changes
                // begin.
                buffer.putInt(itemsBytes.size)
                itemsBytes.forEach { buffer.put(it) }
                buffer.putInt(contextChangesBytes.size)
                contextChangesBytes.forEach { buffer.put(it) }
                return buffer.array()
            }

            override fun toString(): String {
                return "Response.PulledItems(items: ${items.joinToString()}, contextAvailabilityChanges: ${contextAvailabilityChanges.joinToString()})"
            }
        }

        /**
         * Lists context names, each written as a four-byte length and its bytes, with no count in
         * front.
         */
        data class AvailableContexts(val contexts: List<String>) : Response() {
            override fun serialize(): ByteArray {
                val contextsBytes = contexts.map { context ->
                    val contextNameBytes = context.toByteArray()
                    val contextBuffer = ByteBuffer.allocate(4 + contextNameBytes.size)
                    contextBuffer.putInt(contextNameBytes.size)
                    contextBuffer.put(contextNameBytes)
                    contextBuffer.array()
                }
                val contextsSize = contextsBytes.sumOf { it.size }
                // The size is just the tag plus the length-prefixed names, because the parser
                // reads names until the end of the buffer.
                val dataSize = 1 + contextsSize

                val buffer = ByteBuffer.allocate(dataSize)
                buffer.put(Type.RESPONSE_AVAILABLE_CONTEXTS)
                contextsBytes.forEach { buffer.put(it) }
                return buffer.array()
            }

            override fun toString(): String {
                return "Response.AvailableContexts(contexts: ${contexts.joinToString()})"
            }
        }

        data class Error(val message: String) : Response() {
            override fun serialize(): ByteArray {
                // Truncates by character count, not bytes, so the message is cut to 100 characters
                // before encoding. For example, a 150-character ASCII message becomes 100 bytes,
                // and dataSize is 105.
                val messageBytes = if (message.length > 100) {
                    message.substring(0, 100).toByteArray()
                } else {
                    message.toByteArray()
                }
                val dataSize = 1 + 4 + messageBytes.size

                val buffer = ByteBuffer.allocate(dataSize)
                buffer.put(Type.RESPONSE_ERROR)
                buffer.putInt(messageBytes.size)
                buffer.put(messageBytes)
                return buffer.array()
            }

            override fun toString(): String {
                return "Response.Error(message: $message)"
            }
        }

        companion object {
            /**
             * Works like Request.parseCommand but for response tags. Empty input or an unknown tag
             * gives null, and truncated input throws from ByteBuffer.
             */
            fun parseCommand(payload: ByteArray): Response? {
                return when (payload.firstOrNull()) {
                    Type.RESPONSE_OK -> Ok
                    Type.RESPONSE_SWITCH_TO_WIFI -> {
                        val buffer = ByteBuffer.wrap(payload)
                        buffer.get() // Skip type byte
                        // The three single-byte lengths are read before any body, mirroring
                        // SwitchToWifi.serialize.
                        val ssidLength = buffer.get().toInt()
                        val passwordLength = buffer.get().toInt()
                        val brokerIpAddressLength = buffer.get().toInt()
                        val ssidBytes = ByteArray(ssidLength)
                        val passwordBytes = ByteArray(passwordLength)
                        val brokerIpAddressBytes = ByteArray(brokerIpAddressLength)
                        buffer.get(ssidBytes)
                        buffer.get(passwordBytes)
                        buffer.get(brokerIpAddressBytes)
                        SwitchToWifi(String(ssidBytes), String(passwordBytes), String(brokerIpAddressBytes))
                    }

                    Type.RESPONSE_SWITCH_TO_BLE -> SwitchToBLE

                    Type.RESPONSE_SUBSCRIPTION_EVENT -> {
                        val buffer = ByteBuffer.wrap(payload)
                        buffer.get() // Skip type byte

                        // The item count drives a fixed loop, and each iteration reads the two
                        // lengths, then the topic, then the payload, as PollResult.serialize wrote
                        // them.
                        val itemsCount = buffer.int
                        val items = (0 until itemsCount).map {
                            val topicNameLength = buffer.int
                            val itemPayloadLength = buffer.int
                            val topicNameBytes = ByteArray(topicNameLength)
                            buffer.get(topicNameBytes)
                            val itemPayloadBytes = ByteArray(itemPayloadLength)
                            buffer.get(itemPayloadBytes)
                            TopicName(String(topicNameBytes)) to itemPayloadBytes
                        }

                        // The change count is read only after every item has been consumed, so any
                        // mismatch in item lengths shifts this read as well.
                        val changesCount = buffer.int
                        val contextAvailabilityChanges = (0 until changesCount).map {
                            val contextNameLength = buffer.int
                            // Only the byte value 1 means available; every other value decodes as
                            // false.
                            val isAvailable = buffer.get().toInt() == 1
                            val contextNameBytes = ByteArray(contextNameLength)
                            buffer.get(contextNameBytes)
                            String(contextNameBytes) to isAvailable
                        }

                        PollResult(items, contextAvailabilityChanges)
                    }

                    Type.RESPONSE_AVAILABLE_CONTEXTS -> {
                        val buffer = ByteBuffer.wrap(payload)
                        buffer.get()
                        val contexts = mutableListOf<String>()
                        // Reads names until the buffer is empty, because
                        // AvailableContexts.serialize writes no count.
                        while (buffer.hasRemaining()) {
                            val nameBytes = ByteArray(buffer.int)
                            buffer.get(nameBytes)
                            contexts.add(String(nameBytes))
                        }
                        AvailableContexts(contexts)
                    }

                    Type.RESPONSE_ERROR -> {
                        val buffer = ByteBuffer.wrap(payload)
                        buffer.get()
                        // The length prefix gives the size of the already-truncated message, so
                        // the decoded text is at most the 100 characters that serialize kept.
                        val messageBytes = ByteArray(buffer.int)
                        buffer.get(messageBytes)
                        Error(String(messageBytes))
                    }

                    else -> null
                }
            }
        }
    }
}
