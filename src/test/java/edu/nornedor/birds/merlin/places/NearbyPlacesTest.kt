package edu.nornedor.birds.merlin.places

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.core.webservices.WebApiHost
import com.labs.merlinbirdid.stubs.webapi.WebApiServer
import edu.nornedor.birds.merlin.places.api.config.PlacesApiUrlProvider
import edu.nornedor.birds.merlin.places.usecase.GetPlacesUseCase
import java.time.LocalDate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner

/**
 * Where to see a species nearby: the places API (the web-API replacement) gives the hotspots near
 * the user where the species was reported around the date, nearest first.
 */
@RunWith(RobolectricTestRunner::class)
class NearbyPlacesTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        WebApiServer.shared().reset()
        // the Application's start runs Koin with the app's modules; this test runs its own
        stopKoin()
        startKoin {
            androidContext(context)
            modules(
                placesModule,
                module {
                    // the content API host, as the app's URL provider gives it (its module is not built yet)
                    single<PlacesApiUrlProvider> {
                        object : PlacesApiUrlProvider {
                            override val baseUrl = WebApiHost.url("https://api.service.example")
                        }
                    }
                    single(named("appScope")) { CoroutineScope(SupervisorJob() + Dispatchers.IO) }
                },
            )
        }
    }

    @After
    fun stop() {
        stopKoin()
    }

    @Test
    fun placesNearbyWhereTheSpeciesIsSeen() {
        val here = MerlinLocation("Cayuga Heights", 42.485, -76.45)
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
}
