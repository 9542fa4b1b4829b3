/*
 * Click callback that passes the coverage info from a coverage check result to the playback
 * fragment.
 */
package com.labs.merlinbirdid.soundid.playback

import edu.nornedor.birds.merlin.sound.soundid.usecase.CheckModelCoverageUseCase

internal class CoverageWarningClick(
	private val fragment: PlaybackFragment,
	private val result: CheckModelCoverageUseCase.CoverageResult,
) : () -> Unit {
	override fun invoke() {
		// The cast throws ClassCastException unless result is NotCovered, so build this only for
		// that result.
		this.fragment.onCoverageWarningClicked((this.result as CheckModelCoverageUseCase.CoverageResult.NotCovered).coverageInfo)
	}
}
