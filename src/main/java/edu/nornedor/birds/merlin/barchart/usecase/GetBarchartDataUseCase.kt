/*
 * Declares the contract for building one species' weekly barchart data in a region for a given
 * date.
 */
package edu.nornedor.birds.merlin.barchart.usecase

import edu.nornedor.birds.merlin.barchart.data.BarchartData
import java.time.LocalDate

interface GetBarchartDataUseCase {

    suspend fun execute(regionCode: String, speciesCode: String, date: LocalDate): BarchartData

}
