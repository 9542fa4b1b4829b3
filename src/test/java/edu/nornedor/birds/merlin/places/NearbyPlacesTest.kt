package edu.nornedor.birds.merlin.places

import android.Manifest
import android.app.Application
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import androidx.test.core.app.ApplicationProvider
import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.stubs.webapi.WebApiServer
import edu.nornedor.birds.merlin.places.usecase.GetPlacesUseCase
import edu.nornedor.birds.merlin.usecase.places.GetNearbyPlacesUseCase
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Where to see a species nearby, through the app's Koin: the places API (the web-API replacement) gives the
 * hotspots near the user where the species was reported around the date, nearest first; the nearby-places use
 * case asks it for the device's place and labels each place with its distance.
 */
@RunWith(RobolectricTestRunner::class)
class NearbyPlacesTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    private val here = MerlinLocation("Cayuga Heights", 42.485, -76.45)

    @Before
    fun start() {
        WebApiServer.shared().reset()
    }

    @Test
    fun placesNearbyWhereTheSpeciesIsSeen() {
        val places = runBlocking {
            get<GetPlacesUseCase>(GetPlacesUseCase::class.java).execute("amerob", here, LocalDate.of(2025, 5, 20))
        }
        assertEquals(listOf("Woodland Pond Trail", "Lakeside Park"), places.map { it.name })
        assertEquals(42.4801, places.first().latitude, 1e-6)
        assertEquals(-76.4517, places.first().longitude, 1e-6)

        // a species not reported around that time has no places
        val none = runBlocking {
            get<GetPlacesUseCase>(GetPlacesUseCase::class.java).execute("blutit", here, LocalDate.of(2025, 5, 20))
        }
        assertEquals(emptyList<String>(), none.map { it.name })
    }

    @Test
    fun nearbyPlacesOfTheDevicesPlaceWithTheirDistance() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = here.lat
            longitude = here.lng
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })

        // the cardinal is reported near here all year round
        val nearby = runBlocking { get<GetNearbyPlacesUseCase>(GetNearbyPlacesUseCase::class.java).get("norcar") }
        val today = runBlocking { get<GetPlacesUseCase>(GetPlacesUseCase::class.java).execute("norcar", here) }
        assertTrue(nearby.isNotEmpty())
        assertEquals(today.map { it.name }, nearby.map { it.location.name })
        assertEquals("Woodland Pond Trail", nearby.first().location.name)
        nearby.forEach { assertTrue(it.distanceLabel, Regex("""\d+[.,]\d \S+""").matches(it.distanceLabel)) }
    }
}
