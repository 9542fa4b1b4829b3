/*
 * Click handler that passes the coverage info of a result to the fragment.
 */
package com.labs.merlinbirdid.soundid.live

import edu.nornedor.birds.merlin.sound.soundid.usecase.CheckModelCoverageUseCase

class CoverageWarningClick(
  private val fragment: LiveSoundIdFragmentV3,
  private val result: CheckModelCoverageUseCase.CoverageResult
): () -> Unit {
  override fun invoke() {
    // The result must be the NotCovered subtype, because it is cast here without a check.
    fragment.onCoverageWarningClicked((result as CheckModelCoverageUseCase.CoverageResult.NotCovered).coverageInfo)
  }
}
