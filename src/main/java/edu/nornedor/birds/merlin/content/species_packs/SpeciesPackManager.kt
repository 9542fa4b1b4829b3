package edu.nornedor.birds.merlin.content.species_packs

import edu.nornedor.birds.merlin.analytics.species_packs.DownloadRequestSource
import edu.nornedor.birds.merlin.content.data.SpeciesPacksInfo
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

interface SpeciesPackManager {

    /**
     * Returns nothing, so the caller cannot tell whether the download was queued or was already
     * pending.
     */
    fun requestLitePackImmediately(
        speciesCode: String,
        source: DownloadRequestSource = DownloadRequestSource.AdHoc,
    )

    /**
     * Nothing is queued until the returned Completable is subscribed; packId is passed on as the
     * batch title.
     */
    fun requestLitePacks(
        speciesCodes: List<String>,
        packId: String? = null,
        source: DownloadRequestSource = DownloadRequestSource.AdHoc
    ): Completable

    fun deleteExtendedContent(speciesCodes: List<String>): Completable
    fun deleteAllContent(speciesCodes: List<String>): Completable

    fun observeSpeciesPacksInfo(speciesCode: String): Observable<SpeciesPacksInfo>
    fun getSpeciesPacksInfo(speciesCode: String): Maybe<SpeciesPacksInfo>
    fun getAllSpeciesPacksInfo(): Single<List<SpeciesPacksInfo>>

    fun requestExtendedPackImmediately(
        speciesCode: String,
        source: DownloadRequestSource = DownloadRequestSource.AdHoc,
    )

    fun requestExtendedPacks(
        speciesCodes: List<String>,
        packId: String? = null,
        source: DownloadRequestSource = DownloadRequestSource.AdHoc
    ): Completable

    /**
     * Both lists go into one batch request, so lite and extended downloads are queued together.
     */
    fun requestLiteAndExtendedPacks(
        liteSpeciesCodes: List<String>,
        extendedSpeciesCodes: List<String>,
        packId: String? = null,
        source: DownloadRequestSource = DownloadRequestSource.AdHoc
    ): Completable

    fun getNonRegionalSpeciesPacks(): Single<List<SpeciesPacksInfo>>

    fun getCountInstalledSpecies(): Single<Int>

    /**
     * Counts distinct species codes across lite and extended non-regional packs, so a species in
     * both counts once.
     */
    fun getCountClearableCachedSpecies(): Single<Int>

    fun getExtendedNonRegionalSpeciesPacks(): Single<List<SpeciesPacksInfo>>

    /**
     * Gets the species packs of the given regional pack that are installed locally.
     *
     * @param regionalPackId id of the regional pack
     */
    fun getInstalledSpeciesPacksForRegionalPack(regionalPackId: String): Single<List<SpeciesPacksInfo>>

    /**
     * Gets the species packs that are part of only the given [regionalPackId].
     *
     * @param regionalPackId id of the regional pack
     */
    fun getExclusiveSpeciesPacksForRegionalPack(regionalPackId: String): Single<List<SpeciesPacksInfo>>

    /**
     * Gets the extended species packs that are part of only the given [regionalPackId].
     *
     * @param regionalPackId id of the regional pack
     */
    fun getExclusiveExtendedSpeciesPacksForRegionalPack(regionalPackId: String): Single<List<SpeciesPacksInfo>>
}
