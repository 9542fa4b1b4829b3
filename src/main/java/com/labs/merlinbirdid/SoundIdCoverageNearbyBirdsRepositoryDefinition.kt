/*
 * Koin definition that builds the nearby-birds coverage repository from the Android context held
 * by Koin, with no other dependencies.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.soundid.repository.SoundIdCoverageNearbyBirdsRepository
import edu.nornedor.birds.merlin.soundid.repository.SoundIdCoverageNearbyBirdsRepositoryImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SoundIdCoverageNearbyBirdsRepositoryDefinition :
  (Scope, DefinitionParameters) -> SoundIdCoverageNearbyBirdsRepository {
  /**
   * Definition parameters are ignored, and androidContext() throws when Koin was started without
   * an Android context.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): SoundIdCoverageNearbyBirdsRepository =
    SoundIdCoverageNearbyBirdsRepositoryImpl(scope.androidContext())
}
