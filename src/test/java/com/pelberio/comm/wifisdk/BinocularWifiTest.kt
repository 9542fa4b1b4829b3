package com.pelberio.comm.wifisdk

import android.Manifest
import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import com.labs.merlinbirdid.stubs.device.DeviceStandIn
import com.pelberio.comm.SOCommOutsideAPI
import com.pelberio.comm.SOCommOutsideAPIBuilder
import com.pelberio.comm.definition.ConnectionType
import com.pelberio.comm.definition.SOContext
import com.pelberio.comm.definition.topic.Picture
import com.pelberio.comm.definition.topic.RequestPictures
import com.pelberio.comm.sdk.exception.ErrorRespondedException
import com.pelberio.comm.util.DeviceHost
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowWifiInfo

/**
 * The binocular over Wi-Fi (the SDK's Wi-Fi path: MQTT commands, contexts, SCP file transfer) against the
 * device stand-in. The phone is on the binocular's Wi-Fi network; the stand-in answers as the device
 * and sends the pictures the app asks for.
 */
@RunWith(RobolectricTestRunner::class)
class BinocularWifiTest {

    /**
     * Taken from DeviceStandIn.shared() before every test. The refusal test restores its
     * authorization flag in a finally block so that the flag does not leak into later tests.
     */
    private lateinit var device: DeviceStandIn
    private lateinit var app: Application

    @Before
    fun setUp() {
        device = DeviceStandIn.shared()
        app = RuntimeEnvironment.getApplication()
        // Grants the location, Wi-Fi and network permissions on the shadowed application so the
        // SDK's permission checks pass.
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.CHANGE_NETWORK_STATE,
            Manifest.permission.INTERNET
        )
        // on the binocular's network, the process bound to it
        val wifiInfo = ShadowWifiInfo.newInstance()
        // Uses the same SSID later passed to connect, so the phone appears to already be on the
        // binocular's network.
        shadowOf(wifiInfo).setSSID(SSID)
        shadowOf(app.getSystemService(WifiManager::class.java)).setConnectionInfo(wifiInfo)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val network = connectivity.activeNetwork
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        // Attaches TRANSPORT_WIFI capabilities to the active network, so the network reads as
        // Wi-Fi.
        shadowOf(connectivity).setNetworkCapabilities(network, capabilities)
        connectivity.bindProcessToNetwork(network)
    }

    /**
     * Returns a new SDK on each call. The second test casts the result to WifiOnlySOCommOutsideAPI
     * to reach wifiMqttApi.
     */
    private fun sdk() = SOCommOutsideAPIBuilder(app).apiKey(API_KEY).buildWifiOnly()

    @Test
    fun connectsAndFetchesThePictureTheBinocularTakes() {
        val sdk = sdk()
        // blockingAwait with a timeout returns false instead of throwing when 30 s pass, so
        // assertTrue turns a stall into a failure.
        assertTrue(sdk.connect(SSID, PASSWORD).blockingAwait(30, TimeUnit.SECONDS))
        assertEquals(
            SOCommOutsideAPI.ConnectionState.Connected(ConnectionType.WIFI),
            sdk.connectionState.blockingFirst()
        )
        assertTrue(sdk.use(SOContext.PictureContext).blockingAwait(30, TimeUnit.SECONDS))

        // Subscribes before the photo is taken and requested, so the TestObserver records the
        // delivered file.
        val files = sdk.fileApi.subscribeToFiles(Picture).test()
        device.binocular().takePicture(0xC8102E, "AXV_0001.JPG")
        // The !! fails the test if no client identifier is set. The identifier is sent in the
        // request parameters with the file name.
        val clientId = sdk.clientIdentifier.blockingGet()!!
        assertTrue(sdk.publishTopic(RequestPictures, RequestPictures.Params(listOf(RequestPictures.Params.Picture("AXV_0001.JPG")), clientId))
            .blockingAwait(30, TimeUnit.SECONDS))

        // Polls every 50 ms for up to 30,000 ms until one file arrives.
        files.awaitCount(1, { Thread.sleep(50) }, 30_000)
        files.assertNoErrors()
        val received = files.values().single()
        assertEquals("AXV_0001.JPG", received.fileName)
        val jpeg = received.file.readBytes()
        // The bytes 0xFF 0xD8 are the JPEG start-of-image marker. The size check rejects an empty
        // or truncated file.
        assertTrue(jpeg.size > 100 && jpeg[0] == 0xFF.toByte() && jpeg[1] == 0xD8.toByte())
        // the binocular hears that the download finished and drops the file from its store
        val deadline = System.currentTimeMillis() + 10_000
        while ("AXV_0001.JPG" !in device.binocular().downloaded() && System.currentTimeMillis() < deadline) Thread.sleep(50)
        assertTrue("AXV_0001.JPG" in device.binocular().downloaded())

        files.dispose()
        // Disposing the subscription and disconnecting lets the next test connect from scratch.
        sdk.disconnect().blockingAwait(10, TimeUnit.SECONDS)
    }

    @Test
    fun aRejectedSecondConnectLeavesTheConnectionUp() {
        val sdk = sdk() as WifiOnlySOCommOutsideAPI
        assertTrue(sdk.connect(SSID, PASSWORD).blockingAwait(30, TimeUnit.SECONDS))
        // Records every connection state from this point on.
        val states = sdk.connectionState.test()
        sdk.wifiMqttApi.connect(SSID, PASSWORD, DeviceHost.host("192.168.43.111"), DeviceHost.mqttPort).test()
            .awaitDone(10, TimeUnit.SECONDS)
            .assertError { it.message == "Already connected to Wifi!" }
        // The 500 ms wait lets any stray state change arrive. Any value besides the single
        // Connected(WIFI) fails the assertion.
        Thread.sleep(500)
        assertEquals(listOf(SOCommOutsideAPI.ConnectionState.Connected(ConnectionType.WIFI)), states.values())
        // Switching context afterwards shows the first connection still works.
        assertTrue(sdk.use(SOContext.PictureContext).blockingAwait(30, TimeUnit.SECONDS))
        states.dispose()
        sdk.disconnect().blockingAwait(10, TimeUnit.SECONDS)
    }

    @Test
    fun binocularRefusingTheApiKeyFailsTheConnection() {
        device.binocular().setAuthorized(false)
        try {
            // The error must be an ErrorRespondedException carrying the binocular's refusal
            // message.
            sdk().connect(SSID, PASSWORD).test()
                .awaitDone(30, TimeUnit.SECONDS)
                .assertError { it is ErrorRespondedException && it.remoteErrorMessage == "API key not accepted" }
        } finally {
            device.binocular().setAuthorized(true)
        }
    }

    private companion object {
        const val SSID = "AX VISIO 0042"
        const val PASSWORD = "binocular-wifi"
        const val API_KEY = "YOUR_API_KEY"
    }
}
