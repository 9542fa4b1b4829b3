/*
 * Declares the step that readies the frequency data a given explore setting needs.
 */
package edu.nornedor.birds.merlin.explore.usecase

import edu.nornedor.birds.merlin.explore.settings.ExploreBirdsSettings

import io.reactivex.Completable

interface PrepareFrequencyDataForSettingsUseCase {
  fun prepare(settings: ExploreBirdsSettings): Completable
}
