/*
 * Routes each explore query to the matching call on ExploreBirdsPagingRepository and returns the
 * paged BirdData factory that call produces. getDataSource checks the query's concrete type and
 * hands it to one private helper per type, which unpacks the query's fields. Every helper builds
 * LifeListOptions from username and hideLifeList. Pack queries add packIds, likely-bird queries
 * add location, and on-date queries also reduce the date to an Int week with getFrequencyWeek. The
 * class keeps no state beyond the repository reference, so its calls can come in any order.
 */
package edu.nornedor.birds.merlin.explore.repository

import androidx.paging.DataSource
import com.labs.merlinbirdid.core.util.extensions.getFrequencyWeek
import com.labs.merlinbirdid.persistence.room.model.BirdData
import edu.nornedor.birds.merlin.explore.usecase.ExploreBirdsQueryType

/**
 * Depends only on the repository interface, so any implementation of it can be passed in.
 */
class DataSourceFactoryImpl(private val repository: ExploreBirdsPagingRepository) : DataSourceFactory {

    /**
     * The when below is the returned value, so Kotlin requires it to cover every case. Adding a
     * query type without a branch therefore fails to compile instead of falling through. Inside
     * each branch, this is smart-cast to the matched subtype, which lets the helper read that
     * subtype's own fields.
     */
    override fun getDataSource(query: ExploreBirdsQueryType): DataSource.Factory<Int, BirdData> {
        return with(query) {
            // The twelve branches come in four groups: all packs, selected packs, likely on a date
            // and likely year round. Each group splits further by sort order.
            when (this) {
                // all packs
                is ExploreBirdsQueryType.AllPacksSortByTaxon -> getInstalledBirdsSortByTaxon(this)
                is ExploreBirdsQueryType.AllPacksSortByName -> getInstalledBirdsSortByName(this)

                // packs
                is ExploreBirdsQueryType.PacksSortByTaxon -> getPacksSortByTaxon(this)
                is ExploreBirdsQueryType.PacksSortByName -> getPacksSortByName(this)

                // likely on date
                is ExploreBirdsQueryType.LikelyBirdsOnDateSortByFrequency -> getLikelyBirdsOnDateSortByFrequency(this)
                is ExploreBirdsQueryType.LikelyBirdsOnDateSortByName -> getLikelyBirdsOnDateSortByName(this)
                is ExploreBirdsQueryType.LikelyBirdsOnDateSortByTaxon -> getLikelyBirdsOnDateSortByTaxon(this)
                is ExploreBirdsQueryType.LikelyBirdsOnDateSortByTaxonAndFrequency -> getLikelyBirdsOnDateSortByTaxonAndFrequency(this)

                // likely year round
                is ExploreBirdsQueryType.LikelyBirdsYearRoundSortByFrequency -> getLikelyBirdsYearRoundSortByFrequency(this)
                is ExploreBirdsQueryType.LikelyBirdsYearRoundSortByName -> getLikelyBirdsYearRoundSortByName(this)
                is ExploreBirdsQueryType.LikelyBirdsYearRoundSortByTaxon -> getLikelyBirdsYearRoundSortByTaxon(this)
                is ExploreBirdsQueryType.LikelyBirdsYearRoundSortByTaxonAndFrequency -> getLikelyBirdsYearRoundSortByTaxonAndFrequency(this)
            }
        }
    }

    // all packs
    private fun getInstalledBirdsSortByTaxon(query: ExploreBirdsQueryType.AllPacksSortByTaxon): DataSource.Factory<Int, BirdData> {
        // Life list options are built the same way in all twelve helpers. Only the repository
        // method and its extra arguments differ.
        val options = LifeListOptions(query.username, query.hideLifeList)
        return repository.getInstalledBirdsSortByTaxon(options)
    }
    private fun getInstalledBirdsSortByName(query: ExploreBirdsQueryType.AllPacksSortByName): DataSource.Factory<Int, BirdData> {
        val options = LifeListOptions(query.username, query.hideLifeList)
        return repository.getInstalledBirdsSortByName(options)
    }

    // packs
    private fun getPacksSortByTaxon(query: ExploreBirdsQueryType.PacksSortByTaxon): DataSource.Factory<Int, BirdData> {
        val options = LifeListOptions(query.username, query.hideLifeList)
        // packIds is passed through unchanged, so what an empty list yields depends on the
        // repository.
        return repository.getPacksBirdsSortByTaxon(query.packIds, options)
    }
    private fun getPacksSortByName(query: ExploreBirdsQueryType.PacksSortByName): DataSource.Factory<Int, BirdData> {
        val options = LifeListOptions(query.username, query.hideLifeList)
        return repository.getPacksBirdsSortByName(query.packIds, options)
    }

    // likely on date
    private fun getLikelyBirdsOnDateSortByFrequency(query: ExploreBirdsQueryType.LikelyBirdsOnDateSortByFrequency): DataSource.Factory<Int, BirdData> {
        val options = LifeListOptions(query.username, query.hideLifeList)
        // The repository takes an Int week rather than a date, so the date is reduced here. Two
        // dates that map to the same week reach the repository with identical arguments.
        val frequencyWeek = query.date.getFrequencyWeek()
        return repository.getLikelyBirdsSortByFrequencyOnDate(query.location, frequencyWeek, options)
    }
    private fun getLikelyBirdsOnDateSortByName(query: ExploreBirdsQueryType.LikelyBirdsOnDateSortByName): DataSource.Factory<Int, BirdData> {
        val options = LifeListOptions(query.username, query.hideLifeList)
        val frequencyWeek = query.date.getFrequencyWeek()
        return repository.getLikelyBirdsSortByNameOnDate(query.location, frequencyWeek, options)
    }
    private fun getLikelyBirdsOnDateSortByTaxon(query: ExploreBirdsQueryType.LikelyBirdsOnDateSortByTaxon): DataSource.Factory<Int, BirdData> {
        val options = LifeListOptions(query.username, query.hideLifeList)
        val frequencyWeek = query.date.getFrequencyWeek()
        return repository.getLikelyBirdsSortByTaxonOnDate(query.location, frequencyWeek, options)
    }
    private fun getLikelyBirdsOnDateSortByTaxonAndFrequency(query: ExploreBirdsQueryType.LikelyBirdsOnDateSortByTaxonAndFrequency): DataSource.Factory<Int, BirdData> {
        val options = LifeListOptions(query.username, query.hideLifeList)
        val frequencyWeek = query.date.getFrequencyWeek()
        // Same shape as the other on-date helpers. The repository method names put the sort before
        // OnDate, while the query type names put it after.
        return repository.getLikelyBirdsSortByTaxonAndFrequencyOnDate(query.location, frequencyWeek, options)
    }

    // likely year round
    private fun getLikelyBirdsYearRoundSortByFrequency(query: ExploreBirdsQueryType.LikelyBirdsYearRoundSortByFrequency): DataSource.Factory<Int, BirdData> {
        // Year-round queries carry no date, so no week is computed and only location and options
        // reach the repository.
        val options = LifeListOptions(query.username, query.hideLifeList)
        return repository.getLikelyBirdsSortByFrequencyYearRound(query.location, options)
    }
    private fun getLikelyBirdsYearRoundSortByName(query: ExploreBirdsQueryType.LikelyBirdsYearRoundSortByName): DataSource.Factory<Int, BirdData> {
        val options = LifeListOptions(query.username, query.hideLifeList)
        return repository.getLikelyBirdsSortByNameYearRound(query.location, options)
    }
    private fun getLikelyBirdsYearRoundSortByTaxon(query: ExploreBirdsQueryType.LikelyBirdsYearRoundSortByTaxon): DataSource.Factory<Int, BirdData> {
        val options = LifeListOptions(query.username, query.hideLifeList)
        return repository.getLikelyBirdsSortByTaxonYearRound(query.location, options)
    }
    private fun getLikelyBirdsYearRoundSortByTaxonAndFrequency(query: ExploreBirdsQueryType.LikelyBirdsYearRoundSortByTaxonAndFrequency): DataSource.Factory<Int, BirdData> {
        val options = LifeListOptions(query.username, query.hideLifeList)
        // The last of the twelve routes; it mirrors the on-date taxon-and-frequency helper without
        // the week.
        return repository.getLikelyBirdsSortByTaxonAndFrequencyYearRound(query.location, options)
    }
}
