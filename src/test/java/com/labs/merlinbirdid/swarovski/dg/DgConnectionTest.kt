package com.labs.merlinbirdid.swarovski.dg

import android.Manifest
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.settings.swarovski.SwarovskiSettingsActivity
import edu.nornedor.birds.merlin.id.photo.ui.PhotoIdActivity
import com.labs.merlinbirdid.stubs.device.DeviceStandIn
import com.labs.merlinbirdid.swarovski.dg.images.provider.ReceivedImagesContentProvider.Contract
import com.labs.merlinbirdid.swarovski.dg.room.ReceivedImageEntity
import com.labs.merlinbirdid.swarovski.settings.DeviceActivationInteractor
import com.pelberio.api.gettingstarted.mqtt.MqttApi
import java.util.TimeZone
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.eclipse.paho.client.mqttv3.MqttAsyncClient
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.internal.ClientComms
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Waits (up to 30 s) until the app's camera client, one per process, has let an earlier test's connection go: a
 * connect while it is still disconnecting fails ("Client is currently disconnecting"), and a service that test
 * left may still be letting go.
 */
internal fun awaitCameraClientLetGo() {
    val async = MqttClient::class.java.getDeclaredField("aClient").apply { isAccessible = true }.get(MqttApi.client)
    val comms = MqttAsyncClient::class.java.getDeclaredField("comms").apply { isAccessible = true }.get(async) as ClientComms
    val deadline = System.currentTimeMillis() + 30_000
    while (comms.isDisconnecting && System.currentTimeMillis() < deadline) Thread.sleep(50)
}

/**
 * Settings → devices → dG: the camera's Activate in the devices overview opens its settings, which activate the camera
 * and bind its service; the service connects to the camera's broker (the device stand-in); the view
 * model hears the connection status, and a picture the camera takes is fetched, acknowledged and
 * registered for Photo ID. Tapping the camera in its settings opens Photo ID, which takes the camera's
 * newest picture, and its place: the picture was tagged with the phone's place as it came in.
 */
@RunWith(RobolectricTestRunner::class)
class DgConnectionTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var device: DeviceStandIn
    private lateinit var viewModel: DgViewModel
    private val worker = Executors.newSingleThreadExecutor()

    @Before
    fun setUp() {
        // the phone's clock is on UTC: the build does not yet carry the time-zone rules of the AARs' assets
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        device = DeviceStandIn.shared()
        awaitCameraClientLetGo()
        shadowOf(app).grantPermissions(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_MEDIA_IMAGES
        )
        viewModel = GlobalContext.get().get()
    }

    @After
    fun tearDown() {
        GlobalContext.get().get<DeviceActivationInteractor>().dgDeactivate().blockingAwait(5, TimeUnit.SECONDS)
        // the view model tells the service to let the camera go
        shadowOf(Looper.getMainLooper()).idle()
        // the camera's broker lets the app's client go before the next test connects it again
        val deadline = System.currentTimeMillis() + 10_000
        while (MqttApi.client.isConnected && System.currentTimeMillis() < deadline) Thread.sleep(50)
        Thread.sleep(2_000) // the client's forced disconnect quiesces for 500 ms, then closes its network thread
        device.camera().setAccessGranted(true)
        worker.shutdownNow()
    }

    /** Runs the main looper until [done] or 30 s pass. */
    private fun settle(done: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + 30_000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(50)
        } while (System.currentTimeMillis() < deadline)
        return done()
    }

    private fun status() = viewModel.dgState.value?.connStatus

    private fun View.all(): Sequence<View> = sequenceOf(this) +
        ((this as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { g.getChildAt(it).all() } } ?: emptySequence())

    /** The shown view, with a size, whose text (or, for a picture, description) is [words]. */
    private fun SwarovskiSettingsActivity.shown(words: String, tappable: Boolean = false): View? = window.decorView.all().firstOrNull {
        it.isShown && it.width > 0 && ((it as? TextView)?.text ?: it.contentDescription)?.toString() == words &&
            (!tappable || it.hasOnClickListeners())
    }

    /** The devices overview in Settings: the camera's Activate (the button of the camera's part) opens its settings, which activate it. */
    private fun activateFromSettings(): SwarovskiSettingsActivity {
        val settings = Robolectric.buildActivity(SwarovskiSettingsActivity::class.java,
            SwarovskiSettingsActivity.DeepLinkIntents.intentOverview(app, Bundle())).setup().get()
        var part = settings.shown(app.getString(R.string.dg_name))!!.parent as View
        while (part.all().none { it is Button && it.isShown }) part = part.parent as View
        part.all().first { it is Button && it.isShown && it.text == app.getString(R.string.activate) }.performClick()
        return settings
    }

    private fun latestNotShown(): String? = worker.submit<String?> {
        app.contentResolver.query(Uri.withAppendedPath(Contract.CONTENT_URI, Contract.LATEST), null, null, null, null)!!
            .use { if (it.moveToFirst()) it.getString(it.getColumnIndexOrThrow(ReceivedImageEntity.COLUMN_FILE_NAME)) else null }
    }.get(10, TimeUnit.SECONDS)

    private fun registeredOnPhone(fileName: String): Boolean = worker.submit<Boolean> {
        app.contentResolver.query(Uri.withAppendedPath(Contract.CONTENT_URI, "${Contract.FILE_NAME}/$fileName"), null, null, null, null)!!
            .use { it.moveToFirst() && it.getString(it.getColumnIndexOrThrow(ReceivedImageEntity.COLUMN_FILE_NAME)) == fileName }
    }.get(10, TimeUnit.SECONDS)

    @Test
    fun activatingTheCameraConnectsAndFetchesItsPictures() {
        activateFromSettings()

        assertTrue("connected", settle { status() == DgConnectionStatus.Connected })
        assertTrue(viewModel.dgState.value!!.isAvailable)

        val picture = device.camera().takePicture(0x2E8B57)
        assertTrue("fetched and acknowledged", settle { picture in device.camera().transmitted() })
        assertTrue("registered for Photo ID", settle { registeredOnPhone(picture) })
        assertTrue("in the phone's pictures", picture in MediaStoreOnThisMachine.imagesIn("Pictures/Swarovski Optik dG - Merlin"))
    }

    @Test
    fun theCamerasPictureOpensInPhotoIdWithItsPlace() {
        // the phone is in Ithaca (the service's location source is one per process: it keeps the location service it first got)
        val gps = GpsLocationProvider::class.java.getDeclaredField("locationManager").apply { isAccessible = true }.get(null) as LocationManager
        shadowOf(gps).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 42.444
            longitude = -76.502
        })
        val settings = activateFromSettings()
        assertTrue("connected", settle { status() == DgConnectionStatus.Connected })
        val picture = device.camera().takePicture(0xBE2826)
        assertTrue("registered for Photo ID", settle { registeredOnPhone(picture) })
        assertTrue("offered to Photo ID", latestNotShown() != null)

        // the camera in its settings opens Photo ID with the camera as the source
        val camera = app.getString(R.string.dg_name)
        assertTrue(settle { settings.shown(camera, tappable = true) != null })
        settings.shown(camera, tappable = true)!!.performClick()
        val photoId = shadowOf(settings).nextStartedActivity
        assertEquals(PhotoIdActivity::class.java.name, photoId.component?.className)
        assertEquals(PhotoIdActivity.EXTRA_SOURCE_DG, photoId.getStringExtra("source"))

        // the crop screen gets the camera's newest picture (it starts without one): "next" becomes active
        val crop = Robolectric.buildActivity(PhotoIdActivity::class.java, photoId).setup().visible().get()
        assertTrue("the camera's picture in the crop screen", settle { crop.findViewById<View>(R.id.btn_next)?.isEnabled == true })

        // the picture was tagged with the phone's place as it came in: Photo ID reads it from the picture
        crop.findViewById<View>(R.id.btn_next).performClick()
        assertTrue("the picture's place", settle { texts(crop.window.decorView).any { it.contains("Ithaca") } })
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aCameraRefusingAccessIsReportedAsUnsupported() {
        device.camera().setAccessGranted(false)
        GlobalContext.get().get<DeviceActivationInteractor>().dgActivate().blockingAwait(5, TimeUnit.SECONDS)

        // (the status may still be the plain Disconnected of before the attempt)
        assertTrue(settle { (status() as? DgConnectionStatus.Disconnected)?.reason != null })
        assertEquals(DgConnectionStatus.Disconnected(DgDisconnectedReason.UnsupportedDevice), status())
    }
}
