/*
 * Builds the Android Wi-Fi MQTT client. Chainable setters collect the log sinks, and build wires
 * one shared logger into a permission helper, an MQTT connection manager and a Wi-Fi connection
 * manager, then wraps them in AndroidWifiMqttApi. Each call to build creates new instances.
 */
package com.pelberio.comm

import android.content.Context

import com.pelberio.comm.wifi.AndroidWifiMqttApi
import com.pelberio.comm.wifi.mqtt.MQTTConnectionManager
import com.pelberio.comm.wifi.util.PermissionUtil
import com.pelberio.comm.wifi.wifi.NetworkProcessBinder
import com.pelberio.comm.wifi.wifi.WifiConnectionManager
import com.pelberio.comm.wifi.wifi.WifiEnabledManager
import com.pelberio.logging.SOLogger

/**
 * Wi-Fi-mqtt client builder
 * @param context the context used to manage the Wi-Fi connection
 */
class WifiMqttAPIBuilder(private val context: Context) {

    // log sinks
    private var debugSink: ((tag: String, message: String) -> Unit)? = null
    private var warningSink: ((tag: String, message: String) -> Unit)? = null
    private var errorSink: ((tag: String, message: String) -> Unit)? = null

    fun debugLogs(sink: ((tag: String, message: String) -> Unit)?): WifiMqttAPIBuilder {
        this.debugSink = sink
        return this
    }

    fun warningLogs(sink: ((tag: String, message: String) -> Unit)?): WifiMqttAPIBuilder {
        this.warningSink = sink
        return this
    }

    fun errorLogs(sink: ((tag: String, message: String) -> Unit)?): WifiMqttAPIBuilder {
        this.errorSink = sink
        return this
    }

    /**
     * Builds the Wi-Fi MQTT api from the collected log sinks.
     */
    fun build(): WifiMqttApi {
        // Only the permission helper gets the application context; the network binder and both
        // Wi-Fi managers receive the context as it was passed in.
        val applicationContext = context.applicationContext

        val logger = SOLogger(debugSink, warningSink, errorSink)
        val permissionUtil = PermissionUtil(applicationContext)
        val mqttConnectionManager = MQTTConnectionManager(logger)
        val networkProcessBinder = NetworkProcessBinder(context, logger)
        val wifiEnabledManager = WifiEnabledManager(context, logger)
        // Created through the create factory from the network binder and the enabled manager built
        // just above.
        val wifiConnectionManager = WifiConnectionManager.create(
                context,
                networkProcessBinder,
                wifiEnabledManager,
                logger
        )

        // The caller sees only the WifiMqttApi interface, not the managers behind it.
        return AndroidWifiMqttApi(
                mqttConnectionManager,
                wifiConnectionManager,
                permissionUtil,
                logger
        )
    }
}
