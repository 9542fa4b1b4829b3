/*
 * Uses the beta model version when beta info is present, otherwise the bundled version, and logs
 * the choice at verbose level.
 */
package edu.nornedor.birds.merlin.sound.soundid.usecase

import io.reactivex.Single

import timber.log.Timber

internal class GetSoundIdVersionUseCaseImpl(
    private val getLocalSoundIdInfoUseCase: GetLocalSoundIdInfoUseCase,
) : GetSoundIdVersionUseCase {

    override fun getSoundIdVersion(): Single<Int> {
        return getLocalSoundIdInfoUseCase.getSoundIdInfo()
            .map { info ->
                val version = info.betaModel?.version ?: info.bundledModel.version
                Timber.v("getSoundIdVersion(): $version")
                version
            }
    }
}
