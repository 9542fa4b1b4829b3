/*
 * Immutable event records describe one Bluetooth GATT callback each, with the connection handle, a
 * numeric status and that event's own payload such as a characteristic, an MTU or PHY values. The
 * sealed base lets consumers branch over every subtype in an exhaustive when. Most subtypes
 * override toString so logs show UUIDs and readable status names instead of object dumps. Those
 * names come from two lookup tables in the base class: one keyed by platform constants and one by
 * raw protocol codes.
 */
package com.pelberio.comm.sdk.ble.native_

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile

/**
 * Being sealed, all subtypes must be declared in this package and module, so adding an event type
 * here makes every exhaustive when over DeviceGattCallback fail to compile until it handles the
 * new case.
 */
sealed class DeviceGattCallback() {
    /**
     * Nullable in every subtype, so consumers must null-check before using the handle.
     */
    abstract val gatt: BluetoothGatt?
    abstract val status: Int

    data class OnCharacteristicChanged(
        override val gatt: BluetoothGatt?,
        val characteristic: BluetoothGattCharacteristic?
    ) : DeviceGattCallback() {
        /**
         * Characteristic-change events carry no status, so -1 acts as a placeholder:
         * getStatusAsString(-1) yields "Unknown", getStatusAsDefinedInHeaderFile yields
         * "Unknown(-1)", and isMostLikelyConnectionInterruption is false.
         */
        override val status: Int
            get() = -1

        override fun toString(): String {
            // If the characteristic or its service is null, the template prints "null" for that
            // UUID rather than throwing.
            return "DeviceGattCallback.OnCharacteristicChanged(characteristicUUID: ${characteristic?.uuid}, serviceUUID: ${characteristic?.service?.uuid})"
        }
    }

    data class OnCharacteristicRead(
        override val gatt: BluetoothGatt?,
        override val status: Int,
        val characteristic: BluetoothGattCharacteristic?
    ) : DeviceGattCallback() {
        override fun toString(): String {
            // The same status is decoded twice: for example, status 5 prints
            // "GATT_INSUFFICIENT_AUTHENTICATION / GATT_INSUF_AUTHENTICATION".
            return "DeviceGattCallback.OnCharacteristicRead(characteristicUUID: ${characteristic?.uuid}, serviceUUID: ${characteristic?.service?.uuid}, status: $status (${getStatusAsString(status)} / ${getStatusAsDefinedInHeaderFile()}))"
        }
    }

    data class OnCharacteristicWrite(
        override val gatt: BluetoothGatt?,
        override val status: Int,
        val characteristic: BluetoothGattCharacteristic?
    ) : DeviceGattCallback() {
        override fun toString(): String {
            return "DeviceGattCallback.OnCharacteristicWrite(characteristicUUID: ${characteristic?.uuid}, serviceUUID: ${characteristic?.service?.uuid}, status: $status (${getStatusAsString(status)} / ${getStatusAsDefinedInHeaderFile()}))"
        }
    }

    data class OnConnectionStateChanged(
        override val gatt: BluetoothGatt?,
        override val status: Int,
        val newState: Int
    ) : DeviceGattCallback() {
        /**
         * Only STATE_CONNECTED counts, so STATE_CONNECTING or STATE_DISCONNECTING both give false.
         */
        fun isConnected() = newState == BluetoothProfile.STATE_CONNECTED

        private fun getStateString(): String = when (newState) {
            BluetoothProfile.STATE_CONNECTED -> "STATE_CONNECTED"
            BluetoothProfile.STATE_CONNECTING -> "STATE_CONNECTING"
            BluetoothProfile.STATE_DISCONNECTED -> "STATE_DISCONNECTED"
            BluetoothProfile.STATE_DISCONNECTING -> "STATE_DISCONNECTING"
            else -> "STATE_UNKNOWN"
        }

        override fun toString(): String {
            // getStatusAsDefinedInHeaderFile reads the status field, not newState, even though it
            // is printed inside the newState parentheses.
            return "DeviceGattCallback.OnConnectionStateChanged(isConnected=${isConnected()}, status=$status (${getStatusAsString(status)}), newState=$newState (${getStateString()} / ${getStatusAsDefinedInHeaderFile()}))"
        }
    }

    /**
     * Without a toString override, the generated data-class toString prints the gatt and
     * descriptor objects themselves.
     */
    data class OnDescriptorRead(
        override val gatt: BluetoothGatt?,
        override val status: Int,
        val descriptor: BluetoothGattDescriptor?
    ) : DeviceGattCallback()

    data class OnDescriptorWrite(
        override val gatt: BluetoothGatt?,
        override val status: Int,
        val descriptor: BluetoothGattDescriptor?
    ) : DeviceGattCallback()

    data class OnMtuChanged(
        override val gatt: BluetoothGatt?,
        override val status: Int,
        val mtu: Int
    ) : DeviceGattCallback() {
        override fun toString(): String {
            return "DeviceGattCallback.OnMtuChanged(mtu: $mtu, status: $status (${getStatusAsString(status)} / ${getStatusAsDefinedInHeaderFile()}))"
        }
    }

    /**
     * Here status is the last constructor parameter, unlike most siblings, so positional
     * construction must pass gatt, txPhy, rxPhy, status in that order.
     */
    data class OnPhyRead(
        override val gatt: BluetoothGatt?,
        val txPhy: Int,
        val rxPhy: Int,
        override val status: Int
    ) : DeviceGattCallback() {
        override fun toString(): String {
            return "DeviceGattCallback.OnPhyRead(txPhy: $txPhy, rxPhy: $rxPhy, status: $status (${getStatusAsString(status)} / ${getStatusAsDefinedInHeaderFile()}))"
        }

    }

    /**
     * Same parameter order as OnPhyRead: status comes after the two PHY values.
     */
    data class OnPhyUpdate(
        override val gatt: BluetoothGatt?,
        val txPhy: Int,
        val rxPhy: Int,
        override val status: Int
    ) : DeviceGattCallback() {
        override fun toString(): String {
            return "DeviceGattCallback.OnPhyUpdate(txPhy: $txPhy, rxPhy: $rxPhy, status: $status (${getStatusAsString(status)} / ${getStatusAsDefinedInHeaderFile()}))"
        }
    }

    /**
     * Uses the default data-class toString, so the rssi is printed without any status decoding.
     */
    data class OnReadRemoteRssi(
        override val gatt: BluetoothGatt?,
        override val status: Int,
        val rssi: Int
    ) : DeviceGattCallback()

    data class OnReliableWriteCompleted(
        override val gatt: BluetoothGatt?,
        override val status: Int
    ) : DeviceGattCallback()

    data class OnServicesDiscovered(
        override val gatt: BluetoothGatt?,
        override val status: Int
    ) : DeviceGattCallback() {
        override fun toString(): String {
            // joinToString separates services with ", ". If gatt or its services are null, strings
            // stays null and the output shows "null"; an empty list gives an empty string.
            val strings = gatt?.services?.joinToString { service ->
                "service: ${service.uuid}, characteristics: ${service.characteristics.joinToString(prefix = "[", postfix = "]") { characteristic -> characteristic.uuid.toString() }}"
            }
            return "DeviceGattCallback.OnServicesDiscovered(status: $status (${getStatusAsString(status)} / ${getStatusAsDefinedInHeaderFile()}), services: $strings)"
        }
    }

    /**
     * Protected, so only subtypes call it, each passing its own status. The first branches match
     * platform constants; the 0x80–0x8F branches are literal codes. Any value not listed,
     * including 1, returns "Unknown".
     */
    protected fun getStatusAsString(status: Int): String = when (status) {
        BluetoothGatt.GATT_SUCCESS -> "Success"
        BluetoothGatt.GATT_READ_NOT_PERMITTED -> "GATT_READ_NOT_PERMITTED"
        BluetoothGatt.GATT_WRITE_NOT_PERMITTED -> "GATT_WRITE_NOT_PERMITTED"
        BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION -> "GATT_INSUFFICIENT_AUTHENTICATION"
        BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED -> "GATT_REQUEST_NOT_SUPPORTED"
        BluetoothGatt.GATT_INSUFFICIENT_ENCRYPTION -> "GATT_INSUFFICIENT_ENCRYPTION"
        BluetoothGatt.GATT_INVALID_OFFSET -> "GATT_INVALID_OFFSET"
        BluetoothGatt.GATT_INVALID_ATTRIBUTE_LENGTH -> "GATT_INVALID_ATTRIBUTE_LENGTH"
        BluetoothGatt.GATT_FAILURE -> "GATT_FAILURE"
        0x80 -> "GATT_NO_RESOURCES"                     // 128
        0x81 -> "GATT_INTERNAL_ERROR"                   // 129
        0x82 -> "GATT_WRONG_STATE"                      // 130
        0x83 -> "GATT_DB_FULL"                          // 131
        0x84 -> "GATT_BUSY"                             // 132
        0x85 -> "GATT_ERROR"                            // 133
        0x86 -> "GATT_CMD_STARTED"                      // 134
        0x87 -> "GATT_ILLEGAL_PARAMETER"                // 135
        0x88 -> "GATT_PENDING"                          // 136
        0x89 -> "GATT_AUTH_FAIL"                        // 137
        0x8A -> "GATT_MORE"                             // 138
        0x8B -> "GATT_INVALID_CFG"                      // 139
        0x8C -> "GATT_SERVICE_STARTED"                  // 140
        0x8D -> "GATT_ENCRYPED_NO_MITM"                 // 141
        0x8E -> "GATT_NOT_ENCRYPTED"                    // 142
        0x8F -> "GATT_CONNECTION_CONGESTED"             // 143
        else -> "Unknown"
    }

    /**
     * Public and reads the instance's status directly. It covers only 0x00 to 0x11: for example,
     * 0x0a (10) gives "GATT_NOT_FOUND", while 133 falls through to "Unknown(133)".
     */
    fun getStatusAsDefinedInHeaderFile(): String = when (status) {
        0x00 -> "GATT_SUCCESS"
        0x0001 -> "GATT_INVALID_HANDLE"
        0x0002 -> "GATT_READ_NOT_PERMIT"
        0x0003 -> "GATT_WRITE_NOT_PERMIT"
        0x0004 -> "GATT_INVALID_PDU"
        0x0005 -> "GATT_INSUF_AUTHENTICATION"
        0x0006 -> "GATT_REQ_NOT_SUPPORTED"
        0x0007 -> "GATT_INVALID_OFFSET"
        0x0008 -> "GATT_INSUF_AUTHORIZATION"
        0x0009 -> "GATT_PREPARE_Q_FULL"
        0x000a -> "GATT_NOT_FOUND"
        0x000b -> "GATT_NOT_LONG"
        0x000c -> "GATT_INSUF_KEY_SIZE"
        0x000d -> "GATT_INVALID_ATTR_LEN"
        0x000e -> "GATT_ERR_UNLIKELY"
        0x000f -> "GATT_INSUF_ENCRYPTION"
        0x0010 -> "GATT_UNSUPPORT_GRP_TYPE"
        0x0011 -> "GATT_INSUF_RESOURCE"
        else -> "Unknown($status)"
    }

    /**
     * True only when status equals exactly 1, the code the header table names GATT_INVALID_HANDLE.
     * OnCharacteristicChanged, fixed at -1, always returns false.
     */
    fun isMostLikelyConnectionInterruption(): Boolean {
        return status == 0x01
    }
}
