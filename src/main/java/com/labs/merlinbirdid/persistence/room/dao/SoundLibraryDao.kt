/*
 * Room access layer for recorded sounds and their species classification results. Two @Transaction
 * methods keep a recording row and its result rows consistent. New results receive the generated
 * recording id, and reclassification clears old results before inserting new ones. Listing and
 * searching read from soundLibraryView and return paging factories, one method per sort order,
 * built by joining SQL fragments from the companion object with ORDER BY clauses from
 * SoundRecordingData. The remaining queries count, look up, delete or patch single recordings, and
 * gather nugget ids by date.
 */
package com.labs.merlinbirdid.persistence.room.dao

import android.net.Uri

import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

import com.labs.merlinbirdid.persistence.room.model.SoundIdResultModel
import com.labs.merlinbirdid.persistence.room.model.SoundRecordingData
import com.labs.merlinbirdid.persistence.room.model.SoundRecordingModel
import com.labs.merlinbirdid.persistence.room.model.SoundRecordingWithIdResults

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

import java.util.Date

@Dao
interface SoundLibraryDao {

    /**
     * Stores a recording and its optional results atomically, so a failure while inserting the
     * results also rolls back the recording.
     */
    @Transaction
    fun addToSoundLibrary(
        recording: SoundRecordingModel,
        results: List<SoundIdResultModel> = emptyList(),
    ) {
        // The returned row id is the key the result rows must reference, so the recording has to
        // be inserted first.
        val id = insert(recording)
        // copy overwrites whatever recordingId the caller set. For example, results built with 0
        // all get the new id, such as 42.
        val adjustedResults = results.map { it.copy(recordingId = id) }

        // Skips the vararg insert when there are no results, which is the default case.
        if (adjustedResults.isNotEmpty()) {
            insert(*adjustedResults.toTypedArray())
        }
    }

    @Insert
    fun insert(recording: SoundRecordingModel): Long

    @Insert
    fun insert(vararg result: SoundIdResultModel)

    @Update
    fun update(recording: SoundRecordingModel)

    /**
     * Replaces a recording's results in one transaction, so a failure partway leaves the old
     * results and row in place.
     */
    @Transaction
    fun updateClassificationResults(
        recording: SoundRecordingModel,
        results: List<SoundIdResultModel>,
    ) {
        // Deletes by recording.id, so the passed recording must already hold its database id.
        clearIdResults(recording.id)
        update(recording)
        // Unlike in addToSoundLibrary, the recordingId of these results is not rewritten, so
        // callers must set it themselves.
        insert(*results.toTypedArray())
    }

    @Query("DELETE FROM classificationResult WHERE recordingId = :recordingId")
    fun clearIdResults(recordingId: Long)

    /**
     * Each sort method appends a fixed ORDER BY clause from SoundRecordingData to the same base
     * query. Room checks the joined constants at compile time, so a sort is chosen by calling a
     * different method rather than by passing a parameter.
     */
    @Query(
        GET_SOUND_LIBRARY_SQL + "order by " + SoundRecordingData.SORT_ORDER_ASC_DATE_RECORDED)
    fun getSoundLibrarySortByDateRecordedAsc(): DataSource.Factory<Int, SoundRecordingData>

    @Query(GET_SOUND_LIBRARY_SQL + "order by " + SoundRecordingData.SORT_ORDER_DESC_DATE_RECORDED)
    fun getSoundLibrarySortByDateRecordedDesc(): DataSource.Factory<Int, SoundRecordingData>

    @Query(GET_SOUND_LIBRARY_SQL + "order by " + SoundRecordingData.SORT_ORDER_ASC_FILE_NAME)
    fun getSoundLibrarySortByFileNameAsc(): DataSource.Factory<Int, SoundRecordingData>

    @Query(GET_SOUND_LIBRARY_SQL + "order by " + SoundRecordingData.SORT_ORDER_DESC_FILE_NAME)
    fun getSoundLibrarySortByFileNameDesc(): DataSource.Factory<Int, SoundRecordingData>

    @Query(GET_SOUND_LIBRARY_SQL + "order by " + SoundRecordingData.SORT_ORDER_ASC_LENGTH)
    fun getSoundLibrarySortByLengthAsc(): DataSource.Factory<Int, SoundRecordingData>

    @Query(GET_SOUND_LIBRARY_SQL + "order by " + SoundRecordingData.SORT_ORDER_DESC_LENGTH)
    fun getSoundLibrarySortByLengthDesc(): DataSource.Factory<Int, SoundRecordingData>

    /**
     * searchStr is used as a LIKE pattern as given, so callers must add any % wildcards. Each
     * collate nocase makes its match case-insensitive. A row is returned if any one of the listed
     * columns matches.
     */
    @Query(SEARCH_SQL + "order by " + SoundRecordingData.SORT_ORDER_ASC_DATE_RECORDED)
    fun searchOrderByDateRecordedAsc(searchStr: String): DataSource.Factory<Int, SoundRecordingData>

    @Query(SEARCH_SQL + "order by " + SoundRecordingData.SORT_ORDER_DESC_DATE_RECORDED)
    fun searchOrderByDateRecordedDesc(searchStr: String): DataSource.Factory<Int, SoundRecordingData>

    @Query(SEARCH_SQL + "order by " + SoundRecordingData.SORT_ORDER_ASC_FILE_NAME)
    fun searchOrderByFileNameAsc(searchStr: String): DataSource.Factory<Int, SoundRecordingData>

    @Query(SEARCH_SQL + "order by " + SoundRecordingData.SORT_ORDER_DESC_FILE_NAME)
    fun searchOrderByFileNameDesc(searchStr: String): DataSource.Factory<Int, SoundRecordingData>

    @Query(SEARCH_SQL + "order by " + SoundRecordingData.SORT_ORDER_ASC_LENGTH)
    fun searchOrderByLengthAsc(searchStr: String): DataSource.Factory<Int, SoundRecordingData>

    @Query(SEARCH_SQL + "order by " + SoundRecordingData.SORT_ORDER_DESC_LENGTH)
    fun searchOrderByLengthDesc(searchStr: String): DataSource.Factory<Int, SoundRecordingData>

    /**
     * Same as the search methods above, but scientificNames is also matched.
     */
    @Query(
        SEARCH_INCLUDE_SCI_NAME_SQL + "order by " + SoundRecordingData.SORT_ORDER_ASC_DATE_RECORDED)
    fun searchIncludeScientificNameOrderByDateRecordedAsc(searchStr: String): DataSource.Factory<Int, SoundRecordingData>

    @Query(
        SEARCH_INCLUDE_SCI_NAME_SQL + "order by " + SoundRecordingData.SORT_ORDER_DESC_DATE_RECORDED)
    fun searchIncludeScientificNameOrderByDateRecordedDesc(searchStr: String): DataSource.Factory<Int, SoundRecordingData>

    @Query(
        SEARCH_INCLUDE_SCI_NAME_SQL + "order by " + SoundRecordingData.SORT_ORDER_ASC_FILE_NAME)
    fun searchIncludeScientificNameOrderByFileNameAsc(searchStr: String): DataSource.Factory<Int, SoundRecordingData>

    @Query(
        SEARCH_INCLUDE_SCI_NAME_SQL + "order by " + SoundRecordingData.SORT_ORDER_DESC_FILE_NAME)
    fun searchIncludeScientificNameOrderByFileNameDesc(searchStr: String): DataSource.Factory<Int, SoundRecordingData>

    @Query(
        SEARCH_INCLUDE_SCI_NAME_SQL + "order by " + SoundRecordingData.SORT_ORDER_ASC_LENGTH)
    fun searchIncludeScientificNameOrderByLengthAsc(searchStr: String): DataSource.Factory<Int, SoundRecordingData>

    @Query(
        SEARCH_INCLUDE_SCI_NAME_SQL + "order by " + SoundRecordingData.SORT_ORDER_DESC_LENGTH)
    fun searchIncludeScientificNameOrderByLengthDesc(searchStr: String): DataSource.Factory<Int, SoundRecordingData>

    /**
     * Counts distinct groupId values rather than rows, so view rows that share a group count once.
     * For example, rows with groups 1, 1 and 2 give 2.
     */
    @Query(
        "select count(*) from (select groupId " + GET_SOUND_LIBRARY_FROM_SQL + "group by groupId)")
    fun getTotalSoundLibraryItemCount(): Single<Int>

    /**
     * Yields one uri per groupId, taken by SQLite from one row of each group, with the groups
     * ordered by date recorded ascending.
     */
    @Query("select uri " + GET_SOUND_LIBRARY_FROM_SQL + "group by groupId order by " + SoundRecordingData.SORT_ORDER_ASC_DATE_RECORDED)
    fun getItemsUri(): Single<List<Uri>>

    /**
     * Deletes by uri; the Completable finishes normally whether or not a row matched.
     */
    @Query("DELETE FROM recording WHERE uri = :uri")
    fun delete(uri: Uri): Completable

    @Transaction
    @Query("select * from recording where uri = :uri")
    fun findByUri(uri: Uri): Maybe<SoundRecordingWithIdResults>

    /**
     * Targets the recording table by uri, while setLocalFormattedDate and getNuggetIdsByDate use
     * the soundRecording table by id.
     */
    @Query("UPDATE recording SET spectrogram = :spectrogram WHERE uri = :uri")
    fun setSpectrogramPath(spectrogram: String, uri: Uri): Completable

    /**
     * A blocking call with no Rx wrapper, so Room requires it to run off the main thread.
     */
    @Query("UPDATE soundRecording SET localFormattedDate = :localFormattedDate WHERE id = :id")
    fun setLocalFormattedDate(localFormattedDate: String, id: Long)

    /**
     * Ids of the nuggets shown with the recordings created between the two dates, each id once.
     */
    @Query("SELECT DISTINCT soundIdNugget.nuggetId FROM soundIdNugget INNER JOIN soundRecording ON soundRecording.id = soundIdNugget.recordingId WHERE soundRecording.dateCreated BETWEEN :startDate AND :endDate")
    fun getNuggetIdsByDate(startDate: Date, endDate: Date): Single<List<String>>

    companion object {
        // The trailing spaces in these fragments are needed because the fragments are joined
        // directly with "order by " and with each other.
        private const val GET_SOUND_LIBRARY_SQL = "select * from soundLibraryView "
        private const val SEARCH_SQL = "select * from soundLibraryView where " +
            "name like :searchStr collate nocase or locationName like :searchStr " +
            "collate nocase or locationNameAscii like :searchStr collate nocase or " +
            "commonNamesAscii like :searchStr collate nocase or commonNames like :searchStr " +
            "collate nocase or taxonCodes like :searchStr collate nocase "

        private const val SEARCH_INCLUDE_SCI_NAME_SQL = SEARCH_SQL + " or scientificNames like :searchStr collate nocase "

        // This FROM-only fragment lets the count and uri queries choose their own select list.
        private const val GET_SOUND_LIBRARY_FROM_SQL = "from soundLibraryView "
        private const val SEARCH_FROM_SQL = "from soundLibraryView where " +
            "name like :searchStr collate nocase or locationName like :searchStr " +
            "collate nocase or locationNameAscii like :searchStr collate nocase or " +
            "commonNamesAscii like :searchStr collate nocase or commonNames like :searchStr " +
            "collate nocase or taxonCodes like :searchStr collate nocase "

        private const val SEARCH_INCLUDE_SCI_NAME_FROM_SQL = SEARCH_FROM_SQL + " or scientificNames like :searchStr collate nocase "
    }
}
