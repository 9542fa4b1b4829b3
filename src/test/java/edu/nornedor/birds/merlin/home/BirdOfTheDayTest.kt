/*
 * Checks two ways a bird of the day comes about, against rows the test writes into the Room
 * database by hand. Before each test, start resets the web-API stub and the pack installer, then
 * fetches the taxonomy and species groups over HTTP and inserts them with one pack that holds
 * every species, filling names as it goes. The first test compares the chosen bird with the
 * frequency repository's likely birds and with names. The second drives the onboarding activity
 * and polls WorkManager until the default-bird work succeeds. After each test, stop closes the
 * database and clears its singleton field.
 */
package edu.nornedor.birds.merlin.home

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import com.labs.merlinbirdid.core.webservices.WebApiHost
import com.labs.merlinbirdid.persistence.room.MerlinRoomDatabase
import com.labs.merlinbirdid.service.packs.resetPackInstaller
import com.labs.merlinbirdid.stubs.webapi.WebApiServer
import edu.nornedor.birds.merlin.frequency.repository.FrequencyRepositoryV2
import edu.nornedor.birds.merlin.home.birdoftheday.repository.BirdOfTheDayRepository
import edu.nornedor.birds.merlin.home.birdoftheday.usecase.GetBirdOfTheDayUseCase
import edu.nornedor.birds.merlin.home.birdoftheday.usecase.LoadBirdOfTheDayUseCase
import edu.nornedor.birds.merlin.home.birdoftheday.work.DefaultBirdOfTheDayWorker
import edu.nornedor.birds.merlin.onboarding.OnBoardingActivity
import java.io.File
import java.net.URL
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * Job 2.3: the bird of the day for the user's place is one of the installed birds that the
 * frequency data of the observation API (the web-API replacement) gives as likely there this week,
 * with its names from the taxonomy; it stays the bird of the day for the rest of the day. Job 1.7:
 * the default bird that a new user's onboarding installs is the bird of the day until then.
 */
@RunWith(RobolectricTestRunner::class)
class BirdOfTheDayTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    private val place = MerlinLocation("Woodland Pond Trail", 42.4801, -76.4517)

    @Before
    fun start() {
        WebApiServer.shared().reset()
        resetPackInstaller(ApplicationProvider.getApplicationContext())
        installTaxonomyAndPack()
    }

    @After
    fun stop() {
        // INSTANCE is a static field, so get and set take a null receiver. The cast yields null
        // when no database was opened, and close is then skipped. Clearing the field means a later
        // getDatabase call cannot hand back this closed instance through it.
        val instance = MerlinRoomDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
        (instance.get(null) as MerlinRoomDatabase?)?.close()
        instance.set(null, null)
    }

    @Test
    fun theBirdOfTheDayIsALikelyInstalledBirdOfThePlace() {
        val frequencies: FrequencyRepositoryV2 = KoinJavaComponent.get(FrequencyRepositoryV2::class.java)
        // The frequencies must be fetched for the place before getDisplayableBirds can list birds
        // for it.
        frequencies.updateIfNecessary(place).blockingAwait()
        val likely = frequencies.getDisplayableBirds(place, Date()).blockingGet()
            .filter { it.frequencyValue > 3 }.map { it.speciesCode }.toSet()
        // Without this check, an empty set would make the membership assertion below fail for a
        // reason unrelated to the choice of bird.
        assertTrue("no likely birds this week", likely.isNotEmpty())

        val botd = KoinJavaComponent.get<GetBirdOfTheDayUseCase>(GetBirdOfTheDayUseCase::class.java)
            .getBirdOfTheDay(place).blockingGet()
        assertTrue("${botd.speciesCode} is not likely here now: $likely", botd.speciesCode in likely)
        // names holds each taxon's comName as fetched, which is also the common name stored under
        // the app's locale.
        assertEquals(names[botd.speciesCode], botd.commonName)

        // the same bird all day
        val repository: BirdOfTheDayRepository = KoinJavaComponent.get(BirdOfTheDayRepository::class.java)
        assertEquals(botd.speciesCode, repository.getCurrentBirdOfTheDayRegardlessOfPack().blockingGet())
    }

    @Test
    fun theDefaultBirdIsInstalledByTheWorkTheOnboardingQueues() {
        Robolectric.buildActivity(OnBoardingActivity::class.java).setup()
        // The loop has a 30-second deadline. Idling the main looper runs tasks posted there, and
        // the short sleep gives worker threads time between checks; the assertion fails once the
        // deadline passes with no SUCCEEDED entry.
        val end = System.currentTimeMillis() + 30_000
        while (WorkManager.getInstance(context).getWorkInfosByTag(DefaultBirdOfTheDayWorker::class.java.name).get()
                .none { it.state == WorkInfo.State.SUCCEEDED }) {
            assertTrue("the default bird's work did not run", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }

        // the home's bird of the day is the default bird, with its photo from the bundled pack
        val result = KoinJavaComponent.get<LoadBirdOfTheDayUseCase>(LoadBirdOfTheDayUseCase::class.java).getBirdOfTheDay().blockingGet()
        // The cast throws if the use case returns any other Result kind, so that case also fails
        // the test.
        val botd = (result as LoadBirdOfTheDayUseCase.Result.BirdOfTheDayResult).botd
        assertEquals("Merlin", botd.commonName)
        assertTrue(File(botd.imagePath!!).isFile)
    }

    private val names = mutableMapOf<String, String>()

    /** The observation API's taxonomy, as the taxonomy download stores it, and one pack holding every species. */
    private fun installTaxonomyAndPack() {
        // Rows are stored under the app's common-name locale even though both fetches ask for
        // English, so that lookups made in that locale find them.
        val locale = LanguageManager.getCommonNameLocaleString(context)
        val taxa = get("/v2/ref/taxonomy/ebird?fmt=json&locale=en")
        val groups = get("/v2/ref/sppgroup/merlin?groupNameLocale=en")
        val db = MerlinRoomDatabase.getDatabase(context).openHelper.writableDatabase
        groups.map { it.asJsonObject }.forEach { group ->
            val id = group["groupOrder"].asInt
            // Only the first bounds pair of each group is used, as its low and high taxon order.
            val bounds = group["taxonOrderBounds"].asJsonArray[0].asJsonArray
            db.execSQL("INSERT INTO `group` (groupId, taxonOrderLow, taxonOrderHigh) VALUES (?, ?, ?)",
                arrayOf(id, bounds[0].asDouble, bounds[1].asDouble))
            db.execSQL("INSERT INTO groupName (groupId, locale, name) VALUES (?, ?, ?)",
                arrayOf(id, locale, group["groupName"].asString))
        }
        db.execSQL("INSERT INTO pack (packId, size, sizeUncompressed) VALUES (?, 0, 0)", arrayOf("us_northeast"))
        taxa.map { it.asJsonObject }.forEach { taxon ->
            val order = taxon["taxonOrder"].asDouble
            // A taxon goes to the first group whose range holds its order, low inclusive and high
            // exclusive; with ranges [1, 5] and [5, 9], order 5.0 falls in the second. If no group
            // matches, first throws and setup fails.
            val groupId = groups.map { it.asJsonObject }.first { group ->
                val bounds = group["taxonOrderBounds"].asJsonArray[0].asJsonArray
                order >= bounds[0].asDouble && order < bounds[1].asDouble
            }["groupOrder"].asInt
            val code = taxon["speciesCode"].asString
            db.execSQL("INSERT INTO taxon (speciesCode, taxonOrder, category, scientificName, groupId) VALUES (?, ?, ?, ?, ?)",
                arrayOf(code, order, taxon["category"].asString, taxon["sciName"].asString, groupId))
            // commonNameAscii is given the same comName, unchanged.
            db.execSQL("INSERT INTO localizedTaxon (speciesCode, locale, commonName, commonNameAscii) VALUES (?, ?, ?, ?)",
                arrayOf(code, locale, taxon["comName"].asString, taxon["comName"].asString))
            db.execSQL("INSERT INTO speciesPack (speciesCode, packId) VALUES (?, ?)", arrayOf(code, "us_northeast"))
            names[code] = taxon["comName"].asString
        }
    }

    /**
     * The whole body is read as text; asJsonArray throws if the top-level value is not an array.
     */
    private fun get(path: String): JsonArray =
        JsonParser.parseString(URL(WebApiHost.url("https://api.ebird.org$path")).readText()).asJsonArray
}
