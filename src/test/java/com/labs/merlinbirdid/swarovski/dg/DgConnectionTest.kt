package com.labs.merlinbirdid.swarovski.dg

import android.Manifest
import android.content.ComponentName
import android.net.Uri
import android.os.Looper
import com.labs.merlinbirdid.stubs.device.DeviceStandIn
import com.labs.merlinbirdid.swarovski.dg.images.provider.ReceivedImagesContentProvider.Contract
import com.labs.merlinbirdid.swarovski.dg.room.ReceivedImageEntity
import com.labs.merlinbirdid.swarovski.dg.service.DgManagerService
import com.labs.merlinbirdid.swarovski.dg.MediaStoreOnThisMachine.Companion.imagesIn
import com.labs.merlinbirdid.swarovski.settings.DeviceActivationInteractor
import com.pelberio.api.gettingstarted.mqtt.MqttApi
import java.util.TimeZone
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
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
import org.robolectric.android.controller.ServiceController

/**
 * Settings → devices → dG: activating the camera binds its service, which connects to the camera's
 * broker (the device stand-in); the screen's view model hears the connection status, and a picture the
 * camera takes is fetched, acknowledged and registered for Photo ID.
 */
@RunWith(RobolectricTestRunner::class)
class DgConnectionTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var device: DeviceStandIn
    private lateinit var service: ServiceController<DgManagerService>
    private lateinit var viewModel: DgViewModel
    private lateinit var mediaStore: MediaStoreOnThisMachine
    private val worker = Executors.newSingleThreadExecutor()

    @Before
    fun setUp() {
        // the phone's clock is on UTC: the build does not yet carry the time-zone rules of the AARs' assets
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        device = DeviceStandIn.shared()
        mediaStore = MediaStoreOnThisMachine.install()
        shadowOf(app).grantPermissions(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        // binding to the service hands the view model the service's own messenger
        service = Robolectric.buildService(DgManagerService::class.java).create()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, DgManagerService::class.java),
            service.get().onBind(DgManagerService.getIntent(app))
        )
        viewModel = GlobalContext.get().get()
    }

    @After
    fun tearDown() {
        GlobalContext.get().get<DeviceActivationInteractor>().dgDeactivate().blockingAwait(5, TimeUnit.SECONDS)
        // the view model tells the service to let the camera go
        shadowOf(Looper.getMainLooper()).idle()
        service.destroy()
        // the camera's broker lets the app's client go before the next test connects it again
        val deadline = System.currentTimeMillis() + 10_000
        while (MqttApi.client.isConnected && System.currentTimeMillis() < deadline) Thread.sleep(50)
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

    private fun registeredOnPhone(fileName: String): Boolean = worker.submit<Boolean> {
        app.contentResolver.query(Uri.withAppendedPath(Contract.CONTENT_URI, "${Contract.FILE_NAME}/$fileName"), null, null, null, null)!!
            .use { it.moveToFirst() && it.getString(it.getColumnIndexOrThrow(ReceivedImageEntity.COLUMN_FILE_NAME)) == fileName }
    }.get(10, TimeUnit.SECONDS)

    @Test
    fun activatingTheCameraConnectsAndFetchesItsPictures() {
        GlobalContext.get().get<DeviceActivationInteractor>().dgActivate().blockingAwait(5, TimeUnit.SECONDS)

        assertTrue("connected", settle { status() == DgConnectionStatus.Connected })
        assertTrue(viewModel.dgState.value!!.isAvailable)

        val picture = device.camera().takePicture(0x2E8B57)
        assertTrue("fetched and acknowledged", settle { picture in device.camera().transmitted() })
        assertTrue("registered for Photo ID", settle { registeredOnPhone(picture) })
        assertTrue("in the phone's pictures", picture in mediaStore.imagesIn("Pictures/Swarovski Optik dG - Merlin"))
    }

    @Test
    fun aCameraRefusingAccessIsReportedAsUnsupported() {
        device.camera().setAccessGranted(false)
        GlobalContext.get().get<DeviceActivationInteractor>().dgActivate().blockingAwait(5, TimeUnit.SECONDS)

        assertTrue(settle { status() is DgConnectionStatus.Disconnected })
        assertEquals(DgConnectionStatus.Disconnected(DgDisconnectedReason.UnsupportedDevice), status())
    }
}
