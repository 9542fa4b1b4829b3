/*
 * Keeps a user's life list in the Room database, refreshes it from a web service with a Basic auth
 * token, and serves it as paged lists. A network response is turned into an empty list when the
 * body is missing, or into an error on an unsuccessful call. saveResponseToDb then replaces all of
 * that user's rows in one transaction and renumbers them. getLifeList stores the user in a field
 * that getPagedListFactory and saveResponseToDb's default argument read, so it must run before
 * either of them. Paged rows are mapped to LifeListEntry objects, and each row loads its thumbnail
 * synchronously.
 */
package edu.nornedor.birds.merlin.lifelist.repository

import android.content.Context
import androidx.paging.DataSource
import androidx.paging.PagedList
import androidx.paging.RxPagedListBuilder
import com.labs.merlinbirdid.app.explore.v2.data.SearchOptions
import com.labs.merlinbirdid.app.lifelist.LifelistSortOption
import com.labs.merlinbirdid.app.savebird.save.model.SaveConfirmation
import com.labs.merlinbirdid.auth.UserData
import com.labs.merlinbirdid.core.util.Resource
import com.labs.merlinbirdid.core.util.arch.RxJava2NetworkBoundResource
import com.labs.merlinbirdid.core.util.extensions.millisToLocalDate
import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import com.labs.merlinbirdid.core.webservices.retrofit.RetrofitProvider
import com.labs.merlinbirdid.persistence.room.MerlinRoomDatabase
import com.labs.merlinbirdid.persistence.room.model.BirdData
import com.labs.merlinbirdid.persistence.room.model.LifelistEntryModel
import com.labs.merlinbirdid.repository.LifelistEntryAdapter
import com.labs.merlinbirdid.repository.SearchLifelistSqlHelper
import com.labs.merlinbirdid.util.AppTracking
import com.labs.merlinbirdid.util.SharedPreferenceHelper
import com.labs.merlinbirdid.util.Thumbnail
import edu.nornedor.birds.ebird.api.lifelist.LifelistResponse
import edu.nornedor.birds.ebird.api.lifelist.LifelistWebService
import edu.nornedor.birds.merlin.lifelist.data.LifeListEntry
import edu.nornedor.birds.merlin.usecase.thumbnails.GetThumbnailUseCase
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import retrofit2.Response
import timber.log.Timber
import java.util.concurrent.TimeUnit

class LifeListRepositoryImpl(private val context: Context,
                             private val getThumbnailUseCase: GetThumbnailUseCase
): LifeListRepository {
    /**
     * Opened on first use, so building the repository does not touch the database.
     */
    internal val database: MerlinRoomDatabase by lazy {
        MerlinRoomDatabase.getDatabase(context)
    }

    private val wsClient: LifelistWebService by lazy {
        RetrofitProvider.getRetrofit().create(LifelistWebService::class.java)
    }

    /**
     * Reading this before getLifeList has assigned it throws UninitializedPropertyAccessException.
     */
    private lateinit var user: UserData

    companion object {
        /**
         * Pages hold 25 rows, and the next page loads once the reader is within 25 items of the
         * loaded end.
         */
        val PAGED_LIST_CONFIG = PagedList.Config.Builder()
                .setEnablePlaceholders(true)
                .setPrefetchDistance(25)
                .setPageSize(25)
                .build()

        val EMPTY_LIFELIST_RESPONSE: LifelistResponse = LifelistResponse().apply {
            sightings = listOf()
        }
    }

    private fun getCommonNameLanguage(): String = LanguageManager.getCommonNameLocaleString(context)

    /**
     * Uses the user it is given, not the field, so it does not depend on getLifeList having run; a
     * failed call is logged and then passed on to the subscriber.
     */
    override fun updateLifeListFromNetwork(user: UserData): Completable {
        return getLifeListFromWebService(user)
            .map { response ->
                if (response.isSuccessful) {
                    // A missing body becomes an empty list. Saving it then deletes every stored
                    // entry for this user.
                    response.body() ?: EMPTY_LIFELIST_RESPONSE
                } else {
                    // A failed HTTP status becomes an error whose message is the error body text,
                    // which may be null.
                    throw RuntimeException(response.errorBody()?.string())
                }
            }
            .doOnError { e -> Timber.e(e) }
            .flatMapCompletable { resp -> Completable.fromAction { saveResponseToDb(resp, user) }}
    }

    /**
     * Completes empty when that user has no row for the species.
     */
    override fun findInLifeList(speciesCode: String, username: String?): Maybe<LifelistEntryModel> =
        database.lifelistDao().findBySpeciesCode(speciesCode, username)
                .subscribeOn(Schedulers.io())

    /**
     * The SQL comes from SearchLifelistSqlHelper built on the options, and each row is mapped to a
     * LifeListEntry page by page.
     */
    override fun search(searchOptions: SearchOptions): Single<PagedList<LifeListEntry>> {
        val helper = SearchLifelistSqlHelper(searchOptions)

        Timber.v("search(): $searchOptions")
        Timber.v("search(): ${helper.query.sql}")

        // The builder's first list is dropped, so the Single succeeds only when the builder emits
        // a second list.
        return RxPagedListBuilder(database.searchDao().search(helper.query).mapByPage{
            it.map { toLifeListEntry(it) }
        }, PAGED_LIST_CONFIG)
                .buildObservable()
                .doOnNext { Timber.v("search(): pagedList has ${it.size} elements") }
                .skip(1)
                .doOnNext { Timber.v("search(): emitting pagedList with ${it.size} elements") }
                .firstOrError()
    }

    /**
     * Assigning the field here comes first because the paged-list factory and saveCallResult read
     * it.
     */
    override fun getLifeList(user: UserData, refresh: Boolean): Observable<Resource<PagedList<LifeListEntry>>> {
        Timber.v("getLifeList(): $user, $refresh")
        this.user = user
        return object : RxJava2NetworkBoundResource<PagedList<LifeListEntry>, LifelistResponse>() {
            /**
             * Uses the default argument, which is the user field set just above.
             */
            override fun saveCallResult(response: LifelistResponse) {
                saveResponseToDb(response)
            }

            /**
             * The network is called only when refresh is true; otherwise only the database is
             * read.
             */
            override fun shouldFetch(): Boolean = refresh

            /**
             * As in search, the first list is skipped, and BackpressureStrategy.LATEST keeps only
             * the newest list when the consumer lags.
             */
            override fun loadFromDb(): Flowable<PagedList<LifeListEntry>> =
                    RxPagedListBuilder(getPagedListFactory(), PAGED_LIST_CONFIG)
                            .buildFlowable(BackpressureStrategy.LATEST)
                            .doOnNext { Timber.v("loadFromDb(): $it") }
                            .skip(1)

            /**
             * Maps the response the same way as updateLifeListFromNetwork, but a response slower
             * than 30 seconds fails with a TimeoutException, logged as a warning.
             */
            override fun createCall(): Observable<LifelistResponse> =
                    getLifeListFromWebService(user)
                        .map { response ->
                            if (response.isSuccessful) {
                                response.body() ?: EMPTY_LIFELIST_RESPONSE
                            } else {
                                throw RuntimeException(response.errorBody()?.string())
                            }
                        }
                        .timeout(30, TimeUnit.SECONDS)
                        .doOnError { e -> Timber.w(e) }
                        .toObservable()
        }.getAsObservable().subscribeOn(Schedulers.io())
    }

    /**
     * The sort option is read from preferences on every call, so a changed option takes effect
     * only when a new factory is built; any value other than the two date orders sorts by taxon.
     */
    private fun getPagedListFactory(): DataSource.Factory<Int, LifeListEntry> {
        val sortOption = SharedPreferenceHelper.getLifelistSortOption()
        Timber.v("getPagedListFactory(): $sortOption")
        return database.lifelistDao().run {
            when(sortOption) {
                LifelistSortOption.NEWEST_FIRST -> getLifelistSortByNewestFirst(getCommonNameLanguage(), user.username)
                LifelistSortOption.OLDEST_FIRST -> getLifelistSortByOldestFirst(getCommonNameLanguage(), user.username)
                else -> getLifelistSortByTaxon(getCommonNameLanguage(), user.username)
            }
        }.mapByPage { it.map { toLifeListEntry(it) }}
    }

    /**
     * If any step throws, the error is logged and rethrown, so the transaction is not committed
     * and the old rows remain.
     */
    private fun saveResponseToDb(resp: LifelistResponse, user: UserData = this.user) {
        // Without a user given, this reads the user field, which only getLifeList assigns.
        user.run {
            val username = this.username
            // The username is recorded in preferences before the database work, so it stays
            // recorded even if the transaction fails.
            SharedPreferenceHelper.addLifelistUser(username)

            val models = toList(resp, this).toTypedArray()

            database.runInTransaction {
                database.lifelistDao().run {
                    try {
                        deleteAllByUsername(username)
                        insert(*models)
                        // number the entries in order of observation date
                        sortedByObsDt(username).also {
                            // For three rows, the first row returned by sortedByObsDt gets "1" and
                            // the last gets "3"; the rows are then written back in a single
                            // update.
                            it.forEachIndexed { index, entry ->
                                entry.seqNumber = "${index + 1}"
                            }
                        }.let {
                            update(*it.toTypedArray())
                        }
                        // Reports the number of entries in the response, counted before
                        // renumbering.
                        AppTracking.onLifelistCountUpdate(models.size)
                        Timber.d("saveResponseToDb(): saved ${models.size} entries")
                    } catch (e: Throwable) {
                        Timber.e(e, "saveResponseToDb()")
                        throw e
                    }
                }
            }
        }
    }

    /**
     * Looks up the species; if it is absent, it builds a new model with id 0. Only an id of 0
     * passes the filter, so a species already stored with a nonzero id completes without inserting
     * anything.
     */
    override fun addSavedSighting(confirmation: SaveConfirmation, username: String?): Completable {
        Timber.v("addSavedSighting(): confirmation = $confirmation for $username")

        return database.lifelistDao()
                .findBySpeciesCode(confirmation.summary.speciesCode, username)
                .defaultIfEmpty(toLifeListEntryModel(confirmation, username))
                .filter { it.id == 0L }
                .flatMapCompletable {
                    insertSavedSighting(it, username)
                }
                .subscribeOn(Schedulers.io())
    }

    /**
     * The new entry is numbered one past the user's current count; for example, 41 rows give
     * seqNumber "42". Because the insert is wrapped in fromAction, it runs only on subscription.
     */
    private fun insertSavedSighting(entryModel: LifelistEntryModel, username: String?): Completable {
        Timber.v("insertSavedSighting()")
        return database.lifelistDao().rxCountLifelist(username)
                .flatMapCompletable {i ->
                    entryModel.seqNumber = "${i + 1}"
                    Completable.fromAction {
                        Timber.v("insertSavedSighting(): inserting $entryModel")
                        database.lifelistDao().insert(entryModel)
                    }
                }
    }

    /**
     * The stored token is sent as-is after the "Basic " prefix.
     */
    private fun getLifeListFromWebService(user: UserData): Single<Response<LifelistResponse>> =
            wsClient.getLifeList("Basic ${user.authToken}")

    /**
     * Single.just receives the result of the use case call, which runs on the calling thread;
     * blockingGet then returns that same thumbnail.
     */
    private fun getThumbnail(speciesCode: String): Thumbnail =
            Single.just(getThumbnailUseCase.getThumbnail(speciesCode))
                    .subscribeOn(Schedulers.io())
                    .blockingGet()

    /**
     * A null response or null sightings gives an empty list, and a null username is stored as an
     * empty string.
     */
    private fun toList(lifelistResponse: LifelistResponse?, user: UserData): List<LifelistEntryModel> =
            lifelistResponse?.sightings?.map {
                LifelistEntryAdapter.fromSighting(it).apply {
                    username = user.username ?: ""
                }
            } ?: listOf()

    /**
     * Null text fields become empty strings, the observation time in milliseconds becomes a local
     * date, and every row fetches its thumbnail during page mapping.
     */
    private fun toLifeListEntry(birdData: BirdData) =
            LifeListEntry(
                    speciesCode = birdData.speciesCode,
                    commonName = birdData.commonName,
                    scientificName = birdData.scientificName,
                    obsDate = birdData.obsDt.time.millisToLocalDate(),
                    locationName = birdData.locationName ?: "",
                    seqNumber = birdData.seqNumber ?: "",
                    groupId = birdData.groupId,
                    groupName = birdData.groupName ?: "",
                    taxonOrder = birdData.taxonOrder.toFloat(),
                    thumbnail = getThumbnail(birdData.speciesCode))

    /**
     * The id of 0 marks the model as not yet stored, which the filter in addSavedSighting relies
     * on; seqNumber is left for insertSavedSighting to set.
     */
    private fun toLifeListEntryModel(confirmation: SaveConfirmation, username: String?): LifelistEntryModel =
            LifelistEntryModel().apply {
                this.username = username
                locationName = confirmation.summary.site.displayName
                locId = confirmation.summary.site.locId
                obsDt = confirmation.summary.date
                speciesCode = confirmation.summary.speciesCode
                subId = confirmation.subId
                id = 0L
            }

}
