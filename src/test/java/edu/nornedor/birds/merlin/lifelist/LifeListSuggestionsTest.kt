package edu.nornedor.birds.merlin.lifelist

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.auth.AuthManager
import com.labs.merlinbirdid.persistence.room.closeMerlinDatabase
import com.labs.merlinbirdid.stubs.webapi.WebApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The life list's suggestions (under a signed-in user's short list) when the phone gives no place (no
 * location permission): they ask for
 * a location, and name no place ("Likely today for null" stayed on screen before).
 */
@RunWith(RobolectricTestRunner::class)
class LifeListSuggestionsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        closeMerlinDatabase()
        WebApiServer.shared().reset()
    }

    @After
    fun closeDatabase() {
        closeMerlinDatabase()
    }

    /** The texts shown on screen, each in a view with a size. */
    private fun View.shownTexts(): List<String> = when {
        !isShown || width == 0 -> emptyList()
        this is TextView -> listOf(text.toString())
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).shownTexts() }
        else -> emptyList()
    }

    @Test
    fun withoutAPlaceTheSuggestionsAskForALocationAndNameNone() {
        // signed in, with a short life list: the list ends with the suggestions
        AuthManager(app).updateCurrentUser("birder", "birder-pass")
        val activity = Robolectric.buildActivity(LifeListActivity::class.java).setup().visible().get()

        val setLocation = app.getString(R.string.set_location)
        var texts = emptyList<String>()
        val end = System.currentTimeMillis() + 30_000
        while (setLocation !in texts && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(20)
            texts = activity.window.decorView.shownTexts()
        }
        assertNotNull(texts.toString(), texts.firstOrNull { it == setLocation })
        assertEquals(texts.toString(), emptyList<String>(), texts.filter { "null" in it })
    }
}
