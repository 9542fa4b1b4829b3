/*
 * Provides the developer options screen with one combined snapshot of the installed sound ID model
 * and the test-server manifest. Each refresh zips the local info with the manifest on the IO
 * scheduler and posts the result to LiveData. An error from either source is logged and replaced
 * by a default DevOptionsSoundIdInfo. A refresh runs on each lifecycle resume and after a beta
 * deletion completes. Each operation keeps its Disposable, so a new request cancels the previous
 * one, and both are disposed in onCleared.
 */
package edu.nornedor.birds.merlin.settings.ui.dev

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import edu.nornedor.birds.merlin.settings.ui.data.DevOptionsSoundIdInfo
import edu.nornedor.birds.merlin.sound.soundid.data.LocalSoundIdInfo
import edu.nornedor.birds.merlin.sound.soundid.usecase.GetLocalSoundIdInfoUseCase
import edu.nornedor.birds.merlin.sound.soundid.usecase.GetTestServerManifestUseCase
import edu.nornedor.birds.merlin.sound.soundid.usecase.RemoveBetaSoundIdUseCase
import edu.nornedor.birds.merlin.sound.soundid.usecase.TriggerBetaSoundIdDownloadUseCase

import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class DevOptionsViewModel internal constructor(
    private val getTestServerManifestUseCase: GetTestServerManifestUseCase,
    private val getLocalSoundIdInfoUseCase: GetLocalSoundIdInfoUseCase,
    private val downloadTestSoundIdUseCase: TriggerBetaSoundIdDownloadUseCase,
    private val deleteTestSoundIdUseCase: RemoveBetaSoundIdUseCase
) : ViewModel(), DefaultLifecycleObserver {

    private var testManifestDisposable: Disposable? = null

    private val _devOptionsSoundIdInfo = MutableLiveData<DevOptionsSoundIdInfo>()
    val devOptionsSoundIdInfo: LiveData<DevOptionsSoundIdInfo> = _devOptionsSoundIdInfo


    override fun onResume(owner: LifecycleOwner) {
        emitDevOptionsSoundIdInfo()
    }

    private var deleteBetaSoundIdModelDisposable: Disposable? = null

    @VisibleForTesting
    internal fun emitDevOptionsSoundIdInfo() {
        // Cancels any earlier refresh so that an older, slower result cannot be posted after a
        // newer one.
        testManifestDisposable?.dispose()
        testManifestDisposable =
            getLocalSoundIdInfoUseCase.getSoundIdInfo()
                .zipWith(getTestServerManifestUseCase.getManifest()) { localSoundIdInfo, testManifest ->
                    DevOptionsSoundIdInfo(
                        localSoundIdInfo.getModelVersion(),
                        localSoundIdInfo.isBetaInstalled(),
                        testManifest.latestVersion,
                        testManifest.minVersionAndroid,
                        testManifest.size
                    )
                }
                .doOnError { Timber.e(it) }
                .onErrorReturnItem(
                    DevOptionsSoundIdInfo()
                )
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                    onSuccess = {
                        _devOptionsSoundIdInfo.postValue(it)
                    }
                )
    }

    fun deleteBetaSoundIdModel() {
        // Only a successful delete triggers a refresh so the screen shows the removal; a failure
        // is only logged and leaves the shown data as it was.
        deleteBetaSoundIdModelDisposable?.dispose()
        deleteBetaSoundIdModelDisposable = deleteTestSoundIdUseCase.delete()
            .subscribeBy(
                onError = {
                    Timber.e(it)
                },
                onComplete = {
                    emitDevOptionsSoundIdInfo()
                }
            )
    }

    fun triggerBetaSoundIdDownload(info: DevOptionsSoundIdInfo) {
        // Fire-and-forget: no Disposable is kept, and no refresh follows, so the screen updates
        // only on the next resume.
        downloadTestSoundIdUseCase.download(info.betaVersion)
    }

    private fun LocalSoundIdInfo.getModelVersion(): Int {
        // Uses whichever version is higher, with a missing beta counted as 0. For example, bundled
        // 5 and beta 7 give 7, and bundled 5 with no beta gives 5.
        return bundledModel.version.coerceAtLeast(betaModel?.version ?: 0)
    }

    private fun LocalSoundIdInfo.isBetaInstalled(): Boolean {
        return betaModel != null
    }

    override fun onCleared() {
        super.onCleared()

        // Stops in-flight work so that nothing posts or refreshes after the view model is cleared.
        testManifestDisposable?.dispose()
        deleteBetaSoundIdModelDisposable?.dispose()
    }
}
