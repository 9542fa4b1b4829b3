/*
 * Turns the explore screen's settings into a single ExploreBirdsQueryType value and keeps no state
 * between calls. getQueryType first branches on the filter. For packs, it then branches on whether
 * all packs or chosen packs are wanted. For likely birds, it branches on the date choice. Each
 * path then picks a variant from sortBy and passes userName and the hide-life-list flag through
 * unchanged. The likely-bird paths need a specific location and throw otherwise.
 */
package edu.nornedor.birds.merlin.explore.usecase

import edu.nornedor.birds.merlin.explore.settings.ExploreBirdsSettings
import edu.nornedor.birds.merlin.explore.settings.FilterBy
import edu.nornedor.birds.merlin.explore.settings.LikelyDate
import edu.nornedor.birds.merlin.explore.settings.LikelyLocation
import edu.nornedor.birds.merlin.explore.settings.PackFilter
import edu.nornedor.birds.merlin.explore.settings.SortBy

import java.time.LocalDate

object ExploreBirdsQueryMapper {

	/**
	 * Only public entry point. The when expression must cover every FilterBy value, so adding a
	 * filter value means adding a branch here.
	 */
	fun getQueryType(settings: ExploreBirdsSettings, userName: String?): ExploreBirdsQueryType =
		when (settings.filter) {
			FilterBy.Likely -> getQueryLikelyBirds(settings, userName)
			FilterBy.Packs -> getQueryPacks(settings, userName)
		}

	private fun getQueryPacks(settings: ExploreBirdsSettings, userName: String?): ExploreBirdsQueryType =
		when (settings.packFilter) {
			is PackFilter.AllPacks -> getAllPacks(settings, userName)
			is PackFilter.Packs -> getPacks(settings, userName)
		}

	private fun getPacks(settings: ExploreBirdsSettings, userName: String?): ExploreBirdsQueryType {
		// If the cast fails or packs is null, the id list falls back to empty instead of failing.
		val packs = (settings.packFilter as? PackFilter.Packs)?.packs?.map { it.packId } ?: emptyList()
		// Any sortBy other than Alphabetic selects the taxon-ordered pack query, including Family,
		// FamilyMostLikely and MostLikely.
		return if (settings.sortBy == SortBy.Alphabetic) {
			ExploreBirdsQueryType.PacksSortByName(packs, userName, settings.lifeListSettings.hideLifeList)
		} else { // Assume Taxonomic
			ExploreBirdsQueryType.PacksSortByTaxon(packs, userName, settings.lifeListSettings.hideLifeList)
		}
	}

	/**
	 * Same sort split as getPacks, but the query carries no pack ids, only userName and the hide
	 * flag.
	 */
	private fun getAllPacks(settings: ExploreBirdsSettings, userName: String?): ExploreBirdsQueryType =
		if (settings.sortBy == SortBy.Alphabetic) {
			ExploreBirdsQueryType.AllPacksSortByName(userName, settings.lifeListSettings.hideLifeList)
		} else { // Assume Taxonomic
			ExploreBirdsQueryType.AllPacksSortByTaxon(userName, settings.lifeListSettings.hideLifeList)
		}

	private fun getQueryLikelyBirds(settings: ExploreBirdsSettings, userName: String?): ExploreBirdsQueryType =
		when (val likelyDate = settings.likelyDate) {
			is LikelyDate.Day -> getLikelyBirdsOnDate(settings, userName, likelyDate.date)
			// Today is resolved here with the system default clock. The query therefore holds a
			// fixed date, and a day change afterwards does not update it.
			LikelyDate.Today -> getLikelyBirdsOnDate(settings, userName, LocalDate.now())
			LikelyDate.YearRound -> getLikelyBirdsYearRound(settings, userName)
		}

	private fun getLikelyBirdsYearRound(settings: ExploreBirdsSettings, userName: String?): ExploreBirdsQueryType {
		// error throws IllegalStateException when no specific location is set. Callers must ensure
		// a Location is chosen before asking for likely birds.
		val location = (settings.likelyLocation as? LikelyLocation.Location) ?: error("Location is required to get likely birds")
		val loc = location.locationName
		val hideLifeList = settings.lifeListSettings.hideLifeList
		// Unlike the pack paths, each SortBy value maps to its own query variant.
		return when (settings.sortBy) {
			SortBy.Alphabetic ->
				ExploreBirdsQueryType.LikelyBirdsYearRoundSortByName(loc, userName, hideLifeList)
			SortBy.Family ->
				ExploreBirdsQueryType.LikelyBirdsYearRoundSortByTaxon(loc, userName, hideLifeList)
			SortBy.FamilyMostLikely ->
				ExploreBirdsQueryType.LikelyBirdsYearRoundSortByTaxonAndFrequency(loc, userName, hideLifeList)
			SortBy.MostLikely ->
				ExploreBirdsQueryType.LikelyBirdsYearRoundSortByFrequency(loc, userName, hideLifeList)
		}
	}

	/**
	 * Same mapping as the year-round case, plus the resolved date.
	 */
	private fun getLikelyBirdsOnDate(settings: ExploreBirdsSettings, userName: String?, date: LocalDate): ExploreBirdsQueryType {
		val location = (settings.likelyLocation as? LikelyLocation.Location) ?: error("Location is required to get likely birds")
		val loc = location.locationName
		val hideLifeList = settings.lifeListSettings.hideLifeList
		return when (settings.sortBy) {
			SortBy.Alphabetic ->
				ExploreBirdsQueryType.LikelyBirdsOnDateSortByName(loc, date, userName, hideLifeList)
			SortBy.Family ->
				ExploreBirdsQueryType.LikelyBirdsOnDateSortByTaxon(loc, date, userName, hideLifeList)
			SortBy.FamilyMostLikely ->
				ExploreBirdsQueryType.LikelyBirdsOnDateSortByTaxonAndFrequency(loc, date, userName, hideLifeList)
			SortBy.MostLikely ->
				ExploreBirdsQueryType.LikelyBirdsOnDateSortByFrequency(loc, date, userName, hideLifeList)
		}
	}

}
