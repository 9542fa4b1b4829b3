/*
 * Assembles the full communication API from BLE, Wi-Fi MQTT, file-transfer and state components,
 * and a reduced Wi-Fi-only API from a subset of them. Callers chain the setters in any order, each
 * storing one optional value and returning the same builder, then call build or buildWifiOnly. The
 * stored values are read only when a build method runs, so each call creates a fresh, separate
 * object graph. The three log sinks feed one logger per graph and are also passed to the nested
 * Wi-Fi MQTT and file-transfer builders, so all parts report through the same callbacks.
 */
package com.pelberio.comm

import android.content.Context

import com.pelberio.comm.sdk.AvailableContextsManager
import com.pelberio.comm.sdk.CommandIdProvider
import com.pelberio.comm.sdk.ConnectionInterruptionManager
import com.pelberio.comm.sdk.DefaultSOCommOutsideAPI
import com.pelberio.comm.sdk.StateManager
import com.pelberio.comm.sdk.ble.AndroidBleTopicConnectionManager
import com.pelberio.comm.sdk.ble.AndroidBluetoothEnabledChecker
import com.pelberio.comm.sdk.ble.BleCommandManager
import com.pelberio.comm.sdk.ble.native_.BleFailOverManager
import com.pelberio.comm.sdk.ble.native_.NordicBleManager
import com.pelberio.comm.sdk.ble.native_.scanner.NativeBleScanner
import com.pelberio.comm.sdk.mqtt.WifiSDKMQTTConnectionManager
import com.pelberio.comm.sdk.util.PermissionUtil
import com.pelberio.comm.sdk.util.SubscriptionCombinationManager
import com.pelberio.comm.shared.uuidhandler.UUIDConstants
import com.pelberio.comm.util.filetransfer.FileTransferManagerBuilder
import com.pelberio.comm.wifisdk.WifiOnlySOCommOutsideAPI
import com.pelberio.logging.SOLogger

import java.io.File

class SOCommOutsideAPIBuilder(private val context: Context) {

    /**
     * Each sink is stored as is and handed to SOLogger and the nested builders; passing null later
     * replaces a sink set earlier.
     */
    private var debugSink: ((tag: String, message: String) -> Unit)? = null
    private var warningSink: ((tag: String, message: String) -> Unit)? = null
    private var errorSink: ((tag: String, message: String) -> Unit)? = null

    /**
     * Both stay null until set; build passes a null apiKey through unchanged, while a null grace
     * period is replaced by the companion default.
     */
    private var apiKey: String? = null
    private var wifiKeepAliveGracePeriod: Int? = null

    fun debugLogs(sink: ((tag: String, message: String) -> Unit)?): SOCommOutsideAPIBuilder {
        this.debugSink = sink;
        return this
    }

    fun warningLogs(sink: ((tag: String, message: String) -> Unit)?): SOCommOutsideAPIBuilder {
        this.warningSink = sink;
        return this
    }

    fun errorLogs(sink: ((tag: String, message: String) -> Unit)?): SOCommOutsideAPIBuilder {
        this.errorSink = sink;
        return this
    }

    fun apiKey(apiKey: String): SOCommOutsideAPIBuilder {
        this.apiKey = apiKey
        return this
    }

    /**
     * Sets the Wi-Fi keep-alive grace period.
     *
     * A negative value is not allowed; 0 disables the grace period.
     * @param seconds the grace period in seconds.
     */
    fun wifiKeepAliveGracePeriod(seconds: Int): SOCommOutsideAPIBuilder {
        // Negative values throw IllegalArgumentException before anything is stored, so a failed
        // call leaves any earlier value in place.
        require(seconds >= 0) { "Parameter 'seconds' must not be negative at 'wifiKeepAliveGracePeriod'. Please use 0 if you want to disable the grace period." }

        this.wifiKeepAliveGracePeriod = seconds
        return this
    }

    /**
     * Each component is created before the components that take it as an argument; for example,
     * one ConnectionInterruptionManager is shared by NordicBleManager, BleCommandManager,
     * AndroidBleTopicConnectionManager and the returned API.
     */
    fun build(): SOCommOutsideAPI {
        val applicationContext = context.applicationContext
        val logger = SOLogger(debugSink, warningSink, errorSink)

        val connectionInterruptionManager = ConnectionInterruptionManager()
        val bleScanner = NativeBleScanner(applicationContext, logger)

        val uuidConstants = UUIDConstants()
        val sdkBleManager = NordicBleManager(
            applicationContext,
            connectionInterruptionManager,
            bleScanner,
            logger,
            uuidConstants
        )

        // One CommandIdProvider instance goes to both the BLE command manager and the MQTT
        // connection manager, so both transports share it.
        val commandIdProvider = CommandIdProvider()
        val subscriptionCombinationManager = SubscriptionCombinationManager()
        val bleCommandManager = BleCommandManager(
            commandIdProvider,
            uuidConstants,
            sdkBleManager,
            logger,
            connectionInterruptionManager
        )
        val stateManager = StateManager(logger)
        // The same AvailableContextsManager, wired to this StateManager, is given to both
        // connection managers and to the returned API.
        val availableContextsManager = AvailableContextsManager(logger, stateManager)
        val permissionUtil = PermissionUtil(applicationContext)

        val bleConnectionManager = AndroidBleTopicConnectionManager(
            sdkBleManager,
            uuidConstants,
            subscriptionCombinationManager,
            availableContextsManager,
            bleCommandManager,
            connectionInterruptionManager,
            logger
        )

        val api = WifiMqttAPIBuilder(context)
            .debugLogs(debugSink)
            .warningLogs(warningSink)
            .errorLogs(errorSink)
            .build()

        val mqttConnectionManager = WifiSDKMQTTConnectionManager(
            commandIdProvider,
            availableContextsManager,
            api,
            logger
        )

        // This needs both transport managers, so it has to come after them.
        val bleFailOverManager = BleFailOverManager(bleConnectionManager, mqttConnectionManager, logger)

        // A null external cache directory throws IllegalArgumentException here, so build fails
        // before any API is returned; downloads use its scp subdirectory.
        val externalCacheDir = requireNotNull(applicationContext.externalCacheDir) { "externalCacheDir not available" }
        val fileTransferManager = FileTransferManagerBuilder()
            .debugLogs(debugSink)
            .warningLogs(warningSink)
            .errorLogs(errorSink)
            .temporaryDownloadDirectory(File(externalCacheDir, "scp"))
            .build()

        val bluetoothEnabledChecker = AndroidBluetoothEnabledChecker(context)

        val contentResolver = applicationContext.contentResolver

        // If no grace period was set, the API gets 20; wifiKeepAliveGracePeriod(0) passes 0,
        // because the elvis fallback applies only to null.
        return DefaultSOCommOutsideAPI(
            contentResolver,
            bleConnectionManager,
            mqttConnectionManager,
            availableContextsManager,
            connectionInterruptionManager,
            bleFailOverManager,
            stateManager,
            permissionUtil,
            logger,
            fileTransferManager,
            bluetoothEnabledChecker,
            apiKey,
            wifiKeepAliveGracePeriod ?: DEFAULT_WIFI_KEEP_ALIVE_GRACE_PERIOD
        )
    }

    /**
     * Creates no scanner, interruption manager, fail-over manager or Bluetooth checker, and the
     * stored grace period is not passed on, so wifiKeepAliveGracePeriod has no effect here.
     */
    fun buildWifiOnly(): SOCommOutsideWifiOnlyAPI {
        val applicationContext = context.applicationContext
        val logger = SOLogger(debugSink, warningSink, errorSink)

        val commandIdProvider = CommandIdProvider()
        val stateManager = StateManager(logger)
        val availableContextsManager = AvailableContextsManager(logger, stateManager)
        val permissionUtil = PermissionUtil(applicationContext)

        val api = WifiMqttAPIBuilder(applicationContext)
            .debugLogs(debugSink)
            .warningLogs(warningSink)
            .errorLogs(errorSink)
            .build()

        val externalCacheDir = requireNotNull(applicationContext.externalCacheDir) { "externalCacheDir not available" }
        val fileTransferManager = FileTransferManagerBuilder()
            .debugLogs(debugSink)
            .warningLogs(warningSink)
            .errorLogs(errorSink)
            .temporaryDownloadDirectory(File(externalCacheDir, "scp"))
            .build()

        val contentResolver = applicationContext.contentResolver
        return WifiOnlySOCommOutsideAPI(
            permissionUtil,
            logger,
            api,
            apiKey,
            commandIdProvider,
            contentResolver,
            fileTransferManager,
            availableContextsManager,
            stateManager
        )
    }

    companion object {
        /**
         * Grace period in seconds that build uses when none was set.
         */
        private const val DEFAULT_WIFI_KEEP_ALIVE_GRACE_PERIOD = 20
    }
}
