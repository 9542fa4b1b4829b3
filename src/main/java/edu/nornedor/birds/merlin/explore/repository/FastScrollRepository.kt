/*
 * Declares the queries that feed a fast-scroll index for the explore lists: group ids for
 * taxon-ordered lists and first letters for name-ordered lists, each returned whole as an RxJava
 * Single rather than in pages.
 */
package edu.nornedor.birds.merlin.explore.repository

import io.reactivex.Single

interface FastScrollRepository {

    /**
     * Scope and filters mirror the paging repository's methods with the same name stem, so each
     * index should be requested with the arguments used for the list it indexes.
     */
    fun getGroupIdsInstalledBirds(lifelistOptions: LifeListOptions): Single<List<Int>>
    fun getGroupIdsPackBirds(packIds: List<String>, lifelistOptions: LifeListOptions): Single<List<Int>>
    fun getFirstLetterInstalledBirds(lifelistOptions: LifeListOptions): Single<List<String>>
    fun getFirstLetterPackBirds(packIds: List<String>, lifelistOptions: LifeListOptions): Single<List<String>>
    fun getGroupIdsLikelyBirdsSortByTaxonOnDate(location: String, week: Int, lifelistOptions: LifeListOptions): Single<List<Int>>
    fun getGroupIdsLikelyBirdsSortByTaxonYearRound(location: String, lifelistOptions: LifeListOptions): Single<List<Int>>
    fun getGroupIdsLikelyBirdsSortByTaxonAndFrequencyOnDate(location: String, week: Int, lifelistOptions: LifeListOptions): Single<List<Int>>
    fun getGroupIdsLikelyBirdsSortByTaxonAndFrequencyYearRound(location: String, lifelistOptions: LifeListOptions): Single<List<Int>>
    fun getFirstLetterLikelyBirdsSortByNameOnDate(location: String, week: Int, lifelistOptions: LifeListOptions): Single<List<String>>
    fun getFirstLetterLikelyBirdsSortByNameYearRound(location: String, lifelistOptions: LifeListOptions): Single<List<String>>
}
