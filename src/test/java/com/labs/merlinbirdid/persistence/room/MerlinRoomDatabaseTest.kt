package com.labs.merlinbirdid.persistence.room

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import com.labs.merlinbirdid.core.soundid.DisplayNameBuilder
import com.labs.merlinbirdid.persistence.room.model.BirdOfTheDayHistoryModel
import com.labs.merlinbirdid.persistence.room.model.FrequencyModel
import com.labs.merlinbirdid.persistence.room.model.LocationModel
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MerlinRoomDatabaseTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    @After
    fun closeDatabase() {
        closeMerlinDatabase()
    }

    @Test
    fun newDatabaseFromAssetStoresAndReadsFrequencies() {
        val database = MerlinRoomDatabase.getDatabase(context)

        database.locationDao().insert(LocationModel().apply {
            name = "Ithaca, New York"
            latitude = 42.44
            longitude = -76.5
            lastUsed = Date()
        })
        database.frequencyDao().insert(FrequencyModel().apply {
            locationName = "Ithaca, New York"
            speciesCode = "amerob"
            week = 17
            frequencyValue = 0.62f
            dateUpdated = Date()
        })

        val frequencies = database.frequencyDao().getByLocationAndWeek("Ithaca, New York", 17)
        assertEquals(listOf("amerob"), frequencies.map { it.speciesCode })
        assertEquals(0.62f, frequencies.single().frequencyValue, 0.0001f)
        assertEquals(42, database.openHelper.readableDatabase.version)
    }

    @Test
    fun version38DatabaseMigratesTo42() {
        // A version 38 file: the current schema without soundRecording.isRenamed, isSaved and
        // localFormattedDate, holding one recording. The 38 to 39 step drops both views before rebuilding them, so
        // any view of those names stands for the old ones.
        closeDatabase()
        val file = context.getDatabasePath("merlin_room")
        context.deleteDatabase("merlin_room")
        file.parentFile!!.mkdirs()
        context.assets.open("merlin_room").use { input -> file.outputStream().use { input.copyTo(it) } }
        SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READWRITE).use { db ->
            db.execSQL("DROP VIEW soundLibraryView")
            db.execSQL("DROP VIEW soundRecordingsView")
            db.execSQL("ALTER TABLE soundRecording DROP COLUMN isRenamed")
            db.execSQL("ALTER TABLE soundRecording DROP COLUMN isSaved")
            db.execSQL("ALTER TABLE soundRecording DROP COLUMN localFormattedDate")
            db.execSQL("CREATE VIEW soundRecordingsView AS SELECT id AS recordingId FROM soundRecording")
            db.execSQL("CREATE VIEW soundLibraryView AS SELECT recordingId FROM soundRecordingsView")
            db.execSQL("INSERT INTO soundRecording (uri, dateCreated, name, durationMillis, soundIdModelVersion, filteredByFrequency) VALUES ('file:///rec1.wav', 0, 'rec1', 3000, 40, 0)")
            db.version = 38
        }

        val database = MerlinRoomDatabase.getDatabase(context)

        assertEquals(listOf("file:///rec1.wav"), database.soundLibraryDao().getItemsUri().blockingGet().map { it.toString() })
        database.openHelper.readableDatabase.query("SELECT localFormattedDate FROM soundLibraryView").use { cursor ->
            cursor.moveToFirst()
            assertEquals(DisplayNameBuilder(context).getFormattedDate(LocalDateTime.ofInstant(Instant.EPOCH, ZoneId.systemDefault())), cursor.getString(0))
        }
        val today = LocalDate.now()
        database.birdOfTheDayHistoryDao()
            .insert(BirdOfTheDayHistoryModel(locationName = "", speciesCode = "amerob", dateDisplayed = today))
            .blockingAwait()
        assertEquals("amerob", database.birdOfTheDayHistoryDao().getByDateRegardlessOfPack(today).blockingGet())
        // No pack holding amerob is installed, so it is no bird of the day to show.
        assertNull(database.birdOfTheDayHistoryDao().getByDate(today).blockingGet())
        assertEquals(42, database.openHelper.readableDatabase.version)
    }
}
