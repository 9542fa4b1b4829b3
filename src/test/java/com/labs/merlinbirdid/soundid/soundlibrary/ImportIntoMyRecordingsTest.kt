/*
 * Runs the whole app in Robolectric and drives two routes into My recordings. One opens
 * IdentifyActivity, goes to the library, and feeds the document picker's result. The other sends
 * an ACTION_SEND to the deep-link trampoline and launches the activity it forwards to. Both routes
 * end in assertImportedAndIdentified. It waits on the nav controller, the Koin-held repository and
 * the window's visible texts, and answers the location picker along the way. Each test resets the
 * web API stub, loads the taxonomy and patches the WAV MIME mapping first.
 */
package com.labs.merlinbirdid.soundid.soundlibrary

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import com.labs.merlinbirdid.persistence.room.closeMerlinDatabase
import com.labs.merlinbirdid.soundid.soundlibrary.repository.SoundLibraryRepository
import com.labs.merlinbirdid.stubs.webapi.WebApiServer
import com.labs.merlinbirdid.taxonomy.UpdateTaxonomyUseCaseImpl
import edu.nornedor.birds.merlin.home.IdentifyActivity
import edu.nornedor.birds.merlin.location.SelectLocationActivity
import com.labs.merlinbirdid.core.data.MerlinLocation
import edu.nornedor.birds.merlin.soundid.deeplink.SoundIdDeepLinksActivity
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.PI
import kotlin.math.sin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * An audio file from elsewhere becomes one of My recordings: picked with the system's document
 * picker from My recordings, or shared to the app by another app. Either way it is converted,
 * saved under its file name, and identified (the whistle in it is heard as an American Robin).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class ImportIntoMyRecordingsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        // Puts the shared web API stub back in its initial state before each test.
        WebApiServer.shared().reset()
        // Blocks until the taxonomy update for the app's common-name locale completes, before any
        // activity starts.
        UpdateTaxonomyUseCaseImpl(app).updateTaxonomy(LanguageManager.getCommonNameLocaleString(app)).blockingAwait()
        // the device's MIME table knows WAV files as audio/wav (Robolectric's only as audio/x-wav)
        val mimeMap = Class.forName("libcore.content.type.MimeMap")
        val builder = mimeMap.getMethod("getDefault").invoke(null).let { mimeMap.getMethod("buildUpon").invoke(it) }
        builder.javaClass.getMethod("addMimeMapping", String::class.java, List::class.java)
            .invoke(builder, "audio/wav", listOf("wav"))
        val withWav = builder.javaClass.getMethod("build").invoke(builder)
        mimeMap.getMethod("setDefaultSupplier", java.util.function.Supplier::class.java)
            .invoke(null, java.util.function.Supplier { withWav })
    }

    @After
    fun closeDatabase() {
        closeMerlinDatabase()
    }

    /** Six seconds of a 2.5 kHz whistle, stereo at 44.1 kHz, as another recorder app saves it. */
    private fun whistleWav(name: String): Uri {
        val rate = 44100
        // Six seconds is 264600 frames, or 264600 × 4 = 1058400 bytes of data, and the RIFF size
        // field is 1058436.
        val frames = 6 * rate
        val data = ByteBuffer.allocate(frames * 4).order(ByteOrder.LITTLE_ENDIAN)
        repeat(frames) {
            // A louder tone than ImportAudioTest's, at amplitude 12000.
            val v = (12000 * sin(2 * PI * 2500.0 * it / rate)).toInt().toShort()
            data.putShort(v).putShort(v)
        }
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray()).putInt(36 + frames * 4).put("WAVE".toByteArray())
            .put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(2).putInt(rate).putInt(rate * 4)
            .putShort(4).putShort(16).put("data".toByteArray()).putInt(frames * 4)
        val file = File(app.cacheDir, name)
        file.writeBytes(header.array() + data.array())
        return Uri.fromFile(file)
    }

    /**
     * Polls done() on both clocks: each round advances the main looper's clock by 50 ms and also
     * sleeps 50 ms of real time. A 10-second limit is therefore about 200 rounds. The final done()
     * call lets a condition met during the last round count.
     */
    private fun idleUntil(seconds: Int, done: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + seconds * 1000L
        // the clock moves on as the test waits (the player works by it)
        while (!done() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
        return done()
    }

    private fun texts(view: View, into: MutableList<String> = mutableListOf()): List<String> {
        // isShown is false if this view or any ancestor is not visible, so hidden texts are not
        // collected.
        if (view is TextView && view.isShown) into += view.text.toString()
        // Depth-first over the whole tree, so texts come out in layout order and all go into the
        // one list.
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), into)
        return into
    }

    private fun assertImportedAndIdentified(activity: Activity, name: String) {
        // single() throws unless exactly one NavHostFragment is attached.
        val nav = (activity as IdentifyActivity).supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().single().navController
        // The import must land on the playback screen within 10 seconds.
        assertTrue(idleUntil(10) { nav.currentDestination?.id == R.id.playbackFragment })
        // Takes the repository from Koin's global container, the registered instance, rather than
        // building a new one.
        val library: SoundLibraryRepository = GlobalContext.get().get()
        // The count is in the message so a timeout shows how many recordings there were.
        assertTrue("${library.getSoundLibraryCount().blockingGet()} recordings", idleUntil(60) { library.getSoundLibraryCount().blockingGet() == 1 })
        // an imported file has no place yet: the screen asks for one before it lists the birds
        assertTrue(idleUntil(60) { activity.findViewById<View>(R.id.manual_location)?.isShown == true })
        activity.findViewById<View>(R.id.manual_location).performClick()
        // Clicking manual_location must have started the location picker for a result; the test
        // answers it in place of that activity.
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(SelectLocationActivity::class.java.name, picker.intent.component?.className)
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().putExtra(SelectLocationActivity.KEY_LOCATION, MerlinLocation("Ithaca, New York", 42.44, -76.5)))
        // Identification ran only after the location was given; the message lists the visible
        // texts if the robin never shows.
        assertTrue("on screen: ${texts(activity.window.decorView)}", idleUntil(60) { texts(activity.window.decorView).contains("American Robin") })
        // single() also asserts that exactly one recording exists.
        val uri = library.getItemsUri().blockingGet().single()
        // The stored name is the file name without ".wav".
        assertEquals(name, library.getSound(uri).blockingGet().name)
    }

    @Test
    fun fileChosenFromMyRecordingsIsImported() {
        val controller = Robolectric.buildActivity(IdentifyActivity::class.java).setup()
        val activity = controller.get()
        activity.findViewById<View>(R.id.my_recordings_container).performClick()
        // Lets the click's navigation to My recordings run before the view tree is searched.
        ShadowLooper.idleMainLooper()
        // find returns the first Toolbar depth-first from the root view of the list's window.
        val toolbar = activity.findViewById<View>(R.id.library_items).rootView.let { root ->
            fun find(v: View): Toolbar? = v as? Toolbar ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
            find(root)!!
        }
        // Selects the import item of the toolbar's menu, which must start the document picker for
        // a result.
        toolbar.menu.performIdentifierAction(R.id.action_import, 0)
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        // Answers the picker with a file URI as its data, as the system picker returns one
        // document.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(whistleWav("Backyard robin.wav")))

        assertImportedAndIdentified(activity, "Backyard robin")
        // Tears the activity down through its lifecycle so the next test starts fresh.
        controller.pause().stop().destroy()
    }

    @Test
    fun fileSharedByAnotherAppIsImported() {
        // The audio travels as EXTRA_STREAM, and the intent's MIME type is audio/wav.
        val share = Intent(Intent.ACTION_SEND).setType("audio/wav")
            .putExtra(Intent.EXTRA_STREAM, whistleWav("Garden.wav"))
        // the trampoline finishes in onCreate, so the system takes it no further
        val trampoline = Robolectric.buildActivity(SoundIdDeepLinksActivity::class.java, share).create()
        // The trampoline must have started IdentifyActivity, which is launched below with that
        // same forwarded intent.
        val forwarded = shadowOf(trampoline.get()).nextStartedActivity
        assertEquals(IdentifyActivity::class.java.name, forwarded.component?.className)

        val controller = Robolectric.buildActivity(IdentifyActivity::class.java, forwarded).setup()
        assertImportedAndIdentified(controller.get(), "Garden")
        controller.pause().stop().destroy()
        // The trampoline was only created, so it is destroyed after the activity it forwarded to.
        trampoline.destroy()
    }
}
