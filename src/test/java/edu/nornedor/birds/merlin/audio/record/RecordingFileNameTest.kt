package edu.nornedor.birds.merlin.audio.record

import android.app.Application
import android.content.ContentValues
import android.provider.MediaStore
import androidx.test.core.app.ApplicationProvider
import edu.nornedor.birds.merlin.audio.RELATIVE_PATH
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/**
 * How a new recording is named: by the minute it starts ("2026-12-17 06:15.wav"), with a running
 * number when a recording of that name is already in the device's media store.
 */
@RunWith(RobolectricTestRunner::class)
class RecordingFileNameTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun recordingsAreNamedByTheirMinuteAndNumberedWhenTaken() {
        val names: CreateAudioFileDisplayNameUseCase = GlobalContext.get().get()
        val dawn = Calendar.getInstance().apply { set(2026, Calendar.DECEMBER, 17, 6, 15, 20) }.timeInMillis

        assertEquals("2026-12-17 06:15.wav", names.createDisplayName(dawn))
        app.contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, "2026-12-17 06:15.wav")
                put(MediaStore.MediaColumns.RELATIVE_PATH, RELATIVE_PATH)
            })

        assertEquals("2026-12-17 06:15 (1).wav", names.createDisplayName(dawn + 30_000))
        assertEquals("2026-12-17 06:16.wav", names.createDisplayName(dawn + 60_000))
    }
}
