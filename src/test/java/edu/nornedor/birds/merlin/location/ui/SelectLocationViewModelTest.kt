/*
 * Exercises the place picker's view model against real use cases registered in a fresh Koin
 * context per test: address lookup, current location from the device, place search and the
 * saved-place repository. Each test gets the view model from Koin, drives search, selection or the
 * current-location lookup, and waits on its LiveData with the await extension, which observes
 * forever while idling the main looper. After each test Koin is stopped and the database singleton
 * is closed and cleared by reflection, so saved places do not carry over.
 */
package edu.nornedor.birds.merlin.location.ui

import android.Manifest
import android.app.Application
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock

import androidx.lifecycle.LiveData
import androidx.test.core.app.ApplicationProvider

import com.labs.merlinbirdid.SelectLocationViewModelDefinition
import com.labs.merlinbirdid.core.location.repository.CurrentLocationRepositoryImpl
import com.labs.merlinbirdid.core.location.usecase.GetAddressUseCase
import com.labs.merlinbirdid.core.location.usecase.GetAddressUseCaseImpl
import com.labs.merlinbirdid.core.location.usecase.GetCurrentLocationUseCase
import com.labs.merlinbirdid.core.location.usecase.GetCurrentLocationUseCaseImpl
import com.labs.merlinbirdid.core.location.usecase.SearchLocationsUseCase
import com.labs.merlinbirdid.core.util.extensions.toMerlinLocation
import com.labs.merlinbirdid.persistence.room.MerlinRoomDatabase
import com.labs.merlinbirdid.repository.LocationRepository


import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Robolectric lets the tests drive the location manager and the main looper directly.
 */
@RunWith(RobolectricTestRunner::class)
class SelectLocationViewModelTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun startKoin() {
        // Stops any running context first, since startKoin throws if one is already started.
        stopKoin()
        startKoin {
            androidContext(app)
            modules(module {
                // Each use case is a single, so the view model and the current-location use case
                // share one address lookup.
                single<GetAddressUseCase> { GetAddressUseCaseImpl(androidContext()) }
                single<GetCurrentLocationUseCase> {
                    // get() resolves the GetAddressUseCase single above, which gives the current
                    // location its place name.
                    GetCurrentLocationUseCaseImpl(CurrentLocationRepositoryImpl(androidContext()), get())
                }
                single { SearchLocationsUseCase(androidContext()) }
                single { LocationRepository(androidApplication()) }
                // The view model is built by the app's own definition, so these tests cover the
                // app's wiring.
                viewModel(definition = SelectLocationViewModelDefinition)
            })
        }
    }

    @After
    fun stop() {
        stopKoin()
        // getDatabase keeps one instance per process; each test starts from a new file.
        val instance = MerlinRoomDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
        (instance.get(null) as MerlinRoomDatabase?)?.close()
        // A static field is read and written with null as the receiver.
        instance.set(null, null)
    }

    private fun viewModel(): SelectLocationViewModel =
        KoinJavaComponent.get(SelectLocationViewModel::class.java)

    @Test
    fun placeFoundBySearchIsSelectedAndSaved() {
        val vm = viewModel()

        // blockingFirst takes only the first list the search stream emits.
        val results = vm.search("itha").blockingFirst()
        // The query "itha" matches two places, in this order.
        assertEquals(listOf("Ithaca", "Ithaki"), results.map { it.locality })

        // The search result is converted to the app's place type before it is selected.
        vm.onSelected(results.first().toMerlinLocation())

        // selectedLocation is posted from background work, hence the wait.
        val selected = vm.selectedLocation.await()!!
        assertEquals("Ithaca, New York, US", selected.name)
        assertEquals(42.444, selected.lat, 1e-6)
        // The accept check skips null and empty values, so the wait lasts until the saved place is
        // listed.
        val recent = vm.recent.await { !it.isNullOrEmpty() }!!
        assertEquals(listOf("Ithaca, New York, US"), recent.map { it.name })
    }

    @Test
    fun emptySearchFindsNothing() {
        // A blank query and one with no match both give an empty list rather than an error.
        assertTrue(viewModel().search("").blockingFirst().isEmpty())
        assertTrue(viewModel().search("Atlantis").blockingFirst().isEmpty())
    }

    @Test
    fun currentLocationComesFromTheDeviceWithItsPlaceName() {
        // Only fine location is granted here.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = app.getSystemService(LocationManager::class.java)
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 32.2230
            longitude = -110.9750
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })

        // No call starts the lookup; the wait relies on the view model starting it itself.
        val current = viewModel().currentLocation.await()!!

        // The place name comes from the address use case for 32.2230, -110.9750.
        assertEquals("Tucson, Arizona, US", current.name)
        assertEquals(32.2230, current.lat, 1e-6)
    }

    @Test
    fun noCurrentLocationWithoutPermission() {
        val vm = viewModel()
        // About 400 ms of real time with the looper idled each round, so background work has a
        // chance to post before the null check.
        repeat(20) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertNull(vm.currentLocation.value)
    }

    /** Waits for the value that background work posts to the main thread. */
    private fun <T> LiveData<T>.await(accept: (T?) -> Boolean = { it != null }): T? {
        // An empty observer is enough: LiveData keeps its sources active only while it is
        // observed.
        val observer = androidx.lifecycle.Observer<T> { }
        observeForever(observer)
        try {
            // Up to 200 rounds of 25 ms, about five seconds; on timeout the last value is returned
            // and the caller's !! or assertion fails.
            repeat(200) {
                shadowOf(Looper.getMainLooper()).idle()
                if (accept(value)) return value
                Thread.sleep(25)
            }
            return value
        } finally {
            // finally removes the observer on every return path.
            removeObserver(observer)
        }
    }
}
