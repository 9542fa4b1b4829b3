/*
 * Turns the pack manifest from ManifestRepository into name-sorted PackDto lists for the UI, and
 * lets the user narrow them by name or by location. A boolean reload flag drives repository
 * loading through switchMap. Each emitted Resource loses packs with a blank md5, is converted and
 * sorted, and is rewrapped with its original status, while loading mirrors whether that status is
 * LOADING. A search string set by filterByName chooses between the whole list and name matches.
 */
package com.labs.merlinbirdid.app.packs.v2.ui.viewmodel

import android.app.Application
import android.location.Address
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil
import com.labs.merlinbirdid.app.packs.v2.repository.ManifestRepository
import com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto
import com.labs.merlinbirdid.app.packs.v2.ui.toPackDto
import com.labs.merlinbirdid.core.util.Resource
import com.labs.merlinbirdid.packs.Pack
import org.apache.commons.lang3.StringUtils
import timber.log.Timber

class ManifestViewModel(app: Application) : AndroidViewModel(app) {
    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading.map { it }
    private val manifestRepository: ManifestRepository by lazy {
        ManifestRepository.getInstance(app)
    }

    // Forces a network reload when the cached manifest is invalid
    private val reloadTrigger: MutableLiveData<Boolean> = MutableLiveData<Boolean>().also {
        // manifestCacheInvalid is declared further down, but it is a getter with no backing field,
        // so reading it during construction queries the repository.
        it.postValue(manifestCacheInvalid)
    }
    private val searchTrigger: MutableLiveData<String> = MutableLiveData<String>().also {
        it.postValue("")
    }
    val searchText: LiveData<String> = searchTrigger.map { it }
    var tabPreference: Int
        get() = ManifestRepository.getInstance(getApplication()).tabPreference
        set(value) {
            ManifestRepository.getInstance(getApplication()).tabPreference = value
        }
    /**
     * Each new reload value replaces the previous repository source, so only the latest
     * loadManifest result reaches the UI.
     */
    private val _manifest: LiveData<Resource<List<Pack>>> = reloadTrigger.switchMap {
        Timber.d("Reloading manifest from the network = $it")
        manifestRepository.loadManifest(it)
    }
    private val manifestCacheInvalid: Boolean
        get() = ManifestRepository.getInstance(getApplication()).invalidCache

    private val manifestWithDto: LiveData<Resource<List<PackDto>>> = _manifest.map {
        // This runs inside the map, so the loading flag updates only while manifestWithDto has an
        // active observer.
        _loading.postValue(it.status == Resource.Status.LOADING)

        // Null data counts as no packs, so every status still carries a list, possibly an empty
        // one.
        val packs: List<Pack> = it.data ?: emptyList()
        val nonEmptyPacks: List<Pack> = packs.filter { p -> StringUtils.isNotBlank(p.md5) }
        when (it.status) {
            Resource.Status.LOADING -> Resource.loading(nonEmptyPacks.map { p -> p.toPackDto() }
                .sort())
            Resource.Status.ERROR -> Resource.error(it.message,
                nonEmptyPacks.map { p -> p.toPackDto() }
                    .sort())
            Resource.Status.SUCCESS -> Resource.success(nonEmptyPacks.map { p -> p.toPackDto() }
                .sort())
        }
    }

    // Builds a new search-filtered view of the manifest on every access
    val manifest: LiveData<Resource<List<PackDto>>>
        get() = searchTrigger.switchMap {
            // An empty string passes the unfiltered list through; it is the initial value and what
            // filterByName posts for a null or blank query.
            if (it.isEmpty()) {
                manifestWithDto
            } else
                manifestWithDto.switchMap { res ->
                    val filteredPacks = filterPacksByName(res.data ?: emptyList(), it)
                    // A fresh LiveData is created per upstream emission, and switchMap drops the
                    // previous one.
                    MutableLiveData<Resource<List<PackDto>>>().also { r ->
                        r.postValue(
                            when (res.status) {
                                Resource.Status.LOADING -> Resource.loading(filteredPacks)
                                Resource.Status.ERROR -> Resource.error(res.message, filteredPacks)
                                Resource.Status.SUCCESS -> Resource.success(filteredPacks)
                            }
                        )
                    }
                }
        }
    val basePackDownloadUrl: String
        get() = manifestRepository.basePackDownloadUrl

    private fun filterPacksByName(packs: List<PackDto>, name: String): List<PackDto> =
        packs.filter { pack: PackDto ->
            Timber.v("filterPacksByName(): ${pack.name} - $name")
            // The match ignores case and accepts substrings, so the query "owl" keeps both "Barn
            // Owl" and "Owls".
            pack.name.contains(name, true)
        }

    /**
     * Keeps the packs whose region contains the address point, smallest uncompressed size first.
     */
    fun getRecommendedPacks(packs: List<PackDto>, address: Address): List<PackDto> {
        val coordinates = LatLng(address.latitude, address.longitude)
        return packs.filter { isNearby(it, coordinates) }.sortedBy { it.sizeUncompressed }
    }

    fun filterByName(query: String?) {
        // " hawk " becomes "hawk", and null becomes "".
        searchTrigger.postValue(StringUtils.defaultString(StringUtils.trim(query)))
    }

    private fun isNearby(pack: PackDto, coordinates: LatLng): Boolean {
        // A pack with no region polygon is never nearby; the true argument makes PolyUtil use
        // geodesic edges.
        return pack.regionPolygon?.let {
            PolyUtil.containsLocation(
                coordinates,
                it, true
            )
        } ?: false
    }

    /**
     * Returns a new list ordered by name, using case-sensitive string order.
     */
    private fun List<PackDto>.sort(): List<PackDto> = this.sortedBy { it.name }
}
