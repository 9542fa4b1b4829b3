/*
 * Contract that scores a species against classic identification parameters and its abundance, and
 * emits one PlumageMatchScore through an RxJava Single.
 */
package edu.nornedor.birds.merlin.id.classic.usecase

import edu.nornedor.birds.merlin.id.classic.usecase.calculator.PlumageMatchScore
import edu.nornedor.birds.merlin.id.data.BirdIdParams

import io.reactivex.Single

interface MatchScoreCalculator {

    fun calculate(
        speciesCode: String,
        abundance: Float,
        classicIdParams: BirdIdParams.Classic,
    ): Single<PlumageMatchScore>
}
