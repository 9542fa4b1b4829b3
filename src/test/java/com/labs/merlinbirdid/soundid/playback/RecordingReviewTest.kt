/*
 * Runs four scenarios against recording review, using generated WAV files written through
 * MediaStore. whistleWav builds each PCM file, and the items are added to SoundLibraryRepository
 * taken from the Koin context. The screen tests reach PlaybackFragment from home through My
 * recordings, then drive PlaybackViewModel directly to classify selections and set the date, while
 * the toolbar menu drives location, rename and delete. Outcomes are checked both in the
 * repository, re-read on each poll, and in the visible texts. The last two tests call the
 * spectrogram and classification use cases directly, without any screen.
 */
package com.labs.merlinbirdid.soundid.playback

import android.app.Activity
import android.app.Application
import android.content.ContentValues
import android.content.Intent
import android.graphics.Color
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import com.labs.merlinbirdid.persistence.room.closeMerlinDatabase
import com.labs.merlinbirdid.soundid.data.SoundLibraryItem
import com.labs.merlinbirdid.soundid.soundlibrary.repository.SoundLibraryRepository
import com.labs.merlinbirdid.soundid.usecase.ClassifyAudioFileUseCase
import com.labs.merlinbirdid.stubs.webapi.WebApiServer
import com.labs.merlinbirdid.taxonomy.UpdateTaxonomyUseCaseImpl
import edu.nornedor.birds.merlin.audio.spectrogram.GenerateStaticSpectrogramUseCase
import edu.nornedor.birds.merlin.audio.view.SelectSpectrogramOverlayView
import edu.nornedor.birds.merlin.audio.view.SpectrogramSelection
import edu.nornedor.birds.merlin.picture
import edu.nornedor.birds.merlin.home.IdentifyActivity
import edu.nornedor.birds.merlin.location.SelectLocationActivity
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.math.PI
import kotlin.math.sin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * Reviewing a recording from My recordings: it is classified on opening (the whistle is heard as an
 * American Robin), a selection is classified, its location, date and name change, no match is
 * reported, and it is deleted.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class RecordingReviewTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        WebApiServer.shared().reset()
        // the taxonomy the app installs on its first start
        UpdateTaxonomyUseCaseImpl(app).updateTaxonomy(LanguageManager.getCommonNameLocaleString(app)).blockingAwait()
    }

    @After
    fun closeDatabase() {
        closeMerlinDatabase()
    }

    /** Six seconds of a 2.5 kHz whistle (or the given tones together), then three of silence, at 44.1 kHz, 16-bit mono. */
    private fun whistleWav(hz: List<Double> = listOf(2500.0), frames: Int = 9 * 44100): ByteArray {
        // Each frame is one 16-bit sample, so the data takes frames * 2 bytes; the default of 9 *
        // 44100 = 396900 frames takes 793800 bytes.
        val rate = 44100
        val data = ByteBuffer.allocate(frames * 2).order(ByteOrder.LITTLE_ENDIAN)
        // Only the first min(frames, 264600) samples get the tone, and the rest of the freshly
        // allocated buffer stays zero, which is the trailing silence. Each tone gets 12000 /
        // hz.size of the amplitude by integer division, so two tones of 6000 each sum to at most
        // 12000 and fit in a Short.
        repeat(minOf(frames, 6 * rate)) { i -> data.putShort(hz.sumOf { 12000 / hz.size * sin(2 * PI * it * i / rate) }.toInt().toShort()) }
        // Builds a 44-byte WAV header: the RIFF size is 36 plus the data bytes, then 16 bytes of
        // fmt for PCM (format 1), one channel, the rate, a byte rate of rate * 2, a block align of
        // 2 and 16 bits, then the data chunk's length.
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray()).putInt(36 + frames * 2).put("WAVE".toByteArray())
            .put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(rate).putInt(rate * 2)
            .putShort(2).putShort(16).put("data".toByteArray()).putInt(frames * 2)
        // The header comes first, then the samples, little-endian throughout.
        return header.array() + data.array()
    }

    /**
     * Polls done() until it holds or the wall-clock deadline passes, then evaluates it once more
     * for the result.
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

    /**
     * isShown also requires every ancestor to be visible and the view to be attached, so texts in
     * hidden branches are left out; the default list is fresh for each call.
     */
    private fun texts(view: View, into: MutableList<String> = mutableListOf()): List<String> {
        if (view is TextView && view.isShown) into += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), into)
        return into
    }

    /**
     * Searches depth-first and returns the view itself or its first descendant of the given type,
     * or null if there is none.
     */
    private fun <T : View> View.first(type: Class<T>): T? {
        if (type.isInstance(this)) return type.cast(this)
        if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).first(type)?.let { return it }
        return null
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun reviewARecording() {
        // Creates a MediaStore entry, which gives the recording a content URI to be stored under
        // and read from.
        val uri = app.contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            ContentValues().apply { put(MediaStore.MediaColumns.DISPLAY_NAME, "Marsh walk.wav") })!!
        app.contentResolver.openOutputStream(uri)!!.use { it.write(whistleWav()) }
        val library: SoundLibraryRepository = GlobalContext.get().get()
        val ithaca = MerlinLocation("Ithaca, New York", 42.44, -76.5)
        val may = Calendar.getInstance().apply { set(2025, Calendar.MAY, 10, 6, 15) }.time
        library.addToSoundLibrary(SoundLibraryItem(uri = uri, dateCreated = may, dateRecorded = may,
            name = "Marsh walk", location = ithaca, durationMillis = 9000, isFilteredByFrequency = false)).blockingAwait()
        // Re-reads the item from the repository on each call, so the polls below see changes
        // written by the screen.
        fun stored() = library.getSound(uri).blockingGet()

        // Home → My recordings → the recording
        val controller = Robolectric.buildActivity(IdentifyActivity::class.java).setup()
        val activity = controller.get()
        val nav = activity.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().single().navController
        activity.findViewById<View>(R.id.my_recordings_container).performClick()
        // Looks only at the RecyclerView's attached children and matches the title exactly;
        // returns null while the list is absent.
        fun row() = activity.findViewById<RecyclerView>(R.id.library_items)?.let { list ->
            (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.title)?.text?.toString() == "Marsh walk" }
        }
        // On failure the message lists every visible text on the screen.
        assertTrue("list: ${texts(activity.window.decorView)}", idleUntil(10) { row() != null })
        row()!!.performClick()
        assertTrue(idleUntil(10) { nav.currentDestination?.id == R.id.playbackFragment })

        // opened: classified with the app's model, the robin is listed
        val listed = idleUntil(60) { texts(activity.window.decorView).contains("American Robin") }
        // Classification runs when the recording opens, so up to 60 seconds are allowed for the
        // robin to appear.
        assertTrue("on screen: ${texts(activity.window.decorView)}", listed)
        // These three views stay hidden once the results for the whole recording are shown.
        assertFalse(listOf(R.id.learn_more, R.id.indicator, R.id.btn_report_no_matches).any { activity.findViewById<View>(it).isShown })
        // The stored item carries a model version and the species codes, which shows the results
        // were written back, with the robin alone.
        assertTrue(stored().soundIdModelVersion > 0)
        assertEquals(listOf("amerob"), stored().idResults.map { it.speciesCode })
        // The nav host's primary navigation fragment is the current destination, here
        // PlaybackFragment.
        val playback = nav.let { activity.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().single() }
            .childFragmentManager.primaryNavigationFragment as PlaybackFragment
        // Returns the PlaybackViewModel held in the fragment's ViewModelStore, so calls on it
        // drive the screen.
        val model = ViewModelProvider(playback).get(PlaybackViewModel::class.java)

        // the spectrogram shows the whistle as a dark line where the selection overlay lies
        val overlay = playback.requireView().first(SelectSpectrogramOverlayView::class.java)!!
        // Scans every pixel inside the overlay's bounds, in window coordinates, and is true if any
        // pixel's brightest channel is below 100, meaning the pixel is dark.
        fun showsWhistle(): Boolean {
            val picture = activity.window.decorView.picture()
            val at = IntArray(2).also { overlay.getLocationInWindow(it) }
            return (at[0] until at[0] + overlay.width).any { x -> (at[1] until at[1] + overlay.height).any { y ->
                picture.getPixel(x, y).let { maxOf(Color.red(it), Color.green(it), Color.blue(it)) < 100 } } }
        }
        // The native graphics mode set on this test makes drawing produce real pixels, which this
        // check reads.
        assertTrue(idleUntil(10) { showsWhistle() })

        // a selection of silence matches no bird: the screen offers to report that
        model.classifySelection(SpectrogramSelection(6500, 8500))
        // 6500 to 8500 ms lies in the silence after the tone ends at 6000 ms, so no species is
        // expected.
        assertTrue(idleUntil(30) { (model.state.value as? PlaybackViewModel.State.SelectionClassificationReady)?.idResults?.isEmpty() == true })
        val report = playback.requireView().findViewById<TextView>(R.id.btn_report_no_matches)
        // The report button and the why-not-identifying text both appear for an empty result.
        assertTrue(idleUntil(10) { report.isShown && texts(activity.window.decorView).contains(app.getString(R.string.sound_id_why_not_identifying)) })
        report.performClick()
        // After one report the button is disabled and shows thanks, so the report cannot be sent
        // twice.
        assertFalse(report.isEnabled)
        assertEquals(app.getString(R.string.thank_you), report.text.toString())

        // a selection of the spectrogram is classified on its own
        model.classifySelection(SpectrogramSelection(1000, 4000))
        // 1000 to 4000 ms lies wholly inside the six seconds of tone, so the robin alone is
        // expected.
        assertTrue("${model.state.value}", idleUntil(30) {
            (model.state.value as? PlaybackViewModel.State.SelectionClassificationReady)
                ?.idResults?.map { it.taxon.bird.speciesCode } == listOf("amerob")
        })

        val toolbar = playback.requireView().first(Toolbar::class.java)!!
        // change location: the place picker's answer is stored with the recording
        toolbar.menu.performIdentifierAction(R.id.change_location, 0)
        // Takes the intent the screen started for a result, which must target
        // SelectLocationActivity.
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(SelectLocationActivity::class.java.name, picker.intent.component?.className)
        val woods = MerlinLocation("Sapsucker Woods", 42.48, -76.45)
        // Delivers the picker's answer as if it had returned with this location under
        // KEY_LOCATION.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().putExtra(SelectLocationActivity.KEY_LOCATION, woods))
        assertTrue(idleUntil(20) { stored().location?.name == "Sapsucker Woods" })

        // change date
        val spring = Calendar.getInstance().apply { set(2025, Calendar.APRIL, 20, 6, 15) }.time
        // The date is set on the view model directly, not through a picker.
        model.setDateRecorded(spring)
        assertTrue(idleUntil(20) { stored().dateRecorded == spring })

        // rename through the rename dialog
        toolbar.menu.performIdentifierAction(R.id.rename, 0)
        // Runs the menu action's queued work, so the dialog exists before getLatestDialog() reads
        // it.
        ShadowLooper.idleMainLooper()
        val rename = ShadowDialog.getLatestDialog() as MaterialDialog
        (rename.customView as EditText).setText("Dawn chorus")
        // The positive button commits the name typed into the dialog's EditText.
        rename.getActionButton(DialogAction.POSITIVE).performClick()
        assertTrue(idleUntil(20) { stored().name == "Dawn chorus" })

        // delete, confirmed
        toolbar.menu.performIdentifierAction(R.id.delete, 0)
        ShadowLooper.idleMainLooper()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        // The item goes only after the confirmation, and a count of zero shows it has left the
        // repository.
        assertTrue(idleUntil(20) { library.getSoundLibraryCount().blockingGet() == 0 })
        controller.pause().stop().destroy()
    }

    @Test
    fun anEmptyRecordingsSpectrogramIsDone() {
        val uri = app.contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            ContentValues().apply { put(MediaStore.MediaColumns.DISPLAY_NAME, "Empty.wav") })!!
        // frames = 0 gives a 44-byte file whose data chunk is empty, and no sample is written.
        app.contentResolver.openOutputStream(uri)!!.use { it.write(whistleWav(frames = 0)) }

        // The spectrogram stream must deliver exactly one value within 30 seconds, even with no
        // samples.
        val spectrogram = GlobalContext.get().get<GenerateStaticSpectrogramUseCase>().generateSpectrogram(uri)

        // no samples, nothing to draw, but the review is not left loading
        spectrogram.test().awaitDone(30, TimeUnit.SECONDS).assertValueCount(1)
    }

    @Test
    fun aSelectionListsEveryBirdItHears() {
        // a robin's and a cardinal's tone together
        val uri = app.contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            ContentValues().apply { put(MediaStore.MediaColumns.DISPLAY_NAME, "Duet.wav") })!!
        // The two tones play together at half amplitude each for six seconds, followed by three
        // seconds of silence.
        app.contentResolver.openOutputStream(uri)!!.use { it.write(whistleWav(listOf(2500.0, 3500.0))) }
        val library: SoundLibraryRepository = GlobalContext.get().get()
        library.addToSoundLibrary(SoundLibraryItem(uri = uri, dateCreated = java.util.Date(), dateRecorded = java.util.Date(),
            name = "Duet", location = MerlinLocation("Ithaca, New York", 42.44, -76.5), durationMillis = 9000,
            isFilteredByFrequency = false)).blockingAwait()
        val controller = Robolectric.buildActivity(IdentifyActivity::class.java).setup()
        val activity = controller.get()
        val host = activity.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().single()
        activity.findViewById<View>(R.id.my_recordings_container).performClick()
        // Matches a row by any of its visible texts rather than by the title view alone.
        fun row() = activity.findViewById<RecyclerView>(R.id.library_items)?.let { list ->
            (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { texts(it).contains("Duet") }
        }
        assertTrue(idleUntil(10) { row() != null })
        row()!!.performClick()
        // Both species must be listed for the whole recording before the selection is classified.
        assertTrue(idleUntil(60) { texts(activity.window.decorView).containsAll(listOf("American Robin", "Northern Cardinal")) })

        // the selection's results list both birds
        val playback = host.childFragmentManager.primaryNavigationFragment as PlaybackFragment
        val model = ViewModelProvider(playback).get(PlaybackViewModel::class.java)
        model.classifySelection(SpectrogramSelection(1000, 4000))
        assertTrue(idleUntil(30) { model.state.value is PlaybackViewModel.State.SelectionClassificationReady })
        // Runs the tasks queued on the main looper once more before the texts are read.
        ShadowLooper.idleMainLooper()
        val shown = texts(playback.requireView())
        assertTrue("on screen: $shown", shown.containsAll(listOf("American Robin", "Northern Cardinal")))
        controller.pause().stop().destroy()
    }

    @Test
    fun aSelectionHearsTheBirdInItsLastSecond() {
        // the whistle played backwards: three seconds of silence, then six of the tone
        val wav = whistleWav()
        // Keeps the 44-byte header, splits the data into 2-byte samples and reverses their order
        // with each sample's bytes kept in place, giving three seconds of silence and then the
        // tone from 3000 to 9000 ms.
        val late = wav.copyOfRange(0, 44) + wav.drop(44).chunked(2).reversed().flatten().toByteArray()
        val uri = app.contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            ContentValues().apply { put(MediaStore.MediaColumns.DISPLAY_NAME, "Late.wav") })!!
        app.contentResolver.openOutputStream(uri)!!.use { it.write(late) }
        // The item is built but never added to the library, and the use case takes it directly.
        val item = SoundLibraryItem(uri = uri, dateCreated = java.util.Date(), dateRecorded = java.util.Date(),
            name = "Late", location = MerlinLocation("Ithaca, New York", 42.44, -76.5), durationMillis = 9000,
            isFilteredByFrequency = false)

        // the first five seconds: the tone fills the last two
        val windows = GlobalContext.get().get<ClassifyAudioFileUseCase>().classify(item, SpectrogramSelection(0, 5000)).blockingGet()
        // Each window's results become a list of ids, and the check passes if any window heard the
        // robin.
        val heard = windows.map { w -> w.results.map { it.id } }
        assertTrue("windows: $heard", heard.flatten().contains("amerob"))
    }
}
