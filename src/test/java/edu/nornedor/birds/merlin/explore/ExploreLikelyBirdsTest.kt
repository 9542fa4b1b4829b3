package edu.nornedor.birds.merlin.explore

import android.content.Context
import androidx.room.paging.LimitOffsetDataSource
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import com.labs.merlinbirdid.core.webservices.WebApiHost
import com.labs.merlinbirdid.persistence.room.MerlinRoomDatabase
import com.labs.merlinbirdid.persistence.room.model.BirdData
import com.labs.merlinbirdid.stubs.webapi.WebApiServer
import edu.nornedor.birds.merlin.explore.repository.DataSourceFactoryImpl
import edu.nornedor.birds.merlin.explore.repository.ExploreBirdsPagingRepositoryImpl
import edu.nornedor.birds.merlin.explore.settings.ExploreBirdsSettings
import edu.nornedor.birds.merlin.explore.settings.LikelyDate
import edu.nornedor.birds.merlin.explore.settings.LikelyLocation
import edu.nornedor.birds.merlin.explore.settings.SortBy
import edu.nornedor.birds.merlin.explore.usecase.ExploreBirdsQueryMapper
import edu.nornedor.birds.merlin.frequency.repository.FrequencyRepositoryImpl
import java.net.URL
import java.time.LocalDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Explore likely birds for a place and a date: the frequencies of the place come from the
 * observation API (the web-API replacement) into the Room cache, and the explore list for the
 * date's week shows the species seen there, most likely first, or by name or by family.
 */
@RunWith(RobolectricTestRunner::class)
class ExploreLikelyBirdsTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    private val place = MerlinLocation("Woodland Pond Trail", 42.4801, -76.4517)

    private val day = LocalDate.of(2025, 5, 20)

    @Before
    fun start() {
        WebApiServer.shared().reset()
        installTaxonomy()
    }

    @After
    fun stop() {
        val instance = MerlinRoomDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
        (instance.get(null) as MerlinRoomDatabase?)?.close()
        instance.set(null, null)
    }

    @Test
    fun likelyBirdsForPlaceAndDate() {
        FrequencyRepositoryImpl(context).updateIfNecessary(place).blockingAwait()

        val mostLikely = list(SortBy.MostLikely)
        assertTrue(mostLikely.isNotEmpty())
        val frequencies = mostLikely.map { it.frequencyValue!! }
        assertEquals(frequencies.sortedDescending(), frequencies)
        assertTrue(frequencies.all { it > 0f })
        // the two complete checklists of that week near the place: six species on both, five on one
        assertEquals(setOf("houspa", "amecro", "amerob", "bkcchi", "moudov", "dowwoo"),
            mostLikely.filter { it.frequencyValue == 100f }.map { it.speciesCode }.toSet())
        assertEquals(50f, mostLikely.single { it.speciesCode == "rocpig" }.frequencyValue)
        assertEquals(11, mostLikely.size)
        assertEquals("Rock Pigeon", mostLikely.single { it.speciesCode == "rocpig" }.commonName)

        val byName = list(SortBy.Alphabetic)
        assertEquals(mostLikely.map { it.speciesCode }.toSet(), byName.map { it.speciesCode }.toSet())
        assertEquals(byName.map { it.commonName }.sorted(), byName.map { it.commonName })

        val byFamily = list(SortBy.Family)
        assertEquals(byFamily.sortedWith(compareBy({ it.groupId }, { it.taxonOrder })), byFamily)
    }

    private fun list(sortBy: SortBy): List<BirdData> {
        val settings = ExploreBirdsSettings(
            likelyLocation = LikelyLocation.Location(place.name),
            likelyDate = LikelyDate.Day(day),
            sortBy = sortBy
        )
        val query = ExploreBirdsQueryMapper.getQueryType(settings, null)
        val source = DataSourceFactoryImpl(ExploreBirdsPagingRepositoryImpl(context)).getDataSource(query).create()
        return (source as LimitOffsetDataSource<BirdData>).loadRange(0, 100)
    }

    /** The taxonomy and species groups of the observation API, as the taxonomy download stores them. */
    private fun installTaxonomy() {
        val locale = LanguageManager.getCommonNameLocaleString(context)
        val taxa = get("/v2/ref/taxonomy/ebird?fmt=json&locale=en")
        val groups = get("/v2/ref/sppgroup/merlin?groupNameLocale=en")
        val db = MerlinRoomDatabase.getDatabase(context).openHelper.writableDatabase
        groups.map { it.asJsonObject }.forEach { group ->
            val id = group["groupOrder"].asInt
            val bounds = group["taxonOrderBounds"].asJsonArray[0].asJsonArray
            db.execSQL("INSERT INTO `group` (groupId, taxonOrderLow, taxonOrderHigh) VALUES (?, ?, ?)",
                arrayOf(id, bounds[0].asDouble, bounds[1].asDouble))
            db.execSQL("INSERT INTO groupName (groupId, locale, name) VALUES (?, ?, ?)",
                arrayOf(id, locale, group["groupName"].asString))
        }
        taxa.map { it.asJsonObject }.forEach { taxon ->
            val order = taxon["taxonOrder"].asDouble
            val groupId = groups.map { it.asJsonObject }.first { group ->
                val bounds = group["taxonOrderBounds"].asJsonArray[0].asJsonArray
                order >= bounds[0].asDouble && order < bounds[1].asDouble
            }["groupOrder"].asInt
            db.execSQL("INSERT INTO taxon (speciesCode, taxonOrder, category, scientificName, groupId) VALUES (?, ?, ?, ?, ?)",
                arrayOf(taxon["speciesCode"].asString, order, taxon["category"].asString, taxon["sciName"].asString, groupId))
            db.execSQL("INSERT INTO localizedTaxon (speciesCode, locale, commonName, commonNameAscii) VALUES (?, ?, ?, ?)",
                arrayOf(taxon["speciesCode"].asString, locale, taxon["comName"].asString, taxon["comName"].asString))
        }
    }

    private fun get(path: String): JsonArray =
        JsonParser.parseString(URL(WebApiHost.url("https://api.ebird.org$path")).readText()).asJsonArray
}
