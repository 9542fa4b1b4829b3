/*
 * Builds a stream of species-account states for a sound gallery and posts each one to account.
 * withSpeciesAccount first emits the account unchanged. If the species has an extended pack that
 * is not yet installed, it requests the download and watches the pack's install state. For each
 * state it re-emits the account with that status and with sounds reloaded with includeExtended =
 * true. All subscriptions share one CompositeDisposable, which onCleared clears.
 */
package edu.nornedor.birds.merlin.accounts.ui.sounds

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import edu.nornedor.birds.merlin.accounts.data.SpeciesAccountData
import edu.nornedor.birds.merlin.accounts.data.SpeciesAccountResponse
import edu.nornedor.birds.merlin.analytics.species_packs.DownloadRequestSource
import edu.nornedor.birds.merlin.content.SpeciesContentFacade
import edu.nornedor.birds.merlin.content.data.BirdSound
import edu.nornedor.birds.merlin.content.data.SpeciesPackInstallState
import edu.nornedor.birds.merlin.content.data.SpeciesPacksInfo
import edu.nornedor.birds.merlin.content.species_manifest.usecase.GetSpeciesManifestItemUseCase
import edu.nornedor.birds.merlin.content.species_packs.SpeciesPackManager
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class SoundGalleryViewModel(
        private val speciesPackManager: SpeciesPackManager,
        private val speciesContentFacade: SpeciesContentFacade,
        private val getSpeciesManifestItemUseCase: GetSpeciesManifestItemUseCase,
    ) : ViewModel() {

    private val disposables = CompositeDisposable()

    private val _account = MutableLiveData<SpeciesAccountResponse>()
    val account: LiveData<SpeciesAccountResponse> = _account

    /**
     * startWith makes the plain account the first value. If triggerDownloadExtendedSpeciesPack is
     * empty (there is no extended key, or the pack is already installed), that is the only value.
     * Otherwise, the values that follow are Pending and then NotInstalled or a final state, each
     * with freshly fetched sounds. The chain runs on the io scheduler, so values are posted with
     * postValue and errors are only logged.
     */
    fun withSpeciesAccount(account: SpeciesAccountData) {
        Single.just(account)
            .map { accountData: SpeciesAccountData -> SpeciesAccountResponse(accountData) }
            .flatMapObservable { initialResponse: SpeciesAccountResponse ->
                triggerDownloadExtendedSpeciesPack(account)
                    .flatMapObservable {
                        // Emits an updated account with sounds for each extended pack status
                        // until the status resolves (installed/failed/timeout).
                        observeExtendedPackStatus(account)
                            .map { status: SpeciesPackInstallState ->
                                Timber.v("observeExtendedPackStatus(): $status")
                                // Each status is copied onto the first response, so earlier sound
                                // lists are not carried forward.
                                initialResponse.copy(
                                    extendedPackStatus = status
                                )
                            }
                            .flatMap { response: SpeciesAccountResponse ->
                                speciesContentFacade.getSounds(account.speciesCode, includeExtended = true)
                                    .map { sounds: List<BirdSound> ->
                                         response.copy(account = account.copy(sounds = sounds))
                                    }
                                    .toObservable()
                            }
                    }.startWith(initialResponse)
            }
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onError = Timber::e,
                onNext = _account::postValue
            ).addTo(disposables)
    }

    /**
     * Emits Pending first, then one state each time the extended pack's installed flag changes.
     * The stream completes on Installed, Failed or TimedOut. The 10-second timeout counts from
     * subscription and from each forwarded change. For example, if the pack stays not installed
     * for 10 seconds after NotInstalled, the stream emits TimedOut and ends. Other errors become
     * Failed.
     */
    private fun observeExtendedPackStatus(account: SpeciesAccountData): Observable<SpeciesPackInstallState> {
        return speciesPackManager.observeSpeciesPacksInfo(account.speciesCode)
            .distinctUntilChanged { info -> info.isExtendedPackInstalled() } // Only changes of the extended pack's installed state matter
            .map { info ->
                if (info.isExtendedPackInstalled()) {
                    SpeciesPackInstallState.Installed
                } else {
                    SpeciesPackInstallState.NotInstalled
                }
            }
            .timeout(10, TimeUnit.SECONDS, Schedulers.computation())
            .doOnError(Timber::e)
            .onErrorReturn { e -> if (e is TimeoutException) SpeciesPackInstallState.TimedOut else SpeciesPackInstallState.Failed}
            .onErrorReturnItem(SpeciesPackInstallState.Failed)
            .takeUntil { status ->
                status is SpeciesPackInstallState.Installed ||
                        status is SpeciesPackInstallState.Failed ||
                        status is SpeciesPackInstallState.TimedOut
            }
            .startWith(SpeciesPackInstallState.Pending)
    }

    /**
     * If the manager has no info for the code, a SpeciesPacksInfo built from just the species code
     * is used instead.
     */
    private fun getSpeciesPacksInfo(speciesCode: String): Single<SpeciesPacksInfo> {
        return speciesPackManager.getSpeciesPacksInfo(speciesCode)
            .toSingle(SpeciesPacksInfo(speciesCode))
    }

    /**
     * Succeeds only when the manifest item has a non-blank extS3Key and the pack info says the
     * extended pack is not installed. In that case it requests the pack immediately and passes the
     * info on. In every other case the Maybe is empty.
     */
    private fun triggerDownloadExtendedSpeciesPack(account: SpeciesAccountData): Maybe<SpeciesPacksInfo> {
        return getSpeciesManifestItemUseCase.rxGetSpeciesManifestItem(
            account.speciesCode,
            locale = getLocale()
        )
            .filter { !it.extS3Key.isNullOrBlank() }
            .flatMapSingleElement {
                getSpeciesPacksInfo(account.speciesCode)
            }
            .doOnSuccess { Timber.v("triggerDownloadExtendedSpeciesPack(): $it") }
            .filter {
                !it.isExtendedPackInstalled()
            }
            .doOnSuccess {
                // Requesting the pack is a side effect of success. Its result is not awaited here,
                // and installation is tracked separately by observeExtendedPackStatus.
                speciesPackManager.requestExtendedPackImmediately(account.speciesCode, DownloadRequestSource.SpeciesAccount)
            }
    }

    private fun getLocale(): String = LanguageManager.getAppLocaleString()

    override fun onCleared() {
        // Disposing the subscriptions stops the timeout, the status observation and the sound
        // queries when the view model goes away.
        disposables.clear()
        super.onCleared()
    }

}
