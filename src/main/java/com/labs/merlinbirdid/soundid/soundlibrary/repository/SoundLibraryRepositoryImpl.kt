/*
 * Stores sound-library recordings and their species ID results in a Room DAO, and turns the app's
 * SoundLibraryItem objects to and from Room models. Writes flatten each item into a recording
 * model plus a list of result models, with detection positions joined into strings. Reads go back
 * the other way and rebuild locations, spectrogram files and count maps from stored columns. Paged
 * listing and search pick a DAO query from the current sort option, which is kept in shared
 * preferences and pushed to a subject whenever it is set. Nearly every DAO call is moved onto the
 * IO scheduler.
 */
package com.labs.merlinbirdid.soundid.soundlibrary.repository

import android.content.Context
import android.net.Uri
import android.preference.PreferenceManager

import androidx.core.content.edit
import androidx.paging.DataSource
import androidx.paging.toObservable

import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.core.soundid.DisplayNameBuilder
import com.labs.merlinbirdid.persistence.room.dao.SoundLibraryDao
import com.labs.merlinbirdid.persistence.room.model.SoundIdResultModel
import com.labs.merlinbirdid.persistence.room.model.SoundRecordingData
import com.labs.merlinbirdid.persistence.room.model.SoundRecordingModel
import com.labs.merlinbirdid.persistence.room.model.SoundRecordingWithIdResults
import com.labs.merlinbirdid.soundid.data.SoundIdResult
import com.labs.merlinbirdid.soundid.data.SoundLibraryItem
import com.labs.merlinbirdid.soundid.soundlibrary.data.GetSoundLibraryItemsOptions
import com.labs.merlinbirdid.soundid.soundlibrary.data.GetSoundLibraryItemsState
import com.labs.merlinbirdid.soundid.soundlibrary.data.SortOption
import com.labs.merlinbirdid.util.removeFileExtension

import edu.nornedor.birds.merlin.audio.spectrogram.SpectrogramStorageDestination

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.io.File
import java.time.LocalDateTime
import java.time.ZoneId

import kotlin.properties.Delegates

import org.apache.commons.lang3.StringUtils

import timber.log.Timber

/**
 * Implementation of [SoundLibraryRepository].
 */
class SoundLibraryRepositoryImpl(
    private val context: Context,
    private val soundLibraryDao: SoundLibraryDao,
    private val spectrogramDest: SpectrogramStorageDestination
) : SoundLibraryRepository {

    /**
     * Room pages are loaded PAGE_SIZE rows at a time; the preference key stores the SortOption's
     * int value.
     */
    private companion object {
        const val PAGE_SIZE = 20

        const val PREF_KEY_SOUND_LIBRARY_SORT_OPTION = "soundLibrary.sort.option"

        /**
         * Separator used when storing [SoundIdResult] detection positions in the Room database.
         */
        const val DETECTION_POSITION_SEPARATOR = ";"
    }

    /**
     * Lazy, but the initialSortOption below reads it during construction, so preferences are
     * opened when the repository is created.
     */
    private val prefs by lazy { PreferenceManager.getDefaultSharedPreferences(context) }

    /**
     * Falls back to DateRecordedDesc when no sort option has been saved yet.
     */
    private val initialSortOption = SortOption.fromValue(
        prefs.getInt(PREF_KEY_SOUND_LIBRARY_SORT_OPTION, SortOption.DateRecordedDesc.value)
    )

    /**
     * Every assignment pushes the new value to _sortOption, so setPreferredSortOption only has to
     * assign this field to notify subscribers. The initial value does not go through this
     * callback.
     */
    private var currentSortOption: SortOption by Delegates.observable(initialSortOption) { _, _, newValue ->
        _sortOption.onNext(newValue)
    }

    /**
     * Subscribers get only the values emitted after they subscribe, because a PublishSubject keeps
     * no earlier value for them.
     */
    private val _sortOption =
        PublishSubject.create<SortOption>().apply {
            onNext(currentSortOption)
        }

    /**
     * Stream of changes to the user's sort option.
     */
    override fun getSortOption(): Observable<SortOption> = _sortOption

    override fun getSoundLibraryCount(): Single<Int> = soundLibraryDao.getTotalSoundLibraryItemCount()

    override fun setSpectrogramPath(soundLibraryItem: SoundLibraryItem): Completable {
        // Logs null when the item has no spectrogram.
        Timber.v("setSpectrogramPath(): setting spectrogram to ${soundLibraryItem.spectrogram?.name}")
        // A missing spectrogram is stored as an empty name, and getSpectrogram turns an empty name
        // back into null when the row is read.
        return soundLibraryDao.setSpectrogramPath(soundLibraryItem.spectrogram?.name ?: "", soundLibraryItem.uri)
            .subscribeOn(Schedulers.io())
    }

    /**
     * Rebuilds the recording and result models the same way addToSoundLibrary does, but points
     * each result at the existing recording id so that the DAO call can replace that recording's
     * results.
     */
    override fun updateClassificationResults(soundLibraryItem: SoundLibraryItem): Completable {
        return Completable.fromAction {
            val recVal = soundLibraryItem.toRoomModel()
            // A species with no count entry is stored with count 0, and one with no position entry
            // gets null positions.
            val resVal = soundLibraryItem.idResults.map { idResult ->
                idResult.toRoomModel(
                    detectionCount = soundLibraryItem.detectionCounts[idResult.speciesCode] ?: 0,
                    detectionPositions = soundLibraryItem.getDetectionPositionsAsString(idResult.speciesCode)
                ).copy(recordingId = recVal.id)
            }
            soundLibraryDao.updateClassificationResults(recVal, resVal)
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Writes only the recording model; ID results stay as they are.
     */
    override fun update(soundLibraryItem: SoundLibraryItem): Completable =
        Completable.fromAction {
            soundLibraryDao.update(soundLibraryItem.toRoomModel())
        }.subscribeOn(Schedulers.io())

    override fun delete(uri: Uri): Completable =
        soundLibraryDao.delete(uri)
            .subscribeOn(Schedulers.io())

    /**
     * As Migration_41_42 fills localFormattedDate: the date recorded, else the date created.
     */
    override fun updateAllLocalizedDates(): Completable {
        // Built once and reused for every recording in the run.
        val displayNameBuilder = DisplayNameBuilder(context)
        return soundLibraryDao.getItemsUri()
            .flattenAsObservable { it }
            .concatMapMaybe { soundLibraryDao.findByUri(it) }
            .concatMapCompletable { (recording) ->
                Completable.fromAction {
                    // The first component of the lookup result is the recording. The instant is
                    // turned into local wall-clock time in the device's current zone before it is
                    // formatted.
                    val date = LocalDateTime.ofInstant((recording.dateRecorded ?: recording.dateCreated).toInstant(), ZoneId.systemDefault())
                    soundLibraryDao.setLocalFormattedDate(displayNameBuilder.getFormattedDate(date), recording.id)
                }
            }
            .subscribeOn(Schedulers.io())
    }

    /**
     * The value is saved to preferences first, then the field assignment below emits it to the
     * sort-option stream.
     */
    override fun setPreferredSortOption(sortOption: SortOption) {
        prefs.edit {
            putInt(PREF_KEY_SOUND_LIBRARY_SORT_OPTION, sortOption.value)
        }

        // Update stream of sort option changes.
        currentSortOption = sortOption
    }

    /**
     * The sort option is read once, when this method runs, so a later sort change needs a new call
     * to get a differently ordered list. Each PagedList is wrapped as Loaded along with its size.
     * An error becomes a single Failed value, after which the stream ends.
     */
    override fun getSoundLibraryItems(options: GetSoundLibraryItemsOptions): Observable<GetSoundLibraryItemsState> {

        // Get a data source for the options requested.
        val soundDataSource = when (options) {
            is GetSoundLibraryItemsOptions.GetAll -> getAllSoundLibraryItems()
            is GetSoundLibraryItemsOptions.Search -> searchSoundLibraryItems(options)
        }

        // Transform Room data source into a data source for SoundLibraryItem objects.
        val paged = soundDataSource
            .map { it.toSoundLibraryItem() }
            .toObservable(PAGE_SIZE)
            .map<GetSoundLibraryItemsState> { GetSoundLibraryItemsState.Loaded(it, it.size) }
            .onErrorReturn { GetSoundLibraryItemsState.Failed(it) }
            .subscribeOn(Schedulers.io())

        // The subscription and the first page load run on the IO scheduler.
        return paged
    }

    /**
     * Both branches wrap the query in LIKE wildcards before passing it to the sorted DAO queries.
     */
    private fun searchSoundLibraryItems(options: GetSoundLibraryItemsOptions.Search): DataSource.Factory<Int, SoundRecordingData> {
        return if (options.includeSciNames) {
            // For example, a query of "wren" becomes "%wren%", so it matches the text anywhere in
            // a field.
            searchIncludeScientificName(options.query.like())
        } else {
            search(options.query.like())
        }
    }

    /**
     * Gets a [DataSource] of SoundLibraryItems within the sound library matching the given query. This method does not
     * search scientific names.
     */
    private fun search(query: String) =
        when (currentSortOption) {
            SortOption.DateRecordedDesc -> soundLibraryDao.searchOrderByDateRecordedDesc(query)
            SortOption.DateRecordedAsc -> soundLibraryDao.searchOrderByDateRecordedAsc(query)
            SortOption.FileNameAsc -> soundLibraryDao.searchOrderByFileNameAsc(query)
            SortOption.FileNameDesc -> soundLibraryDao.searchOrderByFileNameDesc(query)
            SortOption.RecordingLengthAsc -> soundLibraryDao.searchOrderByLengthAsc(query)
            SortOption.RecordingLengthDesc -> soundLibraryDao.searchOrderByLengthDesc(query)
        }

    /**
     * Gets a [DataSource] of SoundLibraryItems within the sound library matching the given query. This method will
     * also search scientific names of matching soundscapes.
     */
    private fun searchIncludeScientificName(query: String) =
        when (currentSortOption) {
            SortOption.DateRecordedDesc -> soundLibraryDao.searchIncludeScientificNameOrderByDateRecordedDesc(query)
            SortOption.DateRecordedAsc -> soundLibraryDao.searchIncludeScientificNameOrderByDateRecordedAsc(query)
            SortOption.FileNameAsc -> soundLibraryDao.searchIncludeScientificNameOrderByFileNameAsc(query)
            SortOption.FileNameDesc -> soundLibraryDao.searchIncludeScientificNameOrderByFileNameDesc(query)
            SortOption.RecordingLengthAsc -> soundLibraryDao.searchIncludeScientificNameOrderByLengthAsc(query)
            SortOption.RecordingLengthDesc -> soundLibraryDao.searchIncludeScientificNameOrderByLengthDesc(query)
        }

    /**
     * Wraps this query in SQL `LIKE` wildcards.
     */
    private fun String.like(): String = "%$this%"

    /**
     * Gets a [DataSource] of all SoundLibraryItems in the sound library.
     */
    private fun getAllSoundLibraryItems() =
        when (currentSortOption) {
            SortOption.DateRecordedDesc -> soundLibraryDao.getSoundLibrarySortByDateRecordedDesc()
            SortOption.DateRecordedAsc -> soundLibraryDao.getSoundLibrarySortByDateRecordedAsc()
            SortOption.FileNameAsc -> soundLibraryDao.getSoundLibrarySortByFileNameAsc()
            SortOption.FileNameDesc -> soundLibraryDao.getSoundLibrarySortByFileNameDesc()
            SortOption.RecordingLengthAsc -> soundLibraryDao.getSoundLibrarySortByLengthAsc()
            SortOption.RecordingLengthDesc -> soundLibraryDao.getSoundLibrarySortByLengthDesc()
        }

    /**
     * Reads every stored recording URI.
     */
    override fun getItemsUri(): Single<List<Uri>> = soundLibraryDao.getItemsUri().subscribeOn(Schedulers.io())

    /**
     * Completes empty when no recording has this URI. Unlike paged items, the result carries its
     * ID results, detection counts and positions but no common names.
     */
    override fun getSound(uri: Uri): Maybe<SoundLibraryItem> {
        return soundLibraryDao.findByUri(uri)
                .map { recWithResults -> recWithResults.toSoundLibraryItem(recWithResults.results) }
            .subscribeOn(Schedulers.io())
    }

    /**
     * The recording and its results go to the DAO in a single call. The results are built without
     * a recording id here, unlike in updateClassificationResults.
     */
    override fun addToSoundLibrary(soundLibraryItem: SoundLibraryItem): Completable =
        Completable.fromAction {
            val recVal = soundLibraryItem.toRoomModel()
            val resVal = soundLibraryItem.idResults.map { idResult ->
                idResult.toRoomModel(
                    detectionCount = soundLibraryItem.detectionCounts[idResult.speciesCode] ?: 0,
                    detectionPositions = soundLibraryItem.getDetectionPositionsAsString(idResult.speciesCode)
                )
            }
            soundLibraryDao.addToSoundLibrary(recVal, resVal)
        }.subscribeOn(Schedulers.io())

    /**
     * Transforms a [SoundIdResult]'s detection positions as [Long]s into a [String] consisting of a
     * sequential series of [Long] values separated by [DETECTION_POSITION_SEPARATOR].
     *
     * For example: `"100;2000;3000"`
     */
    private fun SoundLibraryItem.getDetectionPositionsAsString(speciesCode: String): String? =
        detectionPositions[speciesCode]
            ?.sorted()
            ?.joinToString(DETECTION_POSITION_SEPARATOR)
            ?.take(Int.MAX_VALUE)

    /**
     * Transform a [SoundLibraryItem] into a Room model that can be saved.
     */
    private fun SoundLibraryItem.toRoomModel(): SoundRecordingModel =
        SoundRecordingModel(
            id = recordingId,
            uri = uri,
            dateRecorded = dateRecorded,
            dateCreated = dateCreated,
            name = name.removeFileExtension(),
            location = location,
            durationMillis = durationMillis,
            soundIdModelVersion = soundIdModelVersion,
            spectrogram = spectrogram?.name,
            filteredByFrequency = isFilteredByFrequency,
            locationNameAscii = StringUtils.stripAccents(location?.name)
        )
            .also { model ->
                Timber.v("toRoomModel(): $model")
            }

    /**
     * Transforms a Room [SoundRecordingData] object into a [SoundLibraryItem].
     */
    private fun SoundRecordingData.toSoundLibraryItem(): SoundLibraryItem =
        SoundLibraryItem(
            recordingId = recordingId,
            uri = uri,
            dateCreated = dateCreated,
            dateRecorded = dateRecorded,
            name = name,
            location = getLocation(this),
            durationMillis = durationMillis,
            soundIdModelVersion = soundIdModelVersion,
            spectrogram = getSpectrogram(spectrogram),
            commonNames = getCommonNames(commonNames),
            isFilteredByFrequency = filteredByFrequency,
            detectionCounts = getDetectionCounts(detectionCounts)
        )

    /**
     * Transforms a Room [SoundRecordingWithIdResults] object into a [SoundLibraryItem].
     */
    private fun SoundRecordingWithIdResults.toSoundLibraryItem(idResults: List<SoundIdResultModel>): SoundLibraryItem =
        SoundLibraryItem(
            recordingId = recording.id,
            uri = recording.uri,
            dateCreated = recording.dateCreated,
            dateRecorded = recording.dateRecorded,
            name = recording.name,
            location = recording.location,
            durationMillis = recording.durationMillis,
            soundIdModelVersion = recording.soundIdModelVersion,
            spectrogram = getSpectrogram(recording.spectrogram),
            commonNames = emptyList(),
            idResults = idResults.map { it.toSoundIdResult() },
            isFilteredByFrequency = recording.filteredByFrequency,
            detectionCounts = idResults.getDetectionCounts(),
            detectionPositions = idResults.associate { result ->
                result.speciesCode to (result.positions?.toSoundIdPositions() ?: emptyList())
            }
        )

    /**
     * Creates a [Map] of [SoundIdResult.speciesCode]s from this [List] of Room [SoundIdResultModel] objects and their
     * associated [SoundIdResultModel.detectionCount].
     */
    private fun List<SoundIdResultModel>.getDetectionCounts(): Map<String, Int> =
        associate { result ->
            result.speciesCode to result.detectionCount
        }

    /**
     * Transforms a Room [SoundIdResultModel] into a [SoundIdResult].
     */
    private fun SoundIdResultModel.toSoundIdResult(): SoundIdResult =
        SoundIdResult(
            speciesCode = speciesCode,
            confidence = confidence,
            soundPosition = soundPosition,
            isDisplayed = isDisplayed,
            frequencyValue = freqValue,
            positions = this.positions?.toSoundIdPositions() ?: emptyList()
        )

    /**
     * Transforms a [SoundIdResult]'s [String]-formatted detection positions into a [List] of [Long]s.
     *
     * For example: `"100;2000;3000"` => `listOf(100, 2000, 3000)`
     */
    private fun String.toSoundIdPositions(): List<Long>? =
        split(DETECTION_POSITION_SEPARATOR)
            .mapNotNull { it.toLongOrNull() }
            .sorted()

    /**
     * Transforms a CSV list of common names into a [List] of [String]s.
     */
    private fun getCommonNames(commonNames: String?): List<String> = commonNames?.split(",") ?: emptyList()

    /**
     * Transforms a spectrogram file name into a [File] within the spectrogram folder.
     */
    private fun getSpectrogram(name: String?): File? = name?.takeIf { it.isNotEmpty() }?.let { File(spectrogramDest.getFolder(), it) }

    /**
     * Transforms a CSV list of sound ID detection counts (in the form of: species code:count,species code:count...)
     * to a map where the keys are the species code and the values are counts.
     */
    private fun getDetectionCounts(detectionCounts: String?): Map<String, Int> =
        detectionCounts
            ?.split(",")
            ?.mapNotNull {
                // Only the first two parts of each entry are used, so any text after a second
                // colon is ignored.
                it.split(":").let { result ->
                    if (result.size < 2) return@mapNotNull null
                    // StringUtils.isNumeric is false for an empty string and for a minus sign, so
                    // "amerob:" and "amerob:-2" both give 0.
                    result[0] to if (StringUtils.isNumeric(result[1])) result[1].toInt() else 0
                }
            }
            ?.toMap()
            ?: emptyMap()

    /**
     * Gets the [MerlinLocation] from this [SoundRecordingData] object, or `null` if it has no complete location.
     */
    private fun getLocation(recData: SoundRecordingData): MerlinLocation? =
        if (recData.latitude != null && recData.longitude != null && recData.locationName != null) {
            MerlinLocation(
                recData.locationName!!,
                recData.latitude!!,
                recData.longitude!!
            )
        } else {
            null
        }

    /**
     * Transforms a [SoundIdResult] into a Room [SoundIdResultModel].
     */
    private fun SoundIdResult.toRoomModel(
        detectionCount: Int,
        detectionPositions: String?
    ): SoundIdResultModel =
        SoundIdResultModel(
            speciesCode = speciesCode,
            confidence = confidence,
            soundPosition = soundPosition,
            isDisplayed = isDisplayed,
            freqValue = frequencyValue,
            detectionCount = detectionCount,
            positions = detectionPositions
        )
}
