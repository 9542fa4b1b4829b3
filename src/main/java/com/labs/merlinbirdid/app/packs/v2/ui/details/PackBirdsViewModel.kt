/*
 * Supplies a pack details screen with LiveData for two things: the species in one pack, filtered
 * by a search term, and the packs that contain one species. Pack membership comes from the
 * manifest in ManifestRepository, and species names come from TaxonomyRepository. A species'
 * display name for the filter comes from BirdDataInteractor through an Rx subscription. search()
 * feeds the trigger that getSpeciesForPack re-filters on, and onCleared cancels subscriptions and
 * releases the taxonomy repository.
 */
package com.labs.merlinbirdid.app.packs.v2.ui.details

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import com.labs.merlinbirdid.app.packs.v2.repository.ManifestRepository
import com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto
import com.labs.merlinbirdid.app.packs.v2.ui.toPackDto
import com.labs.merlinbirdid.core.util.Resource
import com.labs.merlinbirdid.repository.TaxonomyRepository
import edu.nornedor.birds.merlin.usecase.BirdDataInteractor
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import org.apache.commons.lang3.StringUtils
import timber.log.Timber

class PackBirdsViewModel(
    app: Application,
    private val birdDataInteractor: BirdDataInteractor
) : AndroidViewModel(app) {

    data class BirdFilter(val speciesCode: String, val commonName: String)

    private val disposables = CompositeDisposable()
    private val _loading = MutableLiveData<Boolean>()

    val loading = _loading.map { it }

    private val manifestRepository: ManifestRepository by lazy {
        ManifestRepository.getInstance(app)
    }

    private val taxonomyRepository : TaxonomyRepository by lazy {
        TaxonomyRepository(getApplication())
    }

    /**
     * Reads the singleton's flag again on each access, so every getPacksForBird call passes the
     * repository's current state.
     */
    private val manifestCacheInvalid : Boolean
        get() {
            return ManifestRepository.getInstance(getApplication()).invalidCache
        }

    internal val filterByNameUseCase: FilterBirdsByNameUseCaseImpl by lazy {
        FilterBirdsByNameUseCaseImpl()
    }

    /**
     * Starts with an empty term, so getSpeciesForPack emits the whole pack before any search
     * happens.
     */
    private val searchTrigger = MutableLiveData<String>().apply { postValue("") }
    val searchText = searchTrigger.map { it }

    private val _birdFilter = MutableLiveData<BirdFilter>()
    val birdFilter: LiveData<BirdFilter> get() = _birdFilter


    /**
     * Posts a BirdFilter with the species' common name and only logs errors. The subscription is
     * added to disposables so that onCleared cancels it.
     */
    fun setFilter(speciesCode: String): Disposable {
        return birdDataInteractor
            .getBirdData(speciesCode)
            .map{
                BirdFilter(speciesCode, it.commonName)
            }
            .subscribeBy(onError = {
                Timber.e(it)
            }, onSuccess = {
                _birdFilter.postValue(it)
            })
            .addTo(disposables)
    }

    fun getSpeciesForPack(packId: String): LiveData<List<BirdListItemDto>> {

        val manifestLookup = manifestRepository.loadManifest(false)
        // A packId missing from the manifest, or a manifest without data, gives an empty code
        // list.
        val speciesCodes = manifestLookup.map {
            it.data
                ?.find { dto -> dto.id == packId }
                ?.let{dto->
                    dto.species.toList()
                }
                    ?: emptyList<String>()
        }

        // switchMap drops the previous name query whenever the codes change, so only the latest
        // lookup feeds the list.
        val lookupSpecies = speciesCodes.switchMap { codes ->
            Timber.v("getSpeciesForPack(): "+codes)
            taxonomyRepository.findBirdNames(arrayOf(*codes.toTypedArray()))
        }
        // The list is sorted by taxonOrder, so it follows taxonomic order rather than the
        // manifest's order.
        val speciesList = lookupSpecies.map {

            it.map { item ->
                Timber.v("getSpeciesForPack(): "+item)
                BirdListItemDto(
                    item.speciesCode,
                    item.scientificName,
                    item.commonName,
                    item.taxonOrder,
                    item.commonNameAscii
                )
            }.sortedBy { item ->
                item.taxonOrder
            }

        }

        // An empty search term shows every species of the pack
        return searchTrigger.switchMap {term->

            if(term.isEmpty()){
                speciesList
            }
            else{
                // Each new term re-filters the same sorted speciesList, so the result keeps
                // taxonomic order.
                speciesList.map { list ->
                    list.filter { dto ->
                        filterByNameUseCase.filterByName(term, dto)
                    }
                }
            }
        }
    }

    fun getPacksForBird(speciesCode: String): LiveData<Resource<List<PackDto>>> {

        // Keeps the manifest resource's status but replaces its payload with the matching packs.
        // For example, ERROR with two matching packs gives Resource.error(message, those two).
        return manifestRepository.loadManifest(manifestCacheInvalid).map {
            val data = (it.data
                ?.filter { dto -> speciesCode in dto.species }
                ?.map { dto -> dto.toPackDto() })
                ?: emptyList()

            when (it.status) {
                Resource.Status.LOADING -> Resource.loading(data)
                Resource.Status.ERROR -> Resource.error(it.message, data)
                Resource.Status.SUCCESS -> Resource.success(data)
            }
        }
    }

    /**
     * Trims the query and turns null into an empty string. A null or blank query shows the full
     * pack, and "  wren " becomes "wren".
     */
    fun search(query: String?) {
        searchTrigger.postValue(
            StringUtils.defaultString(
                StringUtils.trim(
                    query
                )
            )
        )
    }

    override fun onCleared() {
        disposables.clear()
        // Because the repository is lazy, this creates it if it was never used, only to clean it
        // up.
        taxonomyRepository.cleanUpResources()
        super.onCleared()
    }
}
