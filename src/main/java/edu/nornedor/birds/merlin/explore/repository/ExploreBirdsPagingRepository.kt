/*
 * Defines the paged bird queries grouped into four scopes: installed birds, selected packs, birds
 * likely in a given week at a location, and birds likely year round at a location. Each scope
 * offers a count, returned once as an RxJava Single<Int>, alongside sort-specific
 * DataSource.Factory<Int, BirdData> methods. The paging library uses those factories to create
 * page sources. Every method takes LifeListOptions, built from a username and a hide flag.
 */
package edu.nornedor.birds.merlin.explore.repository

import androidx.paging.DataSource
import com.labs.merlinbirdid.persistence.room.model.BirdData
import io.reactivex.Single

/**
 * DataSourceFactoryImpl calls only the DataSource.Factory methods, none of the counts.
 */
interface ExploreBirdsPagingRepository {

    // all packs/installed
    fun countInstalledBirds(lifelistOptions: LifeListOptions): Single<Int>
    fun getInstalledBirdsSortByTaxon(lifelistOptions: LifeListOptions): DataSource.Factory<Int, BirdData>
    fun getInstalledBirdsSortByName(lifelistOptions: LifeListOptions): DataSource.Factory<Int, BirdData>

    // packs
    fun countBirdsInPack(packIds: List<String>, lifelistOptions: LifeListOptions): Single<Int>
    /**
     * packIds is a list, so one query can span several packs at once.
     */
    fun getPacksBirdsSortByTaxon(packIds: List<String>, lifelistOptions: LifeListOptions): DataSource.Factory<Int, BirdData>
    fun getPacksBirdsSortByName(packIds: List<String>, lifelistOptions: LifeListOptions): DataSource.Factory<Int, BirdData>

    // date based
    fun countLikelyBirdsOnDate(location: String, week: Int, lifelistOptions: LifeListOptions): Single<Int>
    /**
     * week is the Int that DataSourceFactoryImpl gets from getFrequencyWeek. The four on-date list
     * methods differ only in ordering.
     */
    fun getLikelyBirdsSortByTaxonOnDate(location: String, week: Int, lifelistOptions: LifeListOptions): DataSource.Factory<Int, BirdData>
    fun getLikelyBirdsSortByNameOnDate(location: String, week: Int, lifelistOptions: LifeListOptions): DataSource.Factory<Int, BirdData>
    fun getLikelyBirdsSortByFrequencyOnDate(location: String, week: Int, lifelistOptions: LifeListOptions): DataSource.Factory<Int, BirdData>
    fun getLikelyBirdsSortByTaxonAndFrequencyOnDate(location: String, week: Int, lifelistOptions: LifeListOptions): DataSource.Factory<Int, BirdData>

    /**
     * Takes the same location, week and options as the on-date list methods, so its count matches
     * the arguments of those lists.
     */
    fun countBirdsWithInsufficientFrequencyData(location: String, week: Int, lifelistOptions: LifeListOptions): Single<Int>

    // year round
    fun countLikelyBirdsYearRound(location: String, lifelistOptions: LifeListOptions): Single<Int>
    /**
     * The year-round variants mirror the on-date ones but drop the week parameter.
     */
    fun getLikelyBirdsSortByTaxonYearRound(location: String, lifelistOptions: LifeListOptions): DataSource.Factory<Int, BirdData>
    fun getLikelyBirdsSortByNameYearRound(location: String, lifelistOptions: LifeListOptions): DataSource.Factory<Int, BirdData>
    fun getLikelyBirdsSortByFrequencyYearRound(location: String, lifelistOptions: LifeListOptions): DataSource.Factory<Int, BirdData>
    fun getLikelyBirdsSortByTaxonAndFrequencyYearRound(location: String, lifelistOptions: LifeListOptions): DataSource.Factory<Int, BirdData>

    /**
     * Year-round counterpart of countBirdsWithInsufficientFrequencyData, again without a week.
     */
    fun countBirdsWithInsufficientFrequencyDataYearRound(location: String, lifelistOptions: LifeListOptions): Single<Int>
}
