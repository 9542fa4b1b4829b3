/*
 * Collects optional log callbacks and a Wi-Fi dialog flag through chainable setters, then build()
 * wires them into a new logger, permission helper, MQTT manager and Wi-Fi managers and hands these
 * to AndroidWifiMqttApi. Settings are read only when build() runs, so they must be set first. Each
 * build() call creates new instances that share nothing with earlier builds.
 */
package com.pelberio.wifi

import android.content.Context
import com.pelberio.wifi.internal.AndroidWifiMqttApi
import com.pelberio.wifi.internal.logger.SOLogger
import com.pelberio.wifi.internal.mqtt.MQTTConnectionManager
import com.pelberio.wifi.internal.util.PermissionUtil
import com.pelberio.wifi.internal.wifi.NetworkProcessBinder
import com.pelberio.wifi.internal.wifi.WifiConnectionManager
import com.pelberio.wifi.internal.wifi.WifiEnabledManager

/**
 * Builder that is used to create a [WifiMqttApi] instance.
 *
 * Example:
 * ```
 * val api = WifiMqttAPIBuilder(context).build()
 * ```
 */
class WifiMqttAPIBuilder(private val context: Context) {

    /**
     * Defaults to false and is passed only to WifiConnectionManager.create.
     */
    private var useSystemWifiEnableDialog = false
    /**
     * Each sink may stay null, and the logger then drops messages of that level.
     */
    private var debugSink: ((String, String) -> Unit)? = null
    private var errorSink: ((String, String) -> Unit)? = null
    private var warningSink: ((String, String) -> Unit)? = null

    /**
     * Callback for receiving debug logs.
     *
     * Expects two parameters (tag: [String], message: [String]).
     */
    fun debugLogs(sink: ((String, String) -> Unit)?): WifiMqttAPIBuilder {
        // Returns this so setters chain before build(). Passing null turns debug output off again.
        this.debugSink = sink
        return this
    }

    /**
     * Callback for receiving warning logs.
     *
     * Expects two parameters (tag: [String], message: [String]).
     */
    fun warningLogs(sink: ((String, String) -> Unit)?): WifiMqttAPIBuilder {
        this.warningSink = sink
        return this
    }

    /**
     * Callback for receiving error logs.
     *
     * Expects two parameters (tag: [String], message: [String]).
     */
    fun errorLogs(sink: ((String, String) -> Unit)?): WifiMqttAPIBuilder {
        this.errorSink = sink
        return this
    }

    /**
     * Sets the [useSystemWifiEnableDialog] flag that needs to be set, to
     * use the system dialog to turn on the wifi.
     */
    fun useSystemWifiEnableDialog(useSystemWifiEnableDialog: Boolean): WifiMqttAPIBuilder {
        this.useSystemWifiEnableDialog = useSystemWifiEnableDialog
        return this
    }

    /**
     * Creates a new instance of the [WifiMqttApi]
     */
    fun build(): WifiMqttApi {
        // The application context goes only to the permission helper. If applicationContext is
        // null, the !! below throws NullPointerException.
        val appContext = context.applicationContext
        val logger = SOLogger(
            debugSink = debugSink,
            warningSink = warningSink,
            errorSink = errorSink
        )

        val permissionUtil = PermissionUtil(context = appContext!!)

        val mqttConnection = MQTTConnectionManager(logger = logger)

        // The Wi-Fi parts receive the context exactly as passed to the builder. They share the
        // MQTT side's logger, so all output reaches one set of sinks.
        val networkProcessBinder = NetworkProcessBinder(context, logger)
        val wifiEnabledManager = WifiEnabledManager(context, logger)
        // The connection manager is created from the binder and enabled-manager above, so both
        // must exist first.
        val wifiConnectionManager = WifiConnectionManager.create(
            context,
            networkProcessBinder,
            wifiEnabledManager,
            logger,
            useSystemWifiEnableDialog
        )
        return AndroidWifiMqttApi(
            mqttConnectionManager = mqttConnection,
            wifiConnectionManager = wifiConnectionManager,
            permissionUtil = permissionUtil,
            logger = logger
        )
    }
}
