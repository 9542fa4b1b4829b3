package edu.nornedor.birds.merlin.packs.ui.list.viewmodel

import android.app.Application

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
import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.core.util.Resource
import com.labs.merlinbirdid.packs.Pack

import org.apache.commons.lang3.StringUtils

import timber.log.Timber

/**
 * Wraps the manifest in a ViewModel to ensure its survival across configuration changes and share
 * it across fragments.
 */
open class ManifestViewModel(app: Application) : AndroidViewModel(app) {

    var filterSpeciesCode: String? = null

    var filterCommonName: String? = null

    private val _loading = MutableLiveData<Boolean>()
    /**
     * Exposes a read-only view of the flag. It only changes while manifest is observed, because
     * the map that posts it runs lazily.
     */
    val loading: LiveData<Boolean> = _loading.map { it }

    private val manifestRepository: ManifestRepository by lazy {
        ManifestRepository.getInstance(app)
    }

    private val _manifest: LiveData<Resource<List<Pack>>>

    /**
     * Triggers a reload of the manifest; a value of true reloads it from the network.
     */
    private val reloadTrigger = MutableLiveData<Boolean>().apply { postValue(getManifestCacheInvalid()) }

    private val manifestWithDto: LiveData<Resource<List<PackDto>>>

    private val searchTrigger = MutableLiveData<String>().apply { postValue("") }
    val searchText: LiveData<String> = searchTrigger.map { it }

    /**
     * Initializes [_manifest] with a switch map off the reloadTrigger. This ensures the manifest
     * is updated whenever the viewmodel does a reload.
     */
    init {
        // Must stay below the reloadTrigger declaration, since initializers run in text order. The
        // lazy repository is first touched inside this lambda.
        _manifest = reloadTrigger.switchMap {
            Timber.d("Reloading manifest from the network = $it")
            manifestRepository.loadManifest(it)
        }

        manifestWithDto = _manifest.map { res ->
            _loading.postValue(res.status == Resource.Status.LOADING)

            // Null data becomes an empty list, so LOADING and ERROR still carry a list. Packs with
            // a blank md5 are dropped before conversion and sorting by name.
            val sorted = (res.data ?: emptyList())
                .filter { StringUtils.isNotBlank(it.md5) }
                .map { it.toPackDto() }
                .let { sort(it) }

            // Keeps the source status, and keeps the message on error, so only the list contents
            // change.
            when (res.status) {
                Resource.Status.LOADING -> Resource.loading(sorted)
                Resource.Status.ERROR -> Resource.error(res.message, sorted)
                Resource.Status.SUCCESS -> Resource.success(sorted)
            }
        }
    }

    /**
     * Read once when reloadTrigger is created. True makes the first load go to the network.
     */
    private fun getManifestCacheInvalid(): Boolean {
        return ManifestRepository.getInstance(getApplication()).invalidCache
    }

    /**
     * Public-facing LiveData representing a search on the in-memory list of packs. The query string
     * is pushed to the searchTrigger LD and that is operated upon to filter the list of Packs
     * emitted by the manifestWithDto LD.
     */
    val manifest: LiveData<Resource<List<PackDto>>>
        get() = searchTrigger.switchMap { query ->
            if (query.isEmpty()) {
                // An empty query passes the unfiltered, name-sorted source straight through.
                manifestWithDto
            } else {
                // Each access to manifest builds a new chain, so observers should read it once.
                // The inner switchMap re-filters on every manifest emission, and postValue
                // delivers the result on the main thread.
                manifestWithDto.switchMap { ldResourcesPacks ->
                    val resources = ldResourcesPacks.data ?: emptyList()
                    val filtered = filterPacksByName(resources, query)
                    // TODO set res to error if filtered is empty?
                    MutableLiveData<Resource<List<PackDto>>>().apply {
                        postValue(
                            when (ldResourcesPacks.status) {
                                Resource.Status.LOADING -> Resource.loading(filtered)
                                Resource.Status.ERROR -> Resource.error(ldResourcesPacks.message, filtered)
                                Resource.Status.SUCCESS -> Resource.success(filtered)
                            }
                        )
                    }
                }
            }
        }

    /**
     * Returns the list of packs filtered by the provided string.
     */
    internal fun filterPacksByName(
        packs: List<PackDto>,
        name: String
    ): List<PackDto> {
        return packs.filter {
            Timber.v("filterPacksByName(): ${it.name} - $name")
            // Case-insensitive substring match: "owl" matches "Great Horned Owl".
            it.name.contains(name, true)
        }
    }

    /**
     * Filters the provided list of [PackDto] by location where pack's regional boundary polygon
     * contains user location.
     */
    fun getRecommendedPacks(packs: List<PackDto>, location: MerlinLocation): List<PackDto> {
        Timber.v("getRecommendedPacks()")
        val coordinates = location.toLatLng()
        val filtered = packs.filter { it.isNearby(coordinates) }
        // Equal distances are ordered by smaller uncompressed size first.
        return filtered.sortByDistanceThenSize(coordinates)
    }

    /**
     * Sort the filtered List of packs which matches the speciesCode
     * @param packs
     * @param location
     */
    fun getRecommendedPacksForSpecies(
        packs: List<PackDto>,
        location: MerlinLocation,
        speciesCode: String
    ): List<PackDto> {
        Timber.v("getRecommendedPacksForSpecies(): $speciesCode")
        val coordinates = location.toLatLng()
        // Filters only by species, not by region. Location only affects the order.
        val filtered = packs.filterBySpeciesCode(speciesCode)
        return filtered.sortByDistanceThenSize(coordinates)
    }

    /**
     * Sorts packs by distance from the provided coordinates, then by uncompressed pack size.
     */
    private fun List<PackDto>.sortByDistanceThenSize(coordinates: LatLng): List<PackDto> =
        sortedWith(
            compareBy<PackDto> { it.distanceTo(coordinates) }.thenBy { it.sizeUncompressed }
        )

    /**
     * Returns the packs that contain the provided species code.
     */
    private fun List<PackDto>.filterBySpeciesCode(
        speciesCode: String,
    ): List<PackDto> {
        return filter { it.speciesCodes.contains(speciesCode) }
    }

    /**
     * Filter the List of [PackDto] based on the [query] text
     */
    fun filterByName(query: String?) {
        // A null or blank query becomes "", which restores the full list. "  hawk " is searched as
        // "hawk".
        searchTrigger.postValue(StringUtils.defaultString(StringUtils.trim(query)))
    }

    /**
     * Returns the base remote path that provides location detail pack download source.
     */
    fun getBasePackDownloadUrl() = manifestRepository.basePackDownloadUrl

    /**
     * Returns if pack region boundary contains the provided GPS Coordinates.
     */
    private fun PackDto.isNearby(
        coordinates: LatLng
    ): Boolean {
        // Packs without a region polygon are never recommended.
        val regionPolygon = regionPolygon ?: return false
        // True treats polygon edges as geodesic (great-circle) segments.
        return PolyUtil.containsLocation(coordinates, regionPolygon, true)
    }

    /**
     * Sorts packs by name.
     */
    private fun sort(packs: List<PackDto>): List<PackDto> = packs.sortedBy { it.name }
}
