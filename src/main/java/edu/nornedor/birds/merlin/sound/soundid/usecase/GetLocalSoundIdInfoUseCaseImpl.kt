/*
 * Combines the bundled manifest's latest version with optional beta model info into one
 * LocalSoundIdInfo. The bundled version is resolved first and the beta lookup is chained after it.
 * Errors from the manifest or the beta lookup fall back to defaults instead of failing the result.
 */
package edu.nornedor.birds.merlin.sound.soundid.usecase

import edu.nornedor.birds.merlin.sound.soundid.data.LocalSoundIdInfo
import edu.nornedor.birds.merlin.sound.soundid.data.SoundIdModel

import io.reactivex.Single

/**
 * Returns info about the bundled and beta sound ID models on the device.
 */
internal class GetLocalSoundIdInfoUseCaseImpl(
    private val getBetaSoundIdInfoUseCase: GetBetaSoundIdInfoUseCase,
    private val getBundledManifestUseCase: GetBundledManifestUseCase,
) : GetLocalSoundIdInfoUseCase {

    override fun getSoundIdInfo(): Single<LocalSoundIdInfo> {
        return getBundledSoundIdVersion()
            .map { bundled ->
                LocalSoundIdInfo(bundledModel = bundled)
            }
            .flatMap { localSoundIdInfo ->
                getBetaSoundIdInfoUseCase.getBetaInfo()
                    .onErrorComplete()
                    .map { beta ->
                        localSoundIdInfo.copy(betaModel = beta)
                    }
                    .toSingle(localSoundIdInfo)
            }
    }

    private fun getBundledSoundIdVersion(): Single<SoundIdModel.Bundled> {
        return getBundledManifestUseCase.getManifest()
            .map { manifest ->
                manifest.latestVersion
            }
            .onErrorReturnItem(0)
            .map { version ->
                SoundIdModel.Bundled(version = version)
            }
    }
}
