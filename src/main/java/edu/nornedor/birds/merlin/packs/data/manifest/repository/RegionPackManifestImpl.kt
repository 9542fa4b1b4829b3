/*
 * Keeps the manifest JSON in shared preferences and turns it into RegionPack lists through a Moshi
 * adapter built with DefaultIfNullFactory. getLocalManifest parses the stored string once on an IO
 * thread. getNetworkManifest plugs the same stored string, the fetch use case and the setter into
 * a network-bound resource whose fetch step is always enabled. Each saved fetch result overwrites
 * the stored JSON and records when it was stored.
 */
package edu.nornedor.birds.merlin.packs.data.manifest.repository

import android.content.Context
import com.google.android.gms.maps.model.LatLng
import com.labs.merlinbirdid.core.util.Resource
import com.labs.merlinbirdid.core.util.arch.RxJava2NetworkBoundResource
import com.labs.merlinbirdid.util.Utilities
import com.squareup.moshi.Moshi
import edu.nornedor.birds.merlin.packs.data.RegionPack
import edu.nornedor.birds.merlin.packs.data.manifest.download.RegionPackManifestItem
import edu.nornedor.birds.merlin.packs.data.manifest.download.RegionPackManifestResponse
import edu.nornedor.birds.merlin.packs.data.manifest.download.toRegionPacks
import edu.nornedor.birds.merlin.packs.data.manifest.download.usecase.FetchManifestUseCase
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import timber.log.Timber

/**
 * Implementation of [RegionPackManifest] that acts as a high-level facade for managing a local manifest,
 * and fetching network updates.
 */
class RegionPackManifestImpl(
    private val context: Context,
    private val fetchManifestUseCase: FetchManifestUseCase
) : RegionPackManifest {

    private val moshi by lazy {
        Moshi.Builder()
            .add(DefaultIfNullFactory())
            .build()
    }
    /**
     * Building the adapter at construction initialises the lazy Moshi instance immediately.
     */
    private val adapter = moshi.adapter(RegionPackManifestResponse::class.java)

    /**
     * The getter reads the "packs.v2" preference on every access and yields a blank string when
     * nothing is stored.
     */
    var manifest: String? = null
        get() = Utilities.getPrefs(context).getString("packs.v2", "")
        set(value) {
            field = value
            // The JSON and a millisecond timestamp are written in one edit; apply commits them
            // asynchronously.
            Utilities.getPrefs(context).edit()
                .putString("packs.v2", value)
                .putLong("packs_cache_datetime.v2", Date().time)
                .apply()
        }

    override fun getLocalManifest(): Single<List<RegionPack>> {
        return Single.create { emitter ->
            val localJson = manifest
            // Blank or missing JSON, and a document without packs, give an empty list. A parse
            // exception thrown here reaches the subscriber as an error, unlike loadFromDb, which
            // swallows it.
            val regionPacks = if (localJson != null && localJson.isNotBlank()) {
                adapter.fromJson(localJson)?.packs?.toRegionPacks()
                    ?: emptyList()
            } else emptyList()

            if (!emitter.isDisposed) {
                emitter.onSuccess(regionPacks)
            }
        }.subscribeOn(Schedulers.io())
    }

    override fun getNetworkManifest(): Observable<Resource<List<RegionPack>>> {
        return object : RxJava2NetworkBoundResource<List<RegionPack>, String>() {

            /**
             * Stores the raw fetched JSON through the manifest setter, which also stamps the cache
             * time.
             */
            override fun saveCallResult(item: String) {
                manifest = item
            }

            /**
             * Parsing is deferred until subscription by fromCallable. A null or blank string, a
             * null parse result or any exception all yield an empty list, so this Flowable never
             * errors on bad stored data.
             */
            override fun loadFromDb(): Flowable<List<RegionPack>> {
                return Flowable.fromCallable {
                    try {
                        val localJson = manifest

                        val regionPacks = when {
                            localJson !== null && localJson.isNotBlank() ->
                                adapter.fromJson(localJson)?.packs?.toRegionPacks()

                            localJson !== null && localJson.isBlank() ->
                                emptyList()

                            else -> emptyList()
                        }

                        regionPacks ?: emptyList()

                    } catch (e: Exception) {
                        Timber.w(e, "loadFromDb()")
                        emptyList()
                    }
                }
            }

            /**
             * Returning true means the fetch step is never skipped based on cached state.
             */
            override fun shouldFetch(): Boolean = true

            override fun createCall(): Observable<String> {
                // Converts the single-value fetch into an Observable that emits one JSON string
                // and then completes.
                return fetchManifestUseCase.fetch().toObservable()
            }

        }.asObservable.subscribeOn(Schedulers.io())
    }
}
