/*
 * Picks, among a species' plumages, the one whose behavior, size, color and abundance scores
 * multiply to the highest value. It returns that product with the plumage's formatted description
 * id. The four calculator results are multiplied, so any zero factor rules a plumage out.
 */
package edu.nornedor.birds.merlin.id.classic.usecase.calculator

import com.labs.merlinbirdid.core.data.ScoreModel
import com.labs.merlinbirdid.util.BirdDataProvider
import com.labs.merlinbirdid.util.FileUtil
import com.labs.merlinbirdid.util.toDate

import edu.nornedor.birds.merlin.id.data.BirdIdParams

import java.util.Date

class PlumageMatchScoreCalculator(
    private val classicIdParams: BirdIdParams.Classic,
) {

    private val birdDataProvider by lazy { BirdDataProvider() }

    fun getScore(speciesCode: String, abundance: Float): PlumageMatchScore {
        // A null list skips the loop, so the result is 0 with description id 0 formatted.
        val plumageScores: List<ScoreModel>? = birdDataProvider.getBirdPlumageScores(speciesCode)

        var highDescId = 0
        var highestPms = 0f

        plumageScores?.forEach {
            val behaviorScore = BehaviorMatchScoreCalculator.calculate(it, classicIdParams.behavior)
            val sizeScore = SizeMatchScoreCalculator.calculate(it, classicIdParams.size)
            val colorScore = ColorMatchScoreCalculator.calculate(it, classicIdParams.colors)
            val abundanceScore = AbundanceMatchScoreCalculator.calculate(
                score = it,
                userMonth = getUserSelectedMonth(classicIdParams.date.toDate()),
                abundance = abundance,
            )

            val useValsToCalcPms =
                behaviorScore.value *
                    sizeScore.value *
                    colorScore.value *
                    abundanceScore.value

            // The strict comparison keeps the first plumage on ties and leaves id 0 when every
            // product is 0.
            if (useValsToCalcPms > highestPms) {
                highestPms = useValsToCalcPms
                highDescId = it.plumageId
            }
        }

        val formatDescId = FileUtil.descIdFormatter(highDescId)

        return PlumageMatchScore(highestPms, formatDescId)
    }

    private fun getUserSelectedMonth(date: Date): Int {
        // Date.month counts from 0, so January becomes 1.
        return date.month + 1
    }
}
