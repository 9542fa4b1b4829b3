/*
 * Scores how well a species matches the user's classic identification answers by scoring each of
 * its plumages and keeping the best one. The plumage list comes from the species content facade as
 * a Single. Inside map, each plumage gets behavior, size, color and abundance scores, which are
 * multiplied together. The highest product and its plumage id become a PlumageMatchScore. The work
 * is subscribed on the IO scheduler.
 */
package edu.nornedor.birds.merlin.id.classic.usecase

import com.labs.merlinbirdid.util.FileUtil
import com.labs.merlinbirdid.util.toDate

import edu.nornedor.birds.merlin.content.SpeciesContentFacade
import edu.nornedor.birds.merlin.id.classic.usecase.calculator.AbundanceMatchScoreCalculator
import edu.nornedor.birds.merlin.id.classic.usecase.calculator.BehaviorMatchScoreCalculator
import edu.nornedor.birds.merlin.id.classic.usecase.calculator.ColorMatchScoreCalculator
import edu.nornedor.birds.merlin.id.classic.usecase.calculator.PlumageMatchScore
import edu.nornedor.birds.merlin.id.classic.usecase.calculator.SizeMatchScoreCalculator
import edu.nornedor.birds.merlin.id.data.BirdIdParams

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.util.Date

class MatchScoreCalculatorImpl(
    private val speciesContentFacade: SpeciesContentFacade
) : MatchScoreCalculator {

    override fun calculate(
        speciesCode: String,
        abundance: Float,
        classicIdParams: BirdIdParams.Classic
    ): Single<PlumageMatchScore> {
        // A plumage is chosen only if its product is strictly above 0. If every product is 0, the
        // result has score 0 and a descId formatted from plumage id 0.
        var maxScore = 0f
        var maxPlumageId = 0
        return speciesContentFacade.getPlumageScores(speciesCode)
            .map { scores ->
                scores.forEach { plumageModel ->
                    val behaviorScore =
                        BehaviorMatchScoreCalculator.calculate(plumageModel, classicIdParams.behavior)
                    val sizeScore = SizeMatchScoreCalculator.calculate(plumageModel, classicIdParams.size)
                    val colorScore = ColorMatchScoreCalculator.calculate(plumageModel, classicIdParams.colors)
                    val month = getUserSelectedMonth(classicIdParams.date.toDate())
                    val abundanceScore = AbundanceMatchScoreCalculator.calculate(plumageModel, month, abundance)

                    // A zero in any factor zeroes the product. For example, 0.5 × 1 × 0.8 × 0.5
                    // gives 0.2.
                    val finalScore = behaviorScore * sizeScore * colorScore * abundanceScore
                    // The comparison is strict, so when two plumages tie, the earlier one in the
                    // list is kept.
                    if (finalScore > maxScore) {
                        maxScore = finalScore
                        maxPlumageId = plumageModel.plumageId
                    }
                }

                PlumageMatchScore(
                    score = maxScore,
                    descId = FileUtil.descIdFormatter(maxPlumageId)
                )
            }
            .subscribeOn(Schedulers.io())
    }

    private fun getUserSelectedMonth(date: Date): Int {
        // Date.month counts from 0, so adding 1 gives 1 to 12. For example, March is 2 here and
        // becomes 3.
        return date.month + 1
    }
}
