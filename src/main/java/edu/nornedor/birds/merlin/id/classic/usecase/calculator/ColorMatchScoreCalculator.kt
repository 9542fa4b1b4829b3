package edu.nornedor.birds.merlin.id.classic.usecase.calculator

import com.labs.merlinbirdid.core.data.ScoreModel

import edu.nornedor.birds.merlin.id.classic.data.BirdColor

object ColorMatchScoreCalculator {

    /**
     * Multiplies the color scores of all selected colors, scales the product by the
     * number of colors and clamps the result to [0, 1].
     */
    fun calculate(score: ScoreModel, colors: Set<BirdColor>): ColorMatchScore {
        var matchedScore = 1f

        // Once the product hits zero, the remaining colors are skipped, since it can't leave zero.
        colors.forEach { color ->
            if (matchedScore == 0f) return@forEach
            matchedScore *= getColorScore(score, color)
        }

        // The product shrinks with each extra color, and the scale offsets that. For example,
        // scores 80 and 60 give 0.48 × 1.25 = 0.6.
        val colorScale = getColorScaleFactor(colors)
        if (matchedScore == 0f) matchedScore = 0f else matchedScore *= colorScale

        // Large scales can push the result past 1. For example, three colors at 90 give 0.729 ×
        // 1.95 ≈ 1.42, which becomes 1.
        matchedScore = matchedScore.coerceAtLeast(0f).coerceAtMost(1f)
        return ColorMatchScore(matchedScore)
    }

    private fun getColorScore(score: ScoreModel, color: BirdColor): Float {

        val value = when (color) {
            BirdColor.Black -> score.black
            BirdColor.Gray -> score.gray
            BirdColor.White -> score.white
            BirdColor.BuffBrown -> score.brown
            BirdColor.RedRufous -> score.red
            BirdColor.Yellow -> score.yellow
            BirdColor.OliveGreen -> score.green
            BirdColor.Blue -> score.blue
            BirdColor.Orange -> score.orange
            else -> 0
        } / 100f

        return value
    }

    /**
     * Calculates the scale (a multiplier or divisor) based on how many colors the user entered.
     * Assigns a scale value between 1 and 7.7 depending on the len of the colors list.
     */
    private fun getColorScaleFactor(colors: Set<BirdColor>) = when (colors.size) {
        // An empty set keeps the product at 1 and falls to scale 1, so selecting no colors scores
        // 1.
        1 -> 1f
        2 -> 1.25f
        3 -> 1.95f
        4 -> 3.85f
        5, 6, 7, 8 -> 7.7f
        else -> 1f
    }
}
