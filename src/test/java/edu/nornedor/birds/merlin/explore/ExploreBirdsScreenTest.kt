package edu.nornedor.birds.merlin.explore

import android.Manifest
import android.app.Application
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import com.labs.merlinbirdid.core.webservices.WebApiHost
import com.labs.merlinbirdid.persistence.room.MerlinRoomDatabase
import com.labs.merlinbirdid.stubs.webapi.WebApiServer
import com.labs.merlinbirdid.util.IntentFactory
import edu.nornedor.birds.merlin.explore.settings.ExploreBirdsSettings
import edu.nornedor.birds.merlin.explore.settings.LikelyDate
import edu.nornedor.birds.merlin.explore.settings.LikelyLocation
import edu.nornedor.birds.merlin.explore.settings.usecase.SaveExploreBirdsSettingsUseCase
import edu.nornedor.birds.merlin.explore.ui.ExploreBirdsActivity
import edu.nornedor.birds.merlin.location.usecase.SaveLocationUseCase
import java.net.URL
import java.time.LocalDate
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * The Explore tab: with a place and a date chosen in the explore settings, the screen lists the
 * birds likely there, computed from the observation API's frequencies (the web-API replacement),
 * most likely first.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class ExploreBirdsScreenTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    private val app = context as Application

    private val place = MerlinLocation("Woodland Pond Trail", 42.4801, -76.4517)

    @Before
    fun start() {
        WebApiServer.shared().reset()
        installTaxonomy()
        // the user let the app know the device's place before (else the screen waits on the permission dialog)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        connectFirebaseSessionsService()
    }

    @After
    fun stop() {
        val instance = MerlinRoomDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
        (instance.get(null) as MerlinRoomDatabase?)?.close()
        instance.set(null, null)
    }

    @Test
    fun likelyBirdsOfAPlaceAndDate() {
        get<SaveLocationUseCase>(SaveLocationUseCase::class.java).saveOrUpdate(place).blockingAwait()
        get<SaveExploreBirdsSettingsUseCase>(SaveExploreBirdsSettingsUseCase::class.java).save(
            ExploreBirdsSettings(
                likelyLocation = LikelyLocation.Location(place.name),
                likelyDate = LikelyDate.Day(LocalDate.of(2025, 5, 20)),
            )
        ).blockingAwait()

        val activity = Robolectric.buildActivity(
            ExploreBirdsActivity::class.java, IntentFactory.getExploreBirdsIntent(context)
        ).setup().get()

        var texts = emptyList<String>()
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline && "Rock Pigeon" !in texts) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(100)
            texts = texts(activity.window.decorView)
        }
        assertTrue(texts.toString(), "Rock Pigeon" in texts && "House Sparrow" in texts)
        // seen on both checklists of that week, so listed before the pigeon (seen on one)
        assertTrue(texts.toString(), texts.indexOf("House Sparrow") < texts.indexOf("Rock Pigeon"))
    }

    /**
     * The app's Firebase start binds the sessions service of its library, which Robolectric connects with no
     * binder (its messages then fail on a Firebase thread, whose crash handler ends the process): connect it
     * to the library's service.
     */
    private fun connectFirebaseSessionsService() {
        ShadowLooper.idleMainLooper()
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName("com.google.firebase.sessions.SessionLifecycleService") as Class<Service>
        val intent = Intent(app, type)
        val binder = Robolectric.buildService(type, intent).create().get().onBind(intent)
        shadowOf(app).boundServiceConnections
            .filter { it.javaClass.name.startsWith("com.google.firebase.sessions.") }
            .forEach { it.onServiceConnected(ComponentName(app, type), binder) }
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The taxonomy and species groups of the observation API, as the taxonomy download stores them. */
    private fun installTaxonomy() {
        val locale = LanguageManager.getCommonNameLocaleString(context)
        val taxa = get("/v2/ref/taxonomy/ebird?fmt=json&locale=en").map { it.asJsonObject }
        val groups = get("/v2/ref/sppgroup/merlin?groupNameLocale=en").map { it.asJsonObject }
        val db = MerlinRoomDatabase.getDatabase(context).openHelper.writableDatabase
        fun bounds(group: com.google.gson.JsonObject) = group["taxonOrderBounds"].asJsonArray[0].asJsonArray
        groups.forEach { group ->
            db.execSQL("INSERT INTO `group` (groupId, taxonOrderLow, taxonOrderHigh) VALUES (?, ?, ?)",
                arrayOf(group["groupOrder"].asInt, bounds(group)[0].asDouble, bounds(group)[1].asDouble))
            db.execSQL("INSERT INTO groupName (groupId, locale, name) VALUES (?, ?, ?)",
                arrayOf(group["groupOrder"].asInt, locale, group["groupName"].asString))
        }
        taxa.forEach { taxon ->
            val order = taxon["taxonOrder"].asDouble
            val groupId = groups.first { order >= bounds(it)[0].asDouble && order < bounds(it)[1].asDouble }["groupOrder"].asInt
            db.execSQL("INSERT INTO taxon (speciesCode, taxonOrder, category, scientificName, groupId) VALUES (?, ?, ?, ?, ?)",
                arrayOf(taxon["speciesCode"].asString, order, taxon["category"].asString, taxon["sciName"].asString, groupId))
            db.execSQL("INSERT INTO localizedTaxon (speciesCode, locale, commonName, commonNameAscii) VALUES (?, ?, ?, ?)",
                arrayOf(taxon["speciesCode"].asString, locale, taxon["comName"].asString, taxon["comName"].asString))
        }
    }

    private fun get(path: String): JsonArray =
        JsonParser.parseString(URL(WebApiHost.url("https://api.ebird.org$path")).readText()).asJsonArray
}
