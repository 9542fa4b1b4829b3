package com.labs.merlinbirdid.app

import android.app.Application
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.labs.merlinbirdid.persistence.room.MerlinRoomDatabase
import com.labs.merlinbirdid.persistence.room.closeMerlinDatabase
import com.labs.merlinbirdid.persistence.room.model.LocationModel
import com.labs.merlinbirdid.stubs.webapi.WebApiServer
import com.labs.merlinbirdid.util.BirdIdDataManager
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
 * of the identification, and the date step opens with it.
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
        MerlinRoomDatabase.getDatabase(app).locationDao().insert(place)

        val activity = Robolectric.buildActivity(LocationActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rvLocationHistory)
        val end = System.currentTimeMillis() + 10_000
        while ((list.adapter?.itemCount ?: 0) == 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertEquals(1, list.adapter?.itemCount)
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(place.name, (row as TextView).text.toString())

        row.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(place.name, BirdIdDataManager.getInstance().city)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(BirdIdDateActivity::class.java.name, started?.component?.className)

        val dateStep = Robolectric.buildActivity(BirdIdDateActivity::class.java, started).setup().get()
        ShadowLooper.idleMainLooper()
        val title = dateStep.findViewById<TextView>(R.id.datetitle_location).text.toString()
        assertTrue("date step shows $title", title.contains(place.name))
    }
}
