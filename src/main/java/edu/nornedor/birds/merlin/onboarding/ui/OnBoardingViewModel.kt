/*
 * Activity-scoped state for onboarding. It decides whether the app onboarding runs and records
 * that it was shown. It also loads pack suggestions into LiveData and stores the preferred packs
 * tab. The suggestion subscription is kept in a composite that is cleared when the view model is
 * cleared.
 */
package edu.nornedor.birds.merlin.onboarding.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import edu.nornedor.birds.merlin.onboarding.packs.NoNearbyPacksSorting
import edu.nornedor.birds.merlin.onboarding.usecase.GetForceOnboardingUseCase
import edu.nornedor.birds.merlin.usecase.onboarding.ShowOnBoardingUseCase
import edu.nornedor.birds.merlin.usecase.packs.GetSuggestedPacksUseCase
import edu.nornedor.birds.merlin.usecase.packs.PackSuggestion
import edu.nornedor.birds.merlin.usecase.packs.PacksTabPreferenceUseCase
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

class OnBoardingViewModel(
    private val getSuggestedPacksUseCase: GetSuggestedPacksUseCase,
    private val showOnBoardingUseCase: ShowOnBoardingUseCase,
    private val tabPreferenceUseCase: PacksTabPreferenceUseCase,
    private val forceOnboardingUseCase: GetForceOnboardingUseCase
) : ViewModel() {

    private val disposables = CompositeDisposable()

    fun shouldDisplayAppOnBoarding(): Boolean {
        // Forcing wins: onboarding shows even if it was already displayed; otherwise it shows only
        // until setAppOnBoardingDisplayed stores true.
        return (forceOnboardingUseCase.getForceOnboarding()
                || (showOnBoardingUseCase.appOnBoardingAlreadyDisplayed == false))
    }

    fun setAppOnBoardingDisplayed() {
        showOnBoardingUseCase.appOnBoardingAlreadyDisplayed = true
    }

    private val _packSuggestion = MutableLiveData<PackSuggestion>()
    val packSuggestion: LiveData<PackSuggestion> get() = _packSuggestion

    /**
     * The returned Disposable is also held in the composite, so a caller may dispose early. Each
     * call starts another subscription that posts to the same LiveData. Only NoNearbyPacks results
     * are reordered; every other variant passes through unchanged. postValue is used so results
     * can be delivered from any thread.
     */
    fun suggestBirdPacks(): Disposable {
        return getSuggestedPacksUseCase.getSuggestedPacks()
            .map { packSuggestion ->
                when (packSuggestion) {
                    is PackSuggestion.NoNearbyPacks -> reorderPacks(packSuggestion)
                    else -> packSuggestion
                }
            }
            .subscribeBy(onError = { Timber.e(it) }) { _packSuggestion.postValue(it) }
            .addTo(disposables)
    }

    /**
     * copy keeps every other field of the suggestion and replaces only the packs list.
     */
    private fun reorderPacks(noNearbyPacks: PackSuggestion.NoNearbyPacks) =
        noNearbyPacks.copy(packs = NoNearbyPacksSorting.reorder(noNearbyPacks.packs))

    fun prepareViewAllPacks() {
        tabPreferenceUseCase.setTabPreference(PACKS_TAB_ALL) // set preferred tab to "ALL".
    }

    override fun onCleared() {
        // Disposing pending subscriptions stops them from posting after the view model is gone.
        disposables.clear()
        super.onCleared()
    }

    private companion object {
        private const val PACKS_TAB_ALL = 2
    }
}
