/*
 * SettingsViewModel gathers the data a settings screen shows: account state, available app and
 * common-name languages, installed packs and the installed taxonomy version. It receives onResume
 * only when it is registered as an observer on a lifecycle, and each resume starts four
 * independent Rx queries. Each query writes its result into its own MutableLiveData with
 * postValue, which accepts values from any thread, and the public LiveData fields expose them
 * read-only. Failures are only logged, so the previous value stays in place. Every subscription
 * joins one CompositeDisposable, which is emptied only in onCleared.
 */
package edu.nornedor.birds.merlin.settings.ui

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto
import com.labs.merlinbirdid.auth.UserData
import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import com.labs.merlinbirdid.taxonomy.GetInstalledTaxonomyVersionUseCase
import edu.nornedor.birds.merlin.settings.ui.data.AccountInfo
import edu.nornedor.birds.merlin.settings.ui.data.AppVersionInfo
import edu.nornedor.birds.merlin.settings.ui.data.LanguageInfo
import edu.nornedor.birds.merlin.settings.ui.languages.usecase.GetAvailableAppLanguagesUseCase
import edu.nornedor.birds.merlin.settings.ui.languages.usecase.GetAvailableCommonNameLanguagesUseCase
import edu.nornedor.birds.merlin.usecase.packs.GetInstalledPacksUseCase
import edu.nornedor.birds.merlin.usecase.user.GetCurrentUserUseCase
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

class SettingsViewModel(
    private val getUserDataUseCase: GetCurrentUserUseCase,
    private val getAvailableAppLanguagesUseCase: GetAvailableAppLanguagesUseCase,
    private val getAvailableCommonNameLanguagesUseCase: GetAvailableCommonNameLanguagesUseCase,
    private val getInstalledPacksUseCase: GetInstalledPacksUseCase,
    private val getInstalledTaxonomyUseCase: GetInstalledTaxonomyVersionUseCase
): ViewModel(), DefaultLifecycleObserver {

    /**
     * Gains one entry per query on every resume, so entries build up across resumes until
     * onCleared clears them.
     */
    private val disposables = CompositeDisposable()

    private val _accountInfo = MutableLiveData<AccountInfo>()
    /**
     * distinctUntilChanged notifies observers only when the new AccountInfo is not equal to the
     * last one, so a resume with the same user posts nothing new; the other three LiveData notify
     * on every post.
     */
    val accountInfo: LiveData<AccountInfo> = _accountInfo.distinctUntilChanged()

    private val _languageInfo = MutableLiveData<LanguageInfo>()
    val languageInfo: LiveData<LanguageInfo> = _languageInfo

    private val _installedPacks = MutableLiveData<List<PackDto>>()
    val installedPacks: LiveData<List<PackDto>> = _installedPacks

    private val _appVersionInfo = MutableLiveData<AppVersionInfo>()
    val appVersionInfo: LiveData<AppVersionInfo> = _appVersionInfo

    /**
     * The four queries run concurrently, so their results may arrive in any order.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        emitAccountInfo()
        emitLanguageInfo()
        emitInstalledPacks()
        emitAppVersionInfo()
    }

    /**
     * Wraps the taxonomy version in an AppVersionInfo; if the lookup fails, appVersionInfo keeps
     * its earlier value.
     */
    private fun emitAppVersionInfo() {
        getInstalledTaxonomyUseCase.getInstalledTaxonomyVersion()
            .map { taxonomyVersion ->
                AppVersionInfo(
                    taxonomyVersion = taxonomyVersion
                )
            }
            .subscribeBy(
                onError = { Timber.e(it) },
                onSuccess = _appVersionInfo::postValue
            )
            .addTo(disposables)
    }

    private fun emitInstalledPacks() {
        getInstalledPacksUseCase.getInstalledPacks()
            .subscribeBy(
                onError = { Timber.e(it) },
                onSuccess = _installedPacks::postValue
            )
            .addTo(disposables)
    }

    private fun emitLanguageInfo() {
        val appLanguages = getAvailableAppLanguagesUseCase.getAvailableAppLanguages()
        val commonNameLanguages = getAvailableCommonNameLanguagesUseCase.getAvailableCommonNameLanguages()

        // zip emits only after both language lists arrive; if either source fails, nothing is
        // posted. The app locale is read when the two lists are combined, not when the query
        // starts.
        Single.zip(
            appLanguages,
            commonNameLanguages,
            { appLangs, cnLangs ->
                LanguageInfo(
                    availableAppLanguages = appLangs,
                    availableCommonNameLanguages = cnLangs,
                    appLanguage = LanguageManager.getAppLocaleString()
                )
            }
        )
            .subscribeBy(
                onError = { Timber.e(it) },
                onSuccess = _languageInfo::postValue
            )
            .addTo(disposables)
    }

    // With no current user, an empty UserData is mapped to NotSignedIn
    fun emitAccountInfo(): Disposable =
        getUserDataUseCase.getCurrentUser().switchIfEmpty(Maybe.just(UserData()))
            .map {
                Timber.v("emitAccountInfo(): $it")
                // A null or empty username counts as NotSignedIn even when a user record exists;
                // for example, a record whose username is "" yields NotSignedIn, while a non-empty
                // username yields SignedIn carrying the whole UserData.
                when {
                    it.username.isNullOrEmpty() -> AccountInfo.NotSignedIn
                    else -> AccountInfo.SignedIn(it)
                }
            }
            .subscribeBy(
                onError = { Timber.e(it) },
                onSuccess = _accountInfo::postValue
            )
            .addTo(disposables)

    /**
     * Clearing disposes any query still running, so no postValue reaches this view model after it
     * is cleared.
     */
    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
