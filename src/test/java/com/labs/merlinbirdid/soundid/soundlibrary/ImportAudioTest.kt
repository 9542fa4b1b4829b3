/*
 * Writes a synthetic stereo PCM WAV into the cache directory and wires the import pipeline by
 * hand. A conversion interactor feeds a sound library interactor, both backed by one Room
 * repository. The file is imported through its file URI, and the test checks the result type, the
 * converted duration, the row count and the stored name. Before that, the process-wide MIME table
 * is patched so the file's extension maps to audio/wav, and the database is closed after each
 * test.
 */
package com.labs.merlinbirdid.soundid.soundlibrary

import android.content.Context
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.labs.merlinbirdid.persistence.room.MerlinRoomDatabase
import com.labs.merlinbirdid.persistence.room.closeMerlinDatabase
import com.labs.merlinbirdid.soundid.SpectrogramInternalStorageDestination
import com.labs.merlinbirdid.soundid.soundlibrary.data.ImportAudioResult
import com.labs.merlinbirdid.soundid.soundlibrary.repository.SoundLibraryRepositoryImpl
import com.labs.merlinbirdid.soundid.soundlibrary.usecase.ImportAudioUseCaseImpl
import com.labs.merlinbirdid.soundid.soundlibrary.usecase.SoundLibraryInteractorImpl
import com.labs.merlinbirdid.soundid.soundlibrary.usecase.SyncWithFileSystemUseCaseImpl
import edu.nornedor.birds.merlin.audio.conversion.ConversionOutputConfig
import edu.nornedor.birds.merlin.audio.conversion.ConvertAudioInteractorImpl
import edu.nornedor.birds.merlin.audio.conversion.ConvertAudioUseCaseImpl
import edu.nornedor.birds.merlin.audio.conversion.CreateConversionItemUseCaseImpl
import edu.nornedor.birds.merlin.audio.conversion.GetConversionOutputParamsUseCaseImpl
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.PI
import kotlin.math.sin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Importing an audio file into My recordings: the file is probed, converted to the WAV Sound ID
 * reads and added to the sound library under its own name.
 */
@RunWith(RobolectricTestRunner::class)
class ImportAudioTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    @After
    fun closeDatabase() {
        // Closes the database that MerlinRoomDatabase.getDatabase opened for this test's
        // repository.
        closeMerlinDatabase()
    }

    /** Two seconds of a stereo 44.1 kHz tone, as a phone's recorder app would save it. */
    private fun stereoWav(file: File): File {
        // With 44100 frames a second, two seconds is 88200 frames.
        val rate = 44100
        val frames = 2 * rate
        // Each frame holds two 16-bit samples, one per channel, so the buffer is 88200 × 4 =
        // 352800 bytes.
        val data = ByteBuffer.allocate(frames * 4).order(ByteOrder.LITTLE_ENDIAN)
        repeat(frames) {
            // A sine of amplitude 8000 within the 16-bit range, written identically to both
            // channels.
            val v = (8000 * sin(2 * PI * 2500.0 * it / rate)).toInt().toShort()
            data.putShort(v).putShort(v)
        }
        // The 44-byte RIFF header. The RIFF size is 36 + 352800 = 352836, the format is 1 (PCM)
        // with 2 channels, the byte rate is 44100 × 4 = 176400, the block align is 4 and there are
        // 16 bits per sample.
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray()).putInt(36 + frames * 4).put("WAVE".toByteArray())
            .put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(2).putInt(rate).putInt(rate * 4)
            .putShort(4).putShort(16).put("data".toByteArray()).putInt(frames * 4)
        file.writeBytes(header.array() + data.array())
        return file
    }

    @Test
    fun importedFileJoinsMyRecordings() {
        // the device's MIME table knows WAV files as audio/wav (Robolectric's only as audio/x-wav)
        val mimeMap = Class.forName("libcore.content.type.MimeMap")
        val builder = mimeMap.getMethod("getDefault").invoke(null).let { mimeMap.getMethod("buildUpon").invoke(it) }
        builder.javaClass.getMethod("addMimeMapping", String::class.java, List::class.java)
            .invoke(builder, "audio/wav", listOf("wav"))
        val withWav = builder.javaClass.getMethod("build").invoke(builder)
        mimeMap.getMethod("setDefaultSupplier", java.util.function.Supplier::class.java)
            .invoke(null, java.util.function.Supplier { withWav })
        val repository = SoundLibraryRepositoryImpl(
            context,
            MerlinRoomDatabase.getDatabase(context).soundLibraryDao(),
            SpectrogramInternalStorageDestination(context),
        )
        val importAudio = ImportAudioUseCaseImpl(
            ConvertAudioInteractorImpl(
                ConvertAudioUseCaseImpl(context, ConversionOutputConfig()),
                GetConversionOutputParamsUseCaseImpl(context),
                CreateConversionItemUseCaseImpl(context),
            ),
            SoundLibraryInteractorImpl(repository, SyncWithFileSystemUseCaseImpl(context, repository)),
        )
        val source = stereoWav(File(context.cacheDir, "backyard-robin.wav"))

        // Blocks this thread until the import Single completes with its result.
        val result = importAudio.import(Uri.fromFile(source)).blockingGet()

        // On failure, the assertion message is the error's stack trace, so the cause shows in the
        // report; on success it is empty.
        assertTrue((result as? ImportAudioResult.Failure)?.error?.stackTraceToString() ?: "", result is ImportAudioResult.Success)
        val item = (result as ImportAudioResult.Success).item
        // The 88200 frames at 44.1 kHz must come out as exactly 2000 ms.
        assertEquals(2000L, item.durationMillis)
        // The import must add exactly one row to the library.
        assertEquals(1, repository.getSoundLibraryCount().blockingGet())
        // The stored name is the item's name without its last extension; substringBeforeLast
        // leaves a name with no '.' unchanged.
        assertEquals(item.name.substringBeforeLast('.'), repository.getSound(item.uri).blockingGet().name)
    }
}
