/*
 * Defines a closed set of immutable query descriptions for exploring birds: all packs, likely
 * birds at a location either on a date or year-round, or a given list of packs. Each variant
 * carries a nullable username and a hideLifeList flag.
 */
package edu.nornedor.birds.merlin.explore.usecase

import java.time.LocalDate

/**
 * Because the class is sealed, all subclasses are declared here, so a `when` over it can be
 * exhaustive without an else branch.
 */
sealed class ExploreBirdsQueryType {

    /**
     * Data class equality compares every field, so two AllPacksSortByName("a", false) instances
     * are equal.
     */
    data class AllPacksSortByName(
        val username: String?,
        val hideLifeList: Boolean
    ) : ExploreBirdsQueryType()

    data class AllPacksSortByTaxon(
        val username: String?,
        val hideLifeList: Boolean
    ) : ExploreBirdsQueryType()

    /**
     * The four date-based variants have identical fields and are told apart only by their type.
     */
    data class LikelyBirdsOnDateSortByFrequency(
        val location: String,
        val date: LocalDate,
        val username: String?,
        val hideLifeList: Boolean
    ) : ExploreBirdsQueryType()

    data class LikelyBirdsOnDateSortByName(
        val location: String,
        val date: LocalDate,
        val username: String?,
        val hideLifeList: Boolean
    ) : ExploreBirdsQueryType()

    data class LikelyBirdsOnDateSortByTaxon(
        val location: String,
        val date: LocalDate,
        val username: String?,
        val hideLifeList: Boolean
    ) : ExploreBirdsQueryType()

    data class LikelyBirdsOnDateSortByTaxonAndFrequency(
        val location: String,
        val date: LocalDate,
        val username: String?,
        val hideLifeList: Boolean
    ) : ExploreBirdsQueryType()

    /**
     * The year-round variants match the date-based ones except that they have no date field.
     */
    data class LikelyBirdsYearRoundSortByFrequency(
        val location: String,
        val username: String?,
        val hideLifeList: Boolean
    ) : ExploreBirdsQueryType()

    data class LikelyBirdsYearRoundSortByName(
        val location: String,
        val username: String?,
        val hideLifeList: Boolean
    ) : ExploreBirdsQueryType()

    data class LikelyBirdsYearRoundSortByTaxon(
        val location: String,
        val username: String?,
        val hideLifeList: Boolean
    ) : ExploreBirdsQueryType()

    data class LikelyBirdsYearRoundSortByTaxonAndFrequency(
        val location: String,
        val username: String?,
        val hideLifeList: Boolean
    ) : ExploreBirdsQueryType()

    /**
     * packIds is compared as a List, so order matters: ["x","y"] and ["y","x"] give unequal
     * queries.
     */
    data class PacksSortByName(
        val packIds: List<String>,
        val username: String?,
        val hideLifeList: Boolean
    ) : ExploreBirdsQueryType()

    data class PacksSortByTaxon(
        val packIds: List<String>,
        val username: String?,
        val hideLifeList: Boolean
    ) : ExploreBirdsQueryType()
}
