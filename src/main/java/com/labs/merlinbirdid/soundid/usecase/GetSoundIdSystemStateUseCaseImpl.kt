/*
 * Builds a SoundIdSystemState from three inputs in this order: the stored model version, the
 * onboarding flag and the cached manifest. A stored version above zero counts as installed. The
 * manifest step only adds the update and species details. If the manifest is empty or fails, the
 * state built from preferences is returned unchanged.
 */
package com.labs.merlinbirdid.soundid.usecase

import android.content.Context

import com.labs.merlinbirdid.util.SharedPreferenceHelper

import edu.nornedor.birds.merlin.sound.soundid.install.GetCachedSoundIdManifestUseCase
import edu.nornedor.birds.merlin.sound.soundid.install.GetSoundIdSystemStateUseCase
import edu.nornedor.birds.merlin.sound.soundid.install.SoundIdSystemState

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class GetSoundIdSystemStateUseCaseImpl(
    private val context: Context,
    private val cachedManifestUseCase: GetCachedSoundIdManifestUseCase
) : GetSoundIdSystemStateUseCase {

    override fun getSoundIdSystemState(): Single<SoundIdSystemState> {
        return getInstalledVersion()
            .map { version ->
                SoundIdSystemState(version > 0, installedVersion = version)
            }
            .flatMap { state ->
                isSoundIdOnboardDisplayed()
                    .map { onboardingDisplayed ->
                        state.copy(isOnboardingDisplayed = onboardingDisplayed)
                    }
            }
            .flatMap { state ->
                cachedManifestUseCase.getManifest()
                    .map { manifest ->
                        state.copy(
                            isUpdateAvailable = (state.installedVersion ?: 0) > 0 && manifest.latestVersion > (state.installedVersion
                                ?: 0),
                            numSpecies = manifest.speciesCodes.size,
                            manifest = manifest
                        )
                    }
                    .doOnError { Timber.e(it) }
                    .defaultIfEmpty(state)
                    .onErrorReturnItem(state)
                    .flatMapSingle { st -> Single.just(st) }
            }
            .doOnSuccess { Timber.v("getInstallationState(): $it") }
            .subscribeOn(Schedulers.io())
    }

    private fun getInstalledVersion(): Single<Int> {
        // The value is read once when the chain is built, not on each subscription, because
        // Single.just takes an already computed value.
        return Single.just(SharedPreferenceHelper.getSoundIdModelVersion(context))
    }

    private fun isSoundIdOnboardDisplayed(): Single<Boolean> {
        return Single.just(SharedPreferenceHelper.getSoundIdOnboardingDisplayed(context))
    }
}
