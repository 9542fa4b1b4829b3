/*
 * Checks the offline path of GetPresentBirdsUseCase: with the stub server stopped and nothing
 * cached, the result names the geo model as its source, and the species it returns depend on the
 * place. The server is stopped inside the test and restarted on the same port in a finally block,
 * so later tests still reach it at the base URL they know.
 */
package edu.nornedor.birds.merlin.geomodel

import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.persistence.room.MerlinRoomDatabase
import com.labs.merlinbirdid.stubs.webapi.WebApiServer
import com.labs.merlinbirdid.usecase.GetPresentBirdsUseCase
import java.net.URI
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner

/**
 * Explore's geo filter: when the observation API can't be reached and no frequencies of the place
 * are cached, the likely birds come from the geo model (`geo_v40.tflite`, loaded by GeoModelLoader
 * and run by GeoModelClassifierImpl), so a place in the west holds the western jay and not the
 * eastern birds.
 */
@RunWith(RobolectricTestRunner::class)
class ExploreGeoModelTest {

    /**
     * One fixed day as a java.util.Date at local midnight, since getPresentBirds takes a Date
     * rather than a LocalDate.
     */
    private val may = Date.from(LocalDate.of(2025, 5, 20).atStartOfDay(ZoneId.systemDefault()).toInstant())

    @Before
    fun start() {
        WebApiServer.shared().reset()
    }

    @After
    fun stop() {
        val instance = MerlinRoomDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
        (instance.get(null) as MerlinRoomDatabase?)?.close()
        instance.set(null, null)
    }

    @Test
    fun likelyBirdsFromTheGeoModelWhenOffline() {
        val server = WebApiServer.shared()
        // The port is read from the base URL before stopping, so the server comes back on the same
        // address.
        val port = URI(server.baseUrl).port
        server.stop()
        try {
            offline()
        } finally {
            server.start(port)
        }
    }

    private fun offline() {
        // Two distant places check that the model's answer depends on location: the western one
        // must hold the western jay and lack the eastern birds, and the southern one the reverse.
        val west = present(MerlinLocation("Green Lake", 47.68, -122.34))
        assertEquals(GetPresentBirdsUseCase.ResultSource.GeoModel, west.source)
        val westCodes = west.nearbyForSoundId.map { it.speciesCode }.toSet()
        assertTrue(westCodes.toString(), "stejay" in westCodes && "amecro" in westCodes)
        assertTrue(westCodes.toString(), "norcar" !in westCodes && "blujay" !in westCodes)

        val south = present(MerlinLocation("Biscayne Bay", 25.76, -80.19))
        val southCodes = south.nearbyForSoundId.map { it.speciesCode }.toSet()
        assertTrue(southCodes.toString(), "norcar" in southCodes && "blujay" in southCodes)
        assertTrue(southCodes.toString(), "stejay" !in southCodes && "bkcchi" !in southCodes)
    }

    private fun present(place: MerlinLocation): GetPresentBirdsUseCase.Result =
        get<GetPresentBirdsUseCase>(GetPresentBirdsUseCase::class.java)
            .getPresentBirds(place, may, GetPresentBirdsUseCase.Configuration())
            .blockingGet()
}
