/*
 * Reads the plumage's score for the user's chosen size class and divides it by 100, using 0 for
 * any size outside the seven listed.
 */
package edu.nornedor.birds.merlin.id.classic.usecase.calculator

import com.labs.merlinbirdid.core.data.ScoreModel

import edu.nornedor.birds.merlin.id.classic.data.BirdSize

object SizeMatchScoreCalculator {

    fun calculate(score: ScoreModel, size: BirdSize): SizeMatchScore {

        // E.g. a size3 score of 50 gives 0.5.
        val value = when (size) {
            BirdSize.Size1 -> score.size1
            BirdSize.Size2 -> score.size2
            BirdSize.Size3 -> score.size3
            BirdSize.Size4 -> score.size4
            BirdSize.Size5 -> score.size5
            BirdSize.Size6 -> score.size6
            BirdSize.Size7 -> score.size7
            else -> 0
        } / 100f

        return SizeMatchScore(value)
    }
}
