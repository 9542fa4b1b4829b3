/*
 * Checks that FrequencyDataManager.getRawFrequencyData leaves one cache file per place in
 * FileUtil's content root, named after the place with "-freq.json" appended. The shared
 * WebApiServer is reset before each test, and the Room database is closed after it so the next
 * test opens a new one. The expected names show Cyrillic letters kept as they are, while spaces,
 * periods and commas are removed from "St. Louis, MO".
 */
package com.labs.merlinbirdid.frequency

import com.labs.merlinbirdid.persistence.room.closeMerlinDatabase
import com.labs.merlinbirdid.persistence.room.model.LocationModel
import com.labs.merlinbirdid.stubs.webapi.WebApiServer
import com.labs.merlinbirdid.util.FileUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Frequency data for a place: fetched from the frequency list of the web API (its replacement) and
 * cached in a file named after the place.
 */
@RunWith(RobolectricTestRunner::class)
class FrequencyDataManagerTest {

    @Before
    fun start() {
        WebApiServer.shared().reset()
    }

    @After
    fun stop() {
        closeMerlinDatabase()
    }

    @Test
    fun placesNamedInCyrillicKeepTheirOwnCache() {
        val manager = FrequencyDataManager()
        manager.getRawFrequencyData(place("Москва", 55.75, 37.62))
        manager.getRawFrequencyData(place("Казань", 55.79, 49.12))
        manager.getRawFrequencyData(place("St. Louis, MO", 38.63, -90.2))

        // Only files ending in "-freq.json" count. toSet makes the check independent of the
        // folder's listing order.
        val caches = FileUtil.getContentRootFolder().list()!!.filter { it.endsWith("-freq.json") }.toSet()
        assertEquals(setOf("Москва-freq.json", "Казань-freq.json", "StLouisMO-freq.json"), caches)
    }

    /**
     * Only the name and coordinates are set, which is all the manager is given here.
     */
    private fun place(name: String, latitude: Double, longitude: Double) = LocationModel().apply {
        this.name = name
        this.latitude = latitude
        this.longitude = longitude
    }
}
