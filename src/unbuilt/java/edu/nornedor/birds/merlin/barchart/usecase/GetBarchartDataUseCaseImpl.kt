/*
 * Builds barchart data for one species in a region. It first checks that enough frequency data
 * exists, then loads the weekly frequencies from the repository and maps each one to a week and
 * value item. The result is stamped with the caller's date.
 */
package edu.nornedor.birds.merlin.barchart.usecase

import com.labs.merlinbirdid.app.explore.v2.data.InsufficientFrequencyDataException
import com.labs.merlinbirdid.persistence.room.model.FrequencyModel
import edu.nornedor.birds.merlin.barchart.data.BarchartData
import edu.nornedor.birds.merlin.barchart.data.BarchartItem
import edu.nornedor.birds.merlin.frequency.repository.FrequencyRepositoryV2
import edu.nornedor.birds.merlin.frequency.usecase.HasEnoughFrequencyDataUseCase
import java.time.LocalDate

internal class GetBarchartDataUseCaseImpl(
    private val frequencyRepository: FrequencyRepositoryV2,
    private val hasEnoughFrequencyDataUseCase: HasEnoughFrequencyDataUseCase,
) : GetBarchartDataUseCase {

    override suspend fun execute(regionCode: String, speciesCode: String, date: LocalDate): BarchartData {
        // The check uses only the species code. When it fails, the exception reaches the caller
        // and the repository is never queried.
        if (hasEnoughFrequencyDataUseCase.execute(speciesCode).not()) {
            throw InsufficientFrequencyDataException()
        }

        val weeklySpeciesFrequency = frequencyRepository.getWeeklySpeciesFrequency(regionCode, speciesCode)

        // Items keep the repository's order and count. An empty weekly list gives a barchart with
        // no items, not an error.
        val barchartData = weeklySpeciesFrequency.map { it.toBarchartItem() }

        return BarchartData(
            speciesCode = speciesCode,
            currentDate = date,
            items = barchartData
        )
    }

    /**
     * Copies the week and the frequency value unchanged, with no scaling or rounding.
     */
    private fun FrequencyModel.toBarchartItem(): BarchartItem {
        return BarchartItem(week, frequencyValue)
    }
}
