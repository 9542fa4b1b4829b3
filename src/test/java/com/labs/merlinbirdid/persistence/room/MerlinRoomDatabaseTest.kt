/*
 * Exercises MerlinRoomDatabase in three ways: opening a new database, opening hand-made older
 * files so that its migrations run, and calling Migration_23_24 directly. For the version 38 and
 * 33 tests, the "merlin_room" asset is copied to the database path. What later versions add is
 * then removed with plain SQLiteDatabase statements and the user version is set, before
 * getDatabase opens the file. closeMerlinDatabase runs after each test, and before each file is
 * built, so the process-wide instance is dropped and getDatabase opens the file on disk. The
 * version 23 test builds its schema by hand, without Room.
 */
package com.labs.merlinbirdid.persistence.room

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import androidx.test.core.app.ApplicationProvider
import com.labs.merlinbirdid.core.soundid.DisplayNameBuilder
import com.labs.merlinbirdid.persistence.room.model.BirdOfTheDayHistoryModel
import com.labs.merlinbirdid.persistence.room.model.FrequencyModel
import com.labs.merlinbirdid.persistence.room.model.LocationModel
import com.labs.merlinbirdid.persistence.room.migrations.Migration_23_24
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
        // Because the previous test cleared the process-wide instance, this opens a database of
        // its own.
        val database = MerlinRoomDatabase.getDatabase(context)

        database.locationDao().insert(LocationModel().apply {
            // The frequency row below uses this same location name, and the query looks it up by
            // name and week.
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

        // Both the name and week 17 must match the inserted row, so exactly one row, "amerob",
        // comes back.
        val frequencies = database.frequencyDao().getByLocationAndWeek("Ithaca, New York", 17)
        assertEquals(listOf("amerob"), frequencies.map { it.speciesCode })
        // Compared with a tolerance, because the value is a float read back from the database.
        assertEquals(0.62f, frequencies.single().frequencyValue, 0.0001f)
        // The SQLite user version, which Room sets to the schema version when it creates the
        // database.
        assertEquals(42, database.openHelper.readableDatabase.version)
    }

    @Test
    fun version38DatabaseMigratesTo42() {
        // A version 38 file: the current schema without soundRecording.isRenamed, isSaved and
        // localFormattedDate, holding one recording. The 38 to 39 step drops both views before rebuilding them, so
        // any view of those names stands for the old ones.
        closeDatabase()
        // This is the path Room uses for the name "merlin_room", so getDatabase later opens this
        // very file.
        val file = context.getDatabasePath("merlin_room")
        // Deletes the file along with its journal files, so nothing from an earlier test is left
        // over.
        context.deleteDatabase("merlin_room")
        // The databases folder may not exist yet in a new test application.
        file.parentFile!!.mkdirs()
        context.assets.open("merlin_room").use { input -> file.outputStream().use { input.copyTo(it) } }
        // Opening through the framework API runs no Room migration or check. use() closes the file
        // before Room opens it.
        SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READWRITE).use { db ->
            db.execSQL("DROP VIEW soundLibraryView")
            // soundLibraryView reads soundRecordingsView, so it is dropped first and created last.
            db.execSQL("DROP VIEW soundRecordingsView")
            db.execSQL("ALTER TABLE soundRecording DROP COLUMN isRenamed")
            db.execSQL("ALTER TABLE soundRecording DROP COLUMN isSaved")
            db.execSQL("ALTER TABLE soundRecording DROP COLUMN localFormattedDate")
            // Minimal views under both names, so the file still has them when the upgrade drops
            // them.
            db.execSQL("CREATE VIEW soundRecordingsView AS SELECT id AS recordingId FROM soundRecording")
            db.execSQL("CREATE VIEW soundLibraryView AS SELECT recordingId FROM soundRecordingsView")
            // dateCreated is 0, the epoch, which is the date the localFormattedDate check expects.
            db.execSQL("INSERT INTO soundRecording (uri, dateCreated, name, durationMillis, soundIdModelVersion, filteredByFrequency) VALUES ('file:///rec1.wav', 0, 'rec1', 3000, 40, 0)")
            // The user version Room reads to decide which migrations to run.
            db.version = 38
        }

        // Opening the database runs every migration from 38 up to the current version.
        val database = MerlinRoomDatabase.getDatabase(context)

        // The recording inserted before the upgrade is still reachable through the DAO.
        assertEquals(listOf("file:///rec1.wav"), database.soundLibraryDao().getItemsUri().blockingGet().map { it.toString() })
        database.openHelper.readableDatabase.query("SELECT localFormattedDate FROM soundLibraryView").use { cursor ->
            cursor.moveToFirst()
            // The upgrade fills localFormattedDate for existing rows. The expected text is
            // DisplayNameBuilder's format of dateCreated 0 in the system time zone.
            assertEquals(DisplayNameBuilder(context).getFormattedDate(LocalDateTime.ofInstant(Instant.EPOCH, ZoneId.systemDefault())), cursor.getString(0))
        }
        val today = LocalDate.now()
        // A row for today with an empty location name. Writing and reading it checks the migrated
        // history table.
        database.birdOfTheDayHistoryDao()
            .insert(BirdOfTheDayHistoryModel(locationName = "", speciesCode = "amerob", dateDisplayed = today))
            .blockingAwait()
        // This query ignores installed packs, so the species code comes back.
        assertEquals("amerob", database.birdOfTheDayHistoryDao().getByDateRegardlessOfPack(today).blockingGet())
        // No pack holding amerob is installed, so it is no bird of the day to show.
        assertNull(database.birdOfTheDayHistoryDao().getByDate(today).blockingGet())
        // The user version Room leaves once the upgrade is done.
        assertEquals(42, database.openHelper.readableDatabase.version)
    }

    @Test
    fun version33DatabaseMigratesTo42() {
        // A version 33 file: the current schema without what 34 to 42 add (the batch-download and
        // nugget tables, species_manifest_metadata.taxonomy_version, soundRecording.isRenamed,
        // isSaved and localFormattedDate), holding one recording.
        closeDatabase()
        // Same file setup as the version 38 test, with more removed before the upgrade.
        val file = context.getDatabasePath("merlin_room")
        context.deleteDatabase("merlin_room")
        file.parentFile!!.mkdirs()
        context.assets.open("merlin_room").use { input -> file.outputStream().use { input.copyTo(it) } }
        SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READWRITE).use { db ->
            db.execSQL("DROP VIEW soundLibraryView")
            db.execSQL("DROP VIEW soundRecordingsView")
            // Each of these tables is dropped outright, so the upgrade has to create all of them
            // again.
            listOf("batch_lite_to_download", "batch_extended_to_download", "batch_lite_complete", "batch_extended_complete",
                "batch_download", "soundIdNugget", "nuggets", "nugget_manifest", "nugget_downloads", "nugget_history")
                .forEach { db.execSQL("DROP TABLE $it") }
            db.execSQL("ALTER TABLE species_manifest_metadata DROP COLUMN taxonomy_version")
            db.execSQL("ALTER TABLE soundRecording DROP COLUMN isRenamed")
            db.execSQL("ALTER TABLE soundRecording DROP COLUMN isSaved")
            db.execSQL("ALTER TABLE soundRecording DROP COLUMN localFormattedDate")
            db.execSQL("CREATE VIEW soundRecordingsView AS SELECT id AS recordingId FROM soundRecording")
            db.execSQL("CREATE VIEW soundLibraryView AS SELECT recordingId FROM soundRecordingsView")
            db.execSQL("INSERT INTO soundRecording (uri, dateCreated, name, durationMillis, soundIdModelVersion, filteredByFrequency) VALUES ('file:///rec1.wav', 0, 'rec1', 3000, 40, 0)")
            // Setting 33 makes Room run every migration from 33 onward.
            db.version = 33
        }

        val database = MerlinRoomDatabase.getDatabase(context)

        // The recording survives the whole chain of migrations.
        assertEquals(listOf("file:///rec1.wav"), database.soundLibraryDao().getItemsUri().blockingGet().map { it.toString() })
        assertEquals(42, database.openHelper.readableDatabase.version)
    }

    @Test
    fun version23SoundIdResultsKeepTheirFrequencyAndDetectionCount() {
        // No name is given, so the helper opens an in-memory database whose onCreate builds the
        // version 23 tables.
        val helper = FrameworkSQLiteOpenHelperFactory().create(
            SupportSQLiteOpenHelper.Configuration.builder(context).callback(object : SupportSQLiteOpenHelper.Callback(23) {
                override fun onCreate(db: SupportSQLiteDatabase) {
                    db.execSQL("CREATE TABLE soundRecording (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, uri TEXT NOT NULL, dateRecorded INTEGER, dateCreated INTEGER NOT NULL, name TEXT NOT NULL, location_name TEXT, location_lat REAL, location_lng REAL, durationMillis INTEGER NOT NULL, filteredByFrequency INTEGER NOT NULL, soundIdModelVersion INTEGER NOT NULL, spectrogram TEXT)")
                    db.execSQL("CREATE TABLE soundIdResult (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, recordingId INTEGER NOT NULL, speciesCode TEXT NOT NULL, confidence REAL NOT NULL, soundPosition INTEGER NOT NULL, isDisplayed INTEGER NOT NULL, freqValue REAL NOT NULL DEFAULT -1, detectionCount INTEGER NOT NULL DEFAULT 0)")
                    db.execSQL("INSERT INTO soundRecording (uri, dateCreated, name, durationMillis, filteredByFrequency, soundIdModelVersion) VALUES ('file:///rec1.wav', 0, 'rec1', 3000, 1, 23)")
                    // These values, 0.62 and 5, are what the checks after the migration expect to
                    // find.
                    db.execSQL("INSERT INTO soundIdResult (recordingId, speciesCode, confidence, soundPosition, isDisplayed, freqValue, detectionCount) VALUES (1, 'amerob', 0.9, 0, 1, 0.62, 5)")
                }

                // Left empty: the database is only ever opened at version 23.
                override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
            }).build()
        )
        // Getting the writable database runs onCreate and creates the tables.
        val db = helper.writableDatabase

        // Applied directly to the bare database, with no Room instance involved.
        Migration_23_24().migrate(db)

        db.query("SELECT freqValue, detectionCount FROM soundIdResult").use { cursor ->
            cursor.moveToFirst()
            assertEquals(0.62, cursor.getDouble(0), 0.0001)
            assertEquals(5, cursor.getInt(1))
        }
        // Closes the in-memory database; it is not kept after this.
        helper.close()
    }
}
