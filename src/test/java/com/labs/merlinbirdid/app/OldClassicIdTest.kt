/*
 * Robolectric tests of the old step-by-step ID. Answers accumulate in the BirdIdDataManager
 * singleton, while each step starts the next one through an intent. The tests follow these intents
 * with the helper next, which builds the next activity from the intent that the current one
 * started, and the helper await, which polls the main looper for up to 30 seconds. Two tests drive
 * the screens, and two call PMSCalculator directly with answers set on the singleton. Every test
 * resets the web API stub first and closes the database afterwards.
 */
package com.labs.merlinbirdid.app

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.GridView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import com.labs.merlinbirdid.model.Bird
import com.labs.merlinbirdid.persistence.room.MerlinRoomDatabase
import com.labs.merlinbirdid.persistence.room.closeMerlinDatabase
import com.labs.merlinbirdid.persistence.room.model.FrequencyModel
import com.labs.merlinbirdid.persistence.room.model.LocationModel
import com.labs.merlinbirdid.repository.FrequencyRepository
import com.labs.merlinbirdid.stubs.webapi.WebApiServer
import com.labs.merlinbirdid.taxonomy.UpdateTaxonomyUseCaseImpl
import com.labs.merlinbirdid.util.BirdIdDataManager
import com.labs.merlinbirdid.util.FileUtil
import com.labs.merlinbirdid.util.PMSCalculator
import edu.nornedor.birds.merlin.accounts.installBirdPack
import java.io.File
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The old step-by-step ID starts at its place step: a saved place tapped there becomes the place
 * of the identification, and the date step opens with it; its size, colour and behaviour steps
 * then score the installed pack's birds for the place and date and open the results with them.
 */
@RunWith(RobolectricTestRunner::class)
class OldClassicIdTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun start() {
        WebApiServer.shared().reset()
    }

    @After
    fun stop() {
        closeMerlinDatabase()
    }

    @Test
    fun aSavedPlaceStartsTheOldClassicIdAndOpensTheDateStep() {
        val place = LocationModel().apply {
            name = "Woodland Pond Trail"
            latitude = 42.4801
            longitude = -76.4517
            lastUsed = Date()
        }
        // The place is inserted straight into the database, so the place step's history list has
        // exactly one entry.
        MerlinRoomDatabase.getDatabase(app).locationDao().insert(place)

        val activity = Robolectric.buildActivity(LocationActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rvLocationHistory)
        val end = System.currentTimeMillis() + 10_000
        // The history list loads asynchronously, so the test polls for up to 10 seconds before
        // expecting one item.
        while ((list.adapter?.itemCount ?: 0) == 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertEquals(1, list.adapter?.itemCount)
        // The list is measured without size limits and then laid out, so that a view holder exists
        // for position 0.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        // Each history row is a bare TextView showing the place name.
        assertEquals(place.name, (row as TextView).text.toString())

        row.performClick()
        ShadowLooper.idleMainLooper()
        // Tapping the row records the place as the city of the identification, and then starts the
        // date step.
        assertEquals(place.name, BirdIdDataManager.getInstance().city)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(BirdIdDateActivity::class.java.name, started?.component?.className)

        // The date step is built from the intent that the place step started, and its title must
        // contain the place name.
        val dateStep = Robolectric.buildActivity(BirdIdDateActivity::class.java, started).setup().get()
        ShadowLooper.idleMainLooper()
        val title = dateStep.findViewById<TextView>(R.id.datetitle_location).text.toString()
        assertTrue("date step shows $title", title.contains(place.name))
    }

    @Test
    fun answersOfTheOldClassicIdListTheMatchingBirdsOfTheInstalledPack() {
        UpdateTaxonomyUseCaseImpl(app).updateTaxonomy(LanguageManager.getCommonNameLocaleString(app)).blockingAwait()
        installBirdPack(app, "us_northeast")
        val place = LocationModel().apply {
            name = "Woodland Pond Trail"
            latitude = 42.4801
            longitude = -76.4517
            lastUsed = Date()
        }
        MerlinRoomDatabase.getDatabase(app).locationDao().insert(place)
        // the place's frequencies, as choosing a new place fetches them
        FrequencyRepository(app).fetchAndSaveLiveFrequencyData(place).blockingGet()

        // where: the saved place
        val location = Robolectric.buildActivity(LocationActivity::class.java).setup().get()
        val list = location.findViewById<RecyclerView>(R.id.rvLocationHistory)
        // Waits until the history list has loaded before laying it out and tapping its first row.
        await { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        // when: a day in May, set in the date picker
        val date = next(location, BirdIdDateActivity::class.java)
        date.findViewById<View>(R.id.selectedDate).performClick()
        // Tapping the date opens a picker for a result. Its answer is delivered by hand with a
        // "date" extra holding epoch milliseconds at local midnight.
        val picker = shadowOf(date).nextStartedActivityForResult
        val may = LocalDate.of(2025, 5, 20).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
        shadowOf(date).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putExtra("date", may))
        // The delivered date must end up on the shared answers object.
        assertEquals(may, BirdIdDataManager.getInstance().date)
        date.findViewById<View>(R.id.btNext).performClick()

        // size between sparrow and robin, red, at a feeder
        val size = next(date, BirdPickerActivity::class.java)
        // The second size button stands for "between sparrow and robin".
        size.findViewById<View>(R.id.radioButton_2).performClick()
        size.findViewById<View>(R.id.btNext).performClick()
        val colors = next(size, ColorPickerActivity::class.java)
        val grid = colors.findViewById<GridView>(R.id.gridView_color)
        // The colour is looked up by its label in the ColorList array, so the test does not depend
        // on the grid's order.
        val red = app.resources.getStringArray(R.array.ColorList).indexOf("Red/Rufous")
        // performItemClick needs a view for the cell, and here the adapter builds one.
        grid.performItemClick(grid.adapter.getView(red, null, grid), red, grid.adapter.getItemId(red))
        colors.findViewById<View>(R.id.btNext).performClick()
        val behavior = next(colors, CharacterActivity::class.java)
        behavior.findViewById<View>(R.id.radio_btn_1).performClick()
        behavior.findViewById<View>(R.id.btNext).performClick()

        // the results: the pack's birds that match, as the step-by-step ID finds them
        val results = next(behavior, DetailListTabActivity::class.java, visible = true)
        @Suppress("DEPRECATION")
        val birds = results.intent.getParcelableArrayListExtra<Bird>("BIRD")!!.map { it.speciesCode }
        // The set of species from the intent is compared, so the order of the results does not
        // matter.
        assertEquals(setOf("norcar", "dowwoo"), birds.toSet())
        assertEquals(app.getString(R.string.best_matches), results.title.toString())
    }

    @Test
    fun anAnswerNotGivenScoresNoBirdAndTheSearchEnds() {
        UpdateTaxonomyUseCaseImpl(app).updateTaxonomy(LanguageManager.getCommonNameLocaleString(app)).blockingAwait()
        installBirdPack(app, "us_northeast")
        val cardinal = FrequencyModel().apply { speciesCode = "norcar"; frequencyValue = 50f }
        val may = Date(LocalDate.of(2025, 5, 20).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli())
        val answers = BirdIdDataManager.getInstance()
        // Colours stay fixed while size and behaviour are varied below.
        answers.setColors(setOf("Red/Rufous"))

        // the size and the behaviour the behaviour step scores with, one of them not chosen (as a new identification leaves it)
        for ((size, behavior) in listOf(1 to -1, -1 to 0)) {
            answers.setSize(size)
            answers.setBehavior(behavior)
            assertEquals(emptyList<Bird>(), PMSCalculator().getFilteredBirds(listOf(cardinal), app, may))
        }
        answers.setSize(1)
        answers.setBehavior(0)
        // With both answers given, the cardinal at frequency 50 is the only bird returned.
        assertEquals(listOf("norcar"), PMSCalculator().getFilteredBirds(listOf(cardinal), app, may).map { it.speciesCode })
    }

    @Test
    fun aBirdWithoutPlumageScoresIsLeftOutAndTheOthersAreListed() {
        UpdateTaxonomyUseCaseImpl(app).updateTaxonomy(LanguageManager.getCommonNameLocaleString(app)).blockingAwait()
        installBirdPack(app, "us_northeast")
        // Removing the cardinal's plumage file leaves it without plumage scores. The assertion
        // also proves that the file existed.
        assertTrue(File(FileUtil.getPlumageCriteriaFolderPath(), "norcar.json").delete())
        val birds = listOf("norcar", "dowwoo").map { code -> FrequencyModel().apply { speciesCode = code; frequencyValue = 50f } }
        val may = Date(LocalDate.of(2025, 5, 20).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli())
        val answers = BirdIdDataManager.getInstance()
        answers.setColors(setOf("Red/Rufous"))
        answers.setSize(1)
        answers.setBehavior(0)
        // Only the woodpecker remains, and the call still returns rather than failing on the
        // missing file.
        assertEquals(listOf("dowwoo"), PMSCalculator().getFilteredBirds(birds, app, may).map { it.speciesCode })
    }

    /** The activity of [type] that [from] started, started (other screens it started, like the date picker, are passed over). */
    private fun <T : Activity> next(from: Activity, type: Class<T>, visible: Boolean = false): T {
        // Each call to nextStartedActivity removes one intent from the shadow's queue, and the
        // sequence stops when it returns null. Intents for other classes, such as the date picker,
        // are consumed and skipped. If none matches, await keeps polling until it times out.
        var intent: Intent? = null
        await {
            intent = generateSequence { shadowOf(from).nextStartedActivity }.firstOrNull { it.component?.className == type.name }
            intent != null
        }
        val controller = Robolectric.buildActivity(type, intent).setup()
        return (if (visible) controller.visible() else controller).get()
    }

    /**
     * Runs posted main-looper work between checks, and sleeps so that background threads can
     * finish. It fails the test after 30 seconds.
     */
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }
}
