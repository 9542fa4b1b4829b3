/*
 * Turns a species' abundance and the user's month into a score made of a fixed half plus half the
 * abundance. The score is zeroed when the month falls outside the plumage's season.
 */
package edu.nornedor.birds.merlin.id.classic.usecase.calculator

import com.labs.merlinbirdid.core.data.ScoreModel

private const val ABUNDANCE_SCALE = 0.5f
private const val BOOST_SCALE = .5f

object AbundanceMatchScoreCalculator {

    fun calculate(score: ScoreModel, userMonth: Int, abundance: Float): AbundanceMatchScore {

        // E.g. abundance 40 in season gives (20 + 50) * 1 / 100 = 0.7, and out of season gives 0.
        val value = (ABUNDANCE_SCALE *
            abundance + BOOST_SCALE * 100) *
            getSeasonality(score.monthStart, score.monthEnd, userMonth) / 100f

        return AbundanceMatchScore(value)
    }

    /**
     * Returns 1 if the user's month lies within the species' season, 0 otherwise.
     */
    private fun getSeasonality(start: Int, end: Int, userMonth: Int): Int {
        var inSeason = false
        if (start < end) {
            inSeason = (start + 1) <= userMonth && userMonth < end || (userMonth == start || userMonth == end)
        } else {
            // Also taken when start equals end, where every month is either at most end or at
            // least start, so all months count.
            inSeason = userMonth < (end + 1) || userMonth >= start //Spans over new year (e.g. Nov - Feb)
        }
        return if (inSeason) {
            1
        } else {
            0
        }
    }
}
