/*
 * Loads the pack manifest from the packs web service, keeps the raw JSON in shared preferences and
 * parses it into Pack objects on demand. Both load methods wrap the same steps in a network-bound
 * resource, one as LiveData and one as an RxJava Observable: shouldFetch decides whether
 * createCall runs, saveCallResult stores the response, and loadFromDb reads it back. The manifest
 * property is the state these steps share, since the save writes it and the load parses it.
 */
package com.labs.merlinbirdid.app.packs.v2.repository

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.labs.merlinbirdid.app.packs.v2.webservice.ManifestRetrofitProvider
import com.labs.merlinbirdid.app.packs.v2.webservice.ManifestWebService
import com.labs.merlinbirdid.core.util.NetworkBoundResource
import com.labs.merlinbirdid.core.util.Resource
import com.labs.merlinbirdid.core.util.SingletonHolder
import com.labs.merlinbirdid.core.util.arch.RxJava2NetworkBoundResource
import com.labs.merlinbirdid.core.webservices.WebApiHost
import com.labs.merlinbirdid.core.webservices.retrofit.ApiResponse
import com.labs.merlinbirdid.packs.Pack
import com.labs.merlinbirdid.packs.PackBuilder
import com.labs.merlinbirdid.util.SharedPreferenceHelper
import com.labs.merlinbirdid.util.Utilities

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import java.util.Date

import timber.log.Timber

class ManifestRepository private constructor(private val context: Context) {

    // Manifest cache lifetime in milliseconds (one hour).
    private val CACHE_MILLIS = 3600000

    private val packBuilder: PackBuilder by lazy { PackBuilder() }

    /**
     * Only the flag decides fetching; the cached data passed to shouldFetch is ignored, so false
     * means only the stored manifest is parsed.
     */
    fun loadManifest(loadFromNetwork: Boolean = true): LiveData<Resource<List<Pack>>> {
        return object : NetworkBoundResource<List<Pack>, String>() {

            override fun saveCallResult(json: String) {
                manifest = json
            }

            override fun shouldFetch(data: List<Pack>?): Boolean {
                return loadFromNetwork
            }

            override fun loadFromDb(): LiveData<List<Pack>> {
                return MutableLiveData<List<Pack>>().apply {
                    // A parse exception is logged and replaced by an empty list, so a corrupt
                    // manifest yields no packs instead of an error.
                    value = try {
                        packBuilder.getAvailablePackages(manifest)
                    } catch (e: Exception) {
                        Timber.w(e, "loadFromDb()")
                        listOf<Pack>()
                    }
                }
            }

            override fun createCall(): LiveData<ApiResponse<String>> {
                return webservice.getPacksManifest()
            }
        }.asLiveData
    }

    /**
     * Same flow as loadManifest, but fromCallable defers parsing until subscription and
     * subscribeOn moves the preference reads and parsing onto the IO scheduler.
     */
    fun rxLoadManifest(loadFromNetwork: Boolean = true): Observable<Resource<List<Pack>>> {
        return object : RxJava2NetworkBoundResource<List<Pack>, String>() {

            override fun saveCallResult(item: String) {
                manifest = item
            }

            override fun shouldFetch(): Boolean {
                return loadFromNetwork
            }

            override fun loadFromDb(): Flowable<List<Pack>> {
                return Flowable.fromCallable {
                    try {
                        packBuilder.getAvailablePackages(manifest)
                    } catch (e: Exception) {
                        Timber.w(e, "loadFromDb()")
                        listOf<Pack>()
                    }
                }
            }

            override fun createCall(): Observable<String> {
                return webservice.rxGetPacksManifest()
            }
        }.asObservable.subscribeOn(Schedulers.io())
    }

    /**
     * The Retrofit proxy is built on first use, so constructing the repository does no network
     * setup.
     */
    private val webservice: ManifestWebService by lazy {
        ManifestRetrofitProvider.getRetrofit().create(ManifestWebService::class.java)
    }

    private var timestampLastManifestUpdate: Long
        get() = Utilities.getPrefs(context).getLong("packs_cache_datetime.v2", 0)
        set(value) {
            Utilities.getPrefs(context).edit().putLong("packs_cache_datetime.v2", value).apply()
        }

    /**
     * The getter ignores the backing field and reads preferences, with an empty string as default;
     * the setter writes the JSON and the current time in one edit so both keys change together.
     */
    var manifest: String? = null
        get() = Utilities.getPrefs(context).getString("packs.v2", "")
        set(value)
        {
            field = value
            Utilities.getPrefs(context).edit()
                .putString("packs.v2", value)
                .putLong("packs_cache_datetime.v2", Date().time)
                .apply()
        }

    /**
     * Returns -1 when never set; commit writes synchronously, unlike the apply used for the
     * manifest.
     */
    var tabPreference : Int
        get() = Utilities.getPrefs(context).getInt("packs.tab.preference", -1)
        set(value)
        {
            Utilities.getPrefs(context).edit()
                .putInt("packs.tab.preference", value)
                .commit()
        }

    val invalidCache = true

    /**
     * The host is chosen on every read, so toggling the test-server preference takes effect on the
     * next access.
     */
    val basePackDownloadUrl
        get() = if (SharedPreferenceHelper.isPacksFromTestServer())
            WebApiHost.url("https://test-packs.example/") else WebApiHost.url("https://packs.example/")

    /**
     * Instances come from this holder, built on the private constructor.
     */
    companion object : SingletonHolder<ManifestRepository, Context>(::ManifestRepository)
}
