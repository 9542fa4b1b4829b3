/*
 * Looks up how common a species is at a location on a given day.
 */
package edu.nornedor.birds.merlin.usecase

import com.labs.merlinbirdid.core.data.Abundance

import io.reactivex.Single

import java.time.LocalDate

interface GetSpeciesAbundanceUseCase {
    fun getAbundance(speciesCode: String, location: String, date: LocalDate): Single<Abundance>
}
