/*
 * Builds the sound library repository straight on the Room DAO and adds three recordings. Their
 * URI ids also set the dates, so a higher id is newer. The test then reads names through the paged
 * listing, checking each stored sort option, a search, a rename and a delete. names subscribes to
 * the listing, pumps the main looper until a non-empty Loaded state appears, and reads that page's
 * snapshot.
 */
package com.labs.merlinbirdid.soundid.soundlibrary

import android.content.Context
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.persistence.room.MerlinRoomDatabase
import com.labs.merlinbirdid.persistence.room.closeMerlinDatabase
import com.labs.merlinbirdid.soundid.SpectrogramInternalStorageDestination
import com.labs.merlinbirdid.soundid.data.SoundLibraryItem
import com.labs.merlinbirdid.soundid.soundlibrary.data.GetSoundLibraryItemsOptions
import com.labs.merlinbirdid.soundid.soundlibrary.data.GetSoundLibraryItemsState
import com.labs.merlinbirdid.soundid.soundlibrary.data.SortOption
import com.labs.merlinbirdid.soundid.soundlibrary.repository.SoundLibraryRepositoryImpl
import com.labs.merlinbirdid.soundid.soundlibrary.usecase.RenameSoundLibraryItemUseCaseImpl
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * My recordings: the sound library kept in the app database, listed in the user's sort order,
 * searched, renamed and deleted.
 */
@RunWith(RobolectricTestRunner::class)
class SoundLibraryTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Each test builds its own repository over the DAO from MerlinRoomDatabase.getDatabase, which
     * closeDatabase closes after the test.
     */
    private val repository = SoundLibraryRepositoryImpl(
        context,
        MerlinRoomDatabase.getDatabase(context).soundLibraryDao(),
        SpectrogramInternalStorageDestination(context),
    )

    @After
    fun closeDatabase() {
        closeMerlinDatabase()
    }

    /**
     * The id appears in both the URI and the dates: recording 3 is two minutes newer than
     * recording 1.
     */
    private fun recording(id: Int, name: String, seconds: Long, place: String) = SoundLibraryItem(
        uri = Uri.parse("content://media/external/audio/media/$id"),
        dateCreated = Date(1_745_000_000_000L + id * 60_000L),
        dateRecorded = Date(1_745_000_000_000L + id * 60_000L),
        name = name,
        location = MerlinLocation(place, 42.44, -76.5),
        durationMillis = seconds * 1000,
        isFilteredByFrequency = true,
    )

    private fun names(options: GetSoundLibraryItemsOptions): List<String> {
        val observer = repository.getSoundLibraryItems(options).test()
        val deadline = System.currentTimeMillis() + 10_000
        // the paged list is first emitted empty, then again once its first page is loaded
        fun loaded() = observer.values().filterIsInstance<GetSoundLibraryItemsState.Loaded>().lastOrNull()
        // Waits for a non-empty list, so a query with no matches would wait the full 10 seconds.
        while (loaded()?.list.isNullOrEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // The !! throws if no Loaded state arrived within the deadline.
        val loaded = loaded()!!
        // The observer is disposed before the snapshot is read, so the listing stops emitting to
        // it.
        observer.dispose()
        // snapshot() copies the items loaded so far, and only their names are compared.
        return loaded.list.snapshot().map { it.name }
    }

    @Test
    fun listSortSearchRenameAndDeleteRecordings() {
        // Names are added with ".wav", but the listings below show them without it.
        repository.addToSoundLibrary(recording(1, "Marsh walk.wav", 95, "Sapsucker Woods")).blockingAwait()
        repository.addToSoundLibrary(recording(2, "Backyard.wav", 20, "Home")).blockingAwait()
        repository.addToSoundLibrary(recording(3, "Creek.wav", 300, "Sapsucker Woods")).blockingAwait()
        // All three adds must have stored a row.
        assertEquals(3, repository.getSoundLibraryCount().blockingGet())

        // newest first by default, then the user's choices
        assertEquals(listOf("Creek", "Backyard", "Marsh walk"), names(GetSoundLibraryItemsOptions.GetAll))
        repository.setPreferredSortOption(SortOption.FileNameAsc)
        // The sort option is stored in the repository and applies to every later listing.
        assertEquals(listOf("Backyard", "Creek", "Marsh walk"), names(GetSoundLibraryItemsOptions.GetAll))
        repository.setPreferredSortOption(SortOption.RecordingLengthDesc)
        // Longest first: 300 s, 95 s, 20 s.
        assertEquals(listOf("Creek", "Marsh walk", "Backyard"), names(GetSoundLibraryItemsOptions.GetAll))
        // The search matches the place case-insensitively and keeps the length order, leaving out
        // Backyard at "Home".
        assertEquals(listOf("Creek", "Marsh walk"), names(GetSoundLibraryItemsOptions.Search("sapsucker")))

        // rename: the new name is stored without its file extension
        val backyard = repository.getSound(Uri.parse("content://media/external/audio/media/2")).blockingGet()
        RenameSoundLibraryItemUseCaseImpl(context, repository).rename(backyard.copy(name = "Dawn chorus")).blockingAwait()
        assertEquals("Dawn chorus", repository.getSound(backyard.uri).blockingGet().name)

        repository.delete(backyard.uri).blockingAwait()
        // The delete removes exactly one row.
        assertEquals(2, repository.getSoundLibraryCount().blockingGet())
        assertEquals(listOf("Creek", "Marsh walk"), names(GetSoundLibraryItemsOptions.GetAll))
    }

    @Test
    fun theOtherSortOrders() {
        repository.addToSoundLibrary(recording(1, "Marsh walk.wav", 95, "Sapsucker Woods")).blockingAwait()
        repository.addToSoundLibrary(recording(2, "Backyard.wav", 20, "Home")).blockingAwait()
        repository.addToSoundLibrary(recording(3, "Creek.wav", 300, "Sapsucker Woods")).blockingAwait()

        repository.setPreferredSortOption(SortOption.DateRecordedAsc)
        // Oldest recorded first: ids 1, 2, 3.
        assertEquals(listOf("Marsh walk", "Backyard", "Creek"), names(GetSoundLibraryItemsOptions.GetAll))
        repository.setPreferredSortOption(SortOption.FileNameDesc)
        // Descending by name: M, C, B.
        assertEquals(listOf("Marsh walk", "Creek", "Backyard"), names(GetSoundLibraryItemsOptions.GetAll))
        repository.setPreferredSortOption(SortOption.RecordingLengthAsc)
        // Shortest first: 20 s, 95 s, 300 s.
        assertEquals(listOf("Backyard", "Marsh walk", "Creek"), names(GetSoundLibraryItemsOptions.GetAll))
        // a search keeps the chosen order
        assertEquals(listOf("Marsh walk", "Creek"), names(GetSoundLibraryItemsOptions.Search("sapsucker")))
    }
}
