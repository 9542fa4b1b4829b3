/*
 * Checks the explore list below the UI. The stub server's frequencies for one place go into the
 * Room cache, the list's query is built from an ExploreBirdsSettings by ExploreBirdsQueryMapper,
 * and rows are read straight from the paging data source the screen uses. Setup resets the stub
 * server and downloads the taxonomy before each test; teardown closes and clears the Room
 * singleton. The tests cover the three sort orders, dates sharing a bucket, hiding life-list
 * species for a user, and filtering by an installed pack.
 */
package edu.nornedor.birds.merlin.explore

import android.content.Context
import androidx.room.paging.LimitOffsetDataSource
import androidx.test.core.app.ApplicationProvider
import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import com.labs.merlinbirdid.persistence.room.MerlinRoomDatabase
import com.labs.merlinbirdid.persistence.room.model.BirdData
import com.labs.merlinbirdid.persistence.room.model.LifelistEntryModel
import com.labs.merlinbirdid.service.packs.resetPackInstaller
import com.labs.merlinbirdid.stubs.webapi.WebApiServer
import com.labs.merlinbirdid.taxonomy.UpdateTaxonomyUseCaseImpl
import edu.nornedor.birds.merlin.accounts.installBirdPack
import edu.nornedor.birds.merlin.explore.repository.DataSourceFactoryImpl
import edu.nornedor.birds.merlin.explore.repository.ExploreBirdsPagingRepositoryImpl
import edu.nornedor.birds.merlin.explore.settings.ExploreBirdsSettings
import edu.nornedor.birds.merlin.explore.settings.FilterBy
import edu.nornedor.birds.merlin.explore.settings.LifeListSettings
import edu.nornedor.birds.merlin.explore.settings.LikelyDate
import edu.nornedor.birds.merlin.explore.settings.LikelyLocation
import edu.nornedor.birds.merlin.explore.settings.PackFilter
import edu.nornedor.birds.merlin.explore.settings.SelectedPack
import edu.nornedor.birds.merlin.explore.settings.SortBy
import edu.nornedor.birds.merlin.explore.usecase.ExploreBirdsQueryMapper
import edu.nornedor.birds.merlin.frequency.repository.FrequencyRepositoryImpl
import java.time.LocalDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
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
        // the taxonomy and species groups, as the app downloads them from the observation API
        UpdateTaxonomyUseCaseImpl(context).updateTaxonomy(LanguageManager.getCommonNameLocaleString(context)).blockingAwait()
    }

    @After
    fun stop() {
        val instance = MerlinRoomDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
        (instance.get(null) as MerlinRoomDatabase?)?.close()
        instance.set(null, null)
    }

    @Test
    fun likelyBirdsForPlaceAndDate() {
        // The frequencies must be cached before the data source is created, because the source is
        // read from the Room database.
        FrequencyRepositoryImpl(context).updateIfNecessary(place).blockingAwait()

        val mostLikely = list(SortBy.MostLikely)
        assertTrue(mostLikely.isNotEmpty())
        // Frequencies are percentages of the week's checklists: with two checklists, a species on
        // both gets 100 and one on a single checklist gets 50.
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
        // Family order means groupId first, then taxonOrder within a group; comparing with the
        // list re-sorted by that key checks both levels.
        assertEquals(byFamily.sortedWith(compareBy({ it.groupId }, { it.taxonOrder })), byFamily)
    }

    @Test
    fun daysOfOneFortyEighthOfTheYearShareTheirLikelyBirds() {
        FrequencyRepositoryImpl(context).updateIfNecessary(place).blockingAwait()
        // on sets only place and day, so the default sort applies, and keys each frequency by
        // species so two days compare by content, not by row order.
        fun on(date: LocalDate) = list(ExploreBirdsSettings(likelyLocation = LikelyLocation.Location(place.name),
            likelyDate = LikelyDate.Day(date))).associate { it.speciesCode to it.frequencyValue }

        // May 17 to 24 (days 137 to 144 of the year) are one bucket; May 16 is in the one before
        val week = on(day)
        assertEquals(week, on(LocalDate.of(2025, 5, 17)))
        assertEquals(week, on(LocalDate.of(2025, 5, 24)))
        // The day before the bucket must give a different map, or the two equalities above would
        // hold for any dates.
        assertNotEquals(week, on(LocalDate.of(2025, 5, 16)))
    }

    @Test
    fun birdsOfTheLifeListAreHiddenWhenAsked() {
        FrequencyRepositoryImpl(context).updateIfNecessary(place).blockingAwait()
        // The entry is stored straight in Room under a user name, and the list calls below pass
        // that same name.
        MerlinRoomDatabase.getDatabase(context).lifelistDao().insert(LifelistEntryModel().apply {
            username = "birder"
            speciesCode = "houspa"
            obsDt = java.util.Date()
        })
        val settings = ExploreBirdsSettings(likelyLocation = LikelyLocation.Location(place.name), likelyDate = LikelyDate.Day(day))

        val all = list(settings, "birder").map { it.speciesCode }
        assertTrue(all.toString(), "houspa" in all)
        val unseen = list(settings.copy(lifeListSettings = LifeListSettings(hideLifeList = true)), "birder").map { it.speciesCode }
        // Removing one element keeps the order of the rest, so this also checks that hiding drops
        // only that species and reorders nothing.
        assertEquals(all - "houspa", unseen)
    }

    @Test
    fun birdsOfAChosenPackAreTheBirdsOfThatPack() {
        // The pack installer is reset before the pack this test reads is installed.
        resetPackInstaller(context as android.app.Application)
        installBirdPack(context, "us_northeast")
        // Only filter and packFilter are set; the other settings keep their defaults.
        val settings = ExploreBirdsSettings(filter = FilterBy.Packs, packFilter = PackFilter.Packs(listOf(SelectedPack("us_northeast"))))

        val pack = list(settings).map { it.speciesCode }.toSet()
        assertEquals(setOf("norcar", "dowwoo", "amerob", "houspa", "blujay", "bkcchi", "moudov", "amecro", "eursta", "mallar3", "rocpig"), pack)
        // A pack code that is not installed gives an empty list.
        assertTrue(list(settings.copy(packFilter = PackFilter.Packs(listOf(SelectedPack("no_such_pack"))))).isEmpty())
    }

    private fun list(sortBy: SortBy): List<BirdData> = list(
        ExploreBirdsSettings(
            likelyLocation = LikelyLocation.Location(place.name),
            likelyDate = LikelyDate.Day(day),
            sortBy = sortBy
        )
    )

    /** The explore list for [settings], as the explore screen's data source pages it. */
    private fun list(settings: ExploreBirdsSettings, userName: String? = null): List<BirdData> {
        // The mapper turns settings and an optional user name into a query type, which the factory
        // turns into a Room data source.
        val query = ExploreBirdsQueryMapper.getQueryType(settings, userName)
        val source = DataSourceFactoryImpl(ExploreBirdsPagingRepositoryImpl(context)).getDataSource(query).create()
        // loadRange(0, 100) reads the first 100 rows in one call, without a PagedList or observer.
        // The cast relies on the factory returning Room's LimitOffsetDataSource.
        return (source as LimitOffsetDataSource<BirdData>).loadRange(0, 100)
    }
}
