/*
 * Runs the Identify home under Robolectric against the stub web API. The device has a simulated
 * location, the taxonomy and one bird pack are installed, and onboarding is marked as shown.
 * awaitMain polls the main looper on wall-clock time until a check gives a non-null value, and
 * shownBird reads the bird-of-the-day card through its data binding. The first test checks the
 * card's bird and photo, that the stored bird belongs to the place, that yesterday's history is
 * kept, and that reopening keeps one row for today. The second signs a user in, posts a checklist
 * holding the bird, and sends the app to the background and back.
 */
package edu.nornedor.birds.merlin.home

import android.Manifest
import android.app.Application
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.test.core.app.ApplicationProvider
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.IncludeBirdOfTheDayBinding
import com.labs.merlinbirdid.auth.AuthManager
import com.labs.merlinbirdid.core.webservices.WebApiHost
import com.labs.merlinbirdid.persistence.room.MerlinRoomDatabase
import com.labs.merlinbirdid.persistence.room.closeMerlinDatabase
import com.labs.merlinbirdid.persistence.room.model.BirdOfTheDayHistoryModel
import com.labs.merlinbirdid.service.packs.resetPackInstaller
import com.labs.merlinbirdid.stubs.webapi.WebApiServer
import edu.nornedor.birds.merlin.accounts.installBirdPack
import edu.nornedor.birds.merlin.accounts.installTaxonomy
import edu.nornedor.birds.merlin.home.birdoftheday.repository.BirdOfTheDayRepository
import edu.nornedor.birds.merlin.home.birdoftheday.usecase.IsBirdOfTheDayObservedUseCase
import edu.nornedor.birds.merlin.usecase.onboarding.ShowOnBoardingUseCase
import java.net.HttpURLConnection
import java.net.URL
import java.time.LocalDate
import java.util.Base64
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Jobs 2.3 and 2.4 on the Identify home: the card shows the bird of the day the app picked for the
 * device's place from the replacement's frequency data; it stays the same bird all day and a new
 * one is picked on a new day; when the app comes to the foreground, the signed-in user's day list
 * tells whether the bird was seen today.
 */
@RunWith(RobolectricTestRunner::class)
class BirdOfTheDayHomeTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        WebApiServer.shared().reset()
        get<ShowOnBoardingUseCase>(ShowOnBoardingUseCase::class.java).appOnBoardingAlreadyDisplayed = true
        installTaxonomy(app)
        resetPackInstaller(app)
        installBirdPack(app, "us_northeast")
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        // the device is at the pond near Ithaca
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 42.4801
            longitude = -76.4517
            // The fix is stamped with the current elapsed realtime, so it reads as just taken.
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
    }

    @After
    fun stop() {
        closeMerlinDatabase()
    }

    /**
     * Returns the first non-null result of check, or null after 30 s. Each round advances the main
     * looper's clock by 50 ms to run posted and delayed work, then sleeps so other threads can
     * progress.
     */
    private fun <T> awaitMain(check: () -> T?): T? {
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            check()?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    /**
     * A getter, so each use looks the repository up from Koin again.
     */
    private val repository get() = get<BirdOfTheDayRepository>(BirdOfTheDayRepository::class.java)

    /**
     * The name is returned only when its view is shown and not blank, so awaitMain keeps waiting
     * while the card is hidden or still empty.
     */
    private fun shownBird(home: IdentifyActivity): String? =
        home.findViewById<View>(R.id.include_botd)?.let { DataBindingUtil.getBinding<IncludeBirdOfTheDayBinding>(it) }
            ?.botdCommonName?.takeIf { it.isShown && it.text.isNotBlank() }?.text?.toString()

    @Test
    fun theHomeShowsTheSameBirdOfTheDayAllDay() {
        // yesterday's bird does not carry over to today
        MerlinRoomDatabase.getDatabase(app).birdOfTheDayHistoryDao()
            .insert(BirdOfTheDayHistoryModel(speciesCode = "blujay", dateDisplayed = LocalDate.now().minusDays(1)))
            .blockingAwait()

        // visible() attaches the window so views get real sizes, which the width comparison below
        // needs.
        val controller = Robolectric.buildActivity(IdentifyActivity::class.java).setup().visible()
        val shown = awaitMain { shownBird(controller.get()) }
        assertNotNull("no bird of the day on the home screen", shown)
        // its photo (3:2) fills the screen's width at its own proportions, not squeezed into a strip
        val image = DataBindingUtil.getBinding<IncludeBirdOfTheDayBinding>(controller.get().findViewById(R.id.include_botd))!!.botdImage
        val photo = awaitMain { image.drawable?.takeIf { image.isShown } }!!
        // A 3:2 photo has a width-to-height ratio of 1.5; the 0.05 tolerance allows for
        // whole-pixel sizes.
        assertEquals(1.5f, photo.intrinsicWidth / photo.intrinsicHeight.toFloat(), 0.05f)
        // A width equal to the root view's shows the image spans the whole screen.
        assertEquals(image.rootView.width, image.width)

        val today = repository.getCurrentBirdOfTheDayRegardlessOfPack().blockingGet()
        assertNotNull("no bird of the day stored for today", today)
        // The place's frequency list is fetched through WebApiHost.url and read as raw text; the
        // stored species code must appear in it as a quoted string.
        val likely = URL(WebApiHost.url("https://api.ebird.org/v2/product/geo/freqlist?lat=42.4801&lng=-76.4517")).readText()
        assertTrue("$today is not a bird of the place", "\"$today\"" in likely)
        val history = repository.getHistory().blockingGet()
        // single fails unless yesterday has exactly one history row, so today's pick neither
        // removed nor duplicated it.
        assertEquals("blujay", history.single { it.dateDisplayed == LocalDate.now().minusDays(1) }.speciesCode)

        // back on the home screen later that day: the same bird
        controller.pause().stop().restart().start().resume()
        awaitMain { shownBird(controller.get()) }
        assertEquals(shown, shownBird(controller.get()))
        assertEquals(today, repository.getCurrentBirdOfTheDayRegardlessOfPack().blockingGet())
        // Exactly one history row for today shows that returning did not pick and store a second
        // bird.
        assertEquals(1, repository.getHistory().blockingGet().count { it.dateDisplayed == LocalDate.now() })
    }

    @Test
    fun theDayListOfTheSignedInUserMarksTheBirdAsSeen() {
        AuthManager(app).updateCurrentUser("birder", "birder-pass")
        val controller = Robolectric.buildActivity(IdentifyActivity::class.java).setup().visible()
        awaitMain { shownBird(controller.get()) }
        val bird = repository.getCurrentBirdOfTheDayRegardlessOfPack().blockingGet()!!
        val seen = get<IsBirdOfTheDayObservedUseCase>(IsBirdOfTheDayObservedUseCase::class.java)
        // Before any checklist is posted, the bird is not marked as seen today.
        assertEquals(false, seen.isBirdOfTheDayObserved(LocalDate.now()).blockingGet())

        // the user reports it today at the pond from another device
        submitChecklist("birder", "birder-pass", "L900001", bird)

        // the app goes to the background and comes to the foreground again: the check runs against the day list
        controller.pause().stop()
        // ProcessLifecycleOwner reports the stop only after a short delay, so the main looper is
        // advanced by a second; the assertion confirms the app counts as in the background before
        // it returns.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertEquals(Lifecycle.State.CREATED, ProcessLifecycleOwner.get().lifecycle.currentState)
        controller.restart().start().resume()

        // takeIf turns false into null, so awaitMain keeps polling until the check turns true.
        assertNotNull("not marked as seen", awaitMain { seen.isBirdOfTheDayObserved(LocalDate.now()).blockingGet().takeIf { it } })
        val today = repository.getHistory().blockingGet().single { it.dateDisplayed == LocalDate.now() }
        // The history row gets a location name, although the posted checklist carries only a
        // location id.
        assertEquals("Woodland Pond Trail", today.observedLocName)
    }

    private fun submitChecklist(user: String, password: String, locId: String, species: String) {
        // The checklist is posted straight to the server, outside the app, as another device would
        // post it.
        val connection = URL(WebApiHost.url("https://api.ebird.org/v2/submissions")).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Authorization",
            "Basic " + Base64.getEncoder().encodeToString("$user:$password".toByteArray()))
        connection.outputStream.use {
            // obsDtNoTime is today's ISO date, so the observation falls on the day the app checks.
            it.write("""{"locId":"$locId","obsDtNoTime":"${LocalDate.now()}","obs":[{"speciesCode":"$species"}]}""".toByteArray())
        }
        // Reading responseCode sends the request; any answer other than 200 fails the test here
        // rather than later in the seen check.
        assertEquals(200, connection.responseCode)
    }
}
