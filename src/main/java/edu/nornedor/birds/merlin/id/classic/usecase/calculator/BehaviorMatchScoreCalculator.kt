/*
 * Maps the user's chosen behavior to the plumage's matching score field and divides it by 100,
 * giving 0 for any behavior without a field.
 */
package edu.nornedor.birds.merlin.id.classic.usecase.calculator

import com.labs.merlinbirdid.core.data.ScoreModel

import edu.nornedor.birds.merlin.id.classic.data.BirdBehavior

object BehaviorMatchScoreCalculator {

    fun calculate(score: ScoreModel, behavior: BirdBehavior): BehaviorMatchScore {

        // E.g. a tree score of 80 with TreeOrBushes gives 0.8.
        val value = when (behavior) {
            BirdBehavior.EatingAtFeeder -> score.feeder
            BirdBehavior.SwimmingOrWading -> score.water
            BirdBehavior.OnTheGround -> score.ground
            BirdBehavior.TreeOrBushes -> score.tree
            BirdBehavior.FenceOrWire -> score.fence
            BirdBehavior.SoaringOrFlying -> score.flying
            else -> 0
        } / 100f

        return BehaviorMatchScore(value)
    }
}
