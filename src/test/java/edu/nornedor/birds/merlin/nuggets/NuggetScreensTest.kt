/*
 * Drives the nugget screens and the nugget update work under Robolectric against the shared web
 * API server. The first test opens the nugget test screen, waits for its article text, checks that
 * the article's Media3 player loads the video URL built from the webapi.url system property and
 * becomes ready, then follows the full-screen button into the full-screen player activity. The
 * second test gives the device a location with permissions granted, runs the update worker
 * directly with hand-built WorkerParameters, and waits for WorkManager's unique batch download
 * work to succeed before reading the installed nugget. Before each test the server is reset and
 * the preference is set; after each the database is closed.
 */
package edu.nornedor.birds.merlin.nuggets

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.persistence.room.closeMerlinDatabase
import com.labs.merlinbirdid.stubs.webapi.WebApiServer
import edu.nornedor.birds.merlin.nuggets.repository.NuggetsRepository
import edu.nornedor.birds.merlin.nuggets.ui.detail.test.NuggetDetailTestActivity
import edu.nornedor.birds.merlin.nuggets.ui.videoplayer.FullScreenVideoPlayerActivity
import edu.nornedor.birds.merlin.nuggets.work.BatchGetNuggetWorker
import edu.nornedor.birds.merlin.nuggets.work.UpdateNuggetsWorker
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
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
 * Nugget screens and updates: the nugget test screen shows a bundled nugget's article, whose
 * video the article's player (Media3, through the nugget media cache) loads from the media host and
 * plays full screen; the nugget update work fetches the manifest of the device's place and
 * downloads the nuggets of the birds around it.
 */
@RunWith(RobolectricTestRunner::class)
class NuggetScreensTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * The Application type is needed by shadowOf to grant permissions.
     */
    private val app = context as Application

    @Before
    fun start() {
        WebApiServer.shared().reset()
        // the developer option that shows ID tips in Sound ID
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putBoolean(context.getString(R.string.pref_key_show_sound_id_nuggets), true).commit()
    }

    @After
    fun stop() {
        // Runs after every test, whether it passed or failed.
        closeMerlinDatabase()
    }

    @Test
    fun testScreenShowsTheArticleWhoseVideoPlaysFullScreen() {
        // the test screen shows the bundled nugget of the Eastern Phoebe
        val screen = Robolectric.buildActivity(NuggetDetailTestActivity::class.java).setup().visible().get()
        // Polls until some TextView in the window's view tree reads exactly "Watch the tail";
        // contains on the list compares whole strings.
        val shown = await { texts(screen.window.decorView).takeIf { it.contains("Watch the tail") } }
        // The failure message lists every text shown, so a miss can be read at once.
        assertNotNull("not shown: ${texts(screen.window.decorView)}", shown)
        assertTrue(shown.toString(), shown!!.contains("A perched phoebe dips and spreads its tail again and again."))

        // the article's video: loaded from the nugget media host and ready to play
        val video = "${System.getProperty("webapi.url")}/nuggets/easpho-tail/media/easpho-tail.mp4"
        // The player may be attached after the view exists, so it is awaited as well.
        val articlePlayer = await { screen.findViewById<PlayerView>(R.id.player_view)?.player }!!
        // The URI is compared as a string, so a null URI would show up as "null".
        assertEquals(video, articlePlayer.currentMediaItem?.localConfiguration?.uri.toString())
        assertNotNull("not loaded", await { articlePlayer.takeIf { it.playbackState == Player.STATE_READY } })
        // Duration in milliseconds: 1000 with a tolerance of 150.
        assertEquals(1000.0, articlePlayer.duration.toDouble(), 150.0)

        // full screen
        screen.findViewById<PlayerView>(R.id.player_view).findViewById<View>(R.id.exo_fullscreen).performClick()
        // The click starts the full-screen activity; the recorded intent is then used to build it,
        // so its extras reach the new screen.
        val intent = shadowOf(screen).nextStartedActivity
        assertEquals(FullScreenVideoPlayerActivity::class.java.name, intent.component?.className)
        val fullScreen = Robolectric.buildActivity(FullScreenVideoPlayerActivity::class.java, intent).setup().get()
        val player = fullScreen.findViewById<PlayerView>(R.id.player_view).player!!
        assertEquals(video, player.currentMediaItem?.localConfiguration?.uri.toString())
        // playWhenReady shows the full-screen player starts playback on its own.
        assertTrue(player.playWhenReady)
        // ENDED also ends the wait, since playback can reach the end of the clip within the
        // polling time.
        assertNotNull("not loaded", await { player.takeIf { it.playbackState == Player.STATE_READY || it.playbackState == Player.STATE_ENDED } })
    }

    @Test
    fun updateWorkDownloadsTheNuggetsOfTheBirdsAroundTheDevice() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 51.51
            longitude = -0.14
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })

        // the start-up's update work: the manifest of the place, then the nuggets of its birds are requested
        val worker = UpdateNuggetsWorker(context, parameters(Data.EMPTY))
        // doWork suspends, so it runs inside runBlocking and must report success.
        assertEquals(ListenableWorker.Result.success(), runBlocking { worker.doWork() })
        val workManager = WorkManager.getInstance(context)
        // The unique work is named after the batch worker's class; the wait ends once one of its
        // runs has succeeded.
        assertNotNull("the nuggets' download did not run", await {
            workManager.getWorkInfosForUniqueWork(BatchGetNuggetWorker::class.java.name).get().firstOrNull { it.state == WorkInfo.State.SUCCEEDED }
        })

        val repository = get<NuggetsRepository>(NuggetsRepository::class.java)
        // Location 51.51, -0.14 yields exactly this one installed nugget.
        assertEquals(listOf("eurrob1-winter"), repository.getInstalledNuggetIds().blockingGet())
        assertEquals("eurrob1", repository.getNugget("eurrob1-winter").blockingGet().speciesCode)
    }

    /**
     * Collects each TextView's text depth-first, parents before children, into one shared list.
     */
    private fun texts(view: View, into: MutableList<String> = mutableListOf()): List<String> {
        if (view is TextView) into += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), into)
        return into
    }

    /**
     * Same polling as awaitMain in the place-picker test, but with a 30-second limit for media
     * loading and background work.
     */
    private fun <T> await(check: () -> T?): T? {
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            check()?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    /** The parameters WorkManager hands a worker, with the input of the request the app enqueues. */
    private fun parameters(input: Data): WorkerParameters {
        // One thread runs both the worker's background work and the task executor.
        val executor = Executors.newSingleThreadExecutor()
        // Returns null for every class name, since the worker here is built directly.
        val noFactory = object : WorkerFactory() {
            override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters) = null
        }
        // Arguments in order: a random id, the input, no tags, default runtime extras, run attempt
        // 0, generation 0, the executor, a coroutine dispatcher, the task executor, the factory,
        // then progress and foreground updaters whose futures complete at once.
        return WorkerParameters(
            UUID.randomUUID(), input, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            executor, Dispatchers.Default, WorkManagerTaskExecutor(executor), noFactory,
            { _, _, _ -> CallbackToFutureAdapter.getFuture<Void> { it.set(null) } },
            { _, _, _ -> CallbackToFutureAdapter.getFuture<Void> { it.set(null) } }
        )
    }
}
