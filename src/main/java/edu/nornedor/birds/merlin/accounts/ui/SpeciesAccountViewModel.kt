/*
 * Builds the data for a species account screen and publishes it through the account LiveData. A
 * request first produces basic data: names, thumbnail, bird-of-the-day flags, install state,
 * abundance flags and whether the bird of the day was observed today. Installed species are then
 * enriched with photos, maps, description, sounds and life-list status. The chain runs on the io
 * scheduler, and its subscription is kept in a composite disposable that is cleared with the view
 * model.
 */
package edu.nornedor.birds.merlin.accounts.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.labs.merlinbirdid.core.data.Abundance
import com.labs.merlinbirdid.core.util.extensions.daysToLocalDate
import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import com.labs.merlinbirdid.model.DistributionMap
import com.labs.merlinbirdid.util.BirdDataProvider

import edu.nornedor.birds.merlin.accounts.data.SpeciesAccountData
import edu.nornedor.birds.merlin.accounts.data.SpeciesAccountRequest
import edu.nornedor.birds.merlin.home.birdoftheday.usecase.IsBirdOfTheDayObservedUseCase
import edu.nornedor.birds.merlin.home.birdoftheday.usecase.ShowInfoModalUseCase
import edu.nornedor.birds.merlin.usecase.BirdDataInteractor
import edu.nornedor.birds.merlin.usecase.GetSpeciesAbundanceUseCase
import edu.nornedor.birds.merlin.usecase.account.ShowLifeListBubbleUseCase

import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import java.time.LocalDate

import timber.log.Timber

class SpeciesAccountViewModel(
        internal val birdDataInteractor: BirdDataInteractor,
        private val getAbundanceUseCase: GetSpeciesAbundanceUseCase,
        private val isBirdOfTheDayObservedUseCase: IsBirdOfTheDayObservedUseCase,
        private val showInfoModalUseCase: ShowInfoModalUseCase,
        private val showLifeListBubbleUseCase: ShowLifeListBubbleUseCase
): ViewModel()
{
    /**
     * Supplies descriptions, maps and install state. Descriptions and maps are fetched with the
     * current app locale string.
     */
    private val birdDataProvider = BirdDataProvider()

    private val _account = MutableLiveData<SpeciesAccountData>()
    val account: LiveData<SpeciesAccountData> = _account

    private val disposables = CompositeDisposable()

    private fun getAppLocale(): String = LanguageManager.getAppLocaleString()

    fun request(request: SpeciesAccountRequest)
    {
        Timber.v("request(): $request")
        // postValue is needed because results arrive on an io thread. Errors are only logged, so
        // the account keeps whatever value it held before. Each call adds a new subscription
        // without disposing earlier ones, so overlapping requests post in the order they complete.
        getSpeciesAccountData(request)
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                        onError = Timber::e,
                        onSuccess = _account::postValue
                )
                .addTo(disposables)
    }

    private fun getSpeciesAccountData(request: SpeciesAccountRequest): Single<SpeciesAccountData>
    {
        return getBasicAccountData(request)
                .flatMap { accountData ->
                    when
                    {
                        // Only installed species get the detail enrichment. Any other species is
                        // emitted with just its basic data.
                        accountData.isInstalled -> {
                            // If getBird completes empty, defaultIfEmpty keeps the basic data.
                            // imageTileItems must be non-null, or the assertion throws and the
                            // error is only logged. isLifeList is true when the bird has an
                            // observation date.
                            birdDataInteractor.getSounds(request.speciesCode).flatMapMaybe { sounds ->
                                birdDataInteractor.getBird(request.speciesCode).map { bird ->
                                    accountData.copy(
                                        photos = bird.imageTileItems!!,
                                        maps = getMaps(request.speciesCode),
                                        description = getBirdDescription(request.speciesCode),
                                        sounds = sounds,
                                        isLifeList = bird.obsDt != null
                                    )
                                }
                            }.defaultIfEmpty(accountData).toSingle()
                        }
                        else -> Single.just(accountData)
                    }
                }
    }

    /**
     * Works in three stages. Bird data is mapped, or a record holding only the species code is
     * used when the lookup is empty. Install and abundance fields are then added. Finally
     * isObservedToday comes from the use case for today's date.
     */
    private fun getBasicAccountData(request: SpeciesAccountRequest): Single<SpeciesAccountData>
    {
        return birdDataInteractor.getBirdData(request.speciesCode).map { birdData ->
            val today = LocalDate.now()
            val birdOfTheDayDate: LocalDate? = birdData.dateBotd?.daysToLocalDate()
            // A null dateBotd gives false. Otherwise the stored day count becomes a date, and the
            // flag is true only if that date equals today.
            val isBirdOfTheDay = birdOfTheDayDate != null && birdOfTheDayDate.isEqual(today)

            // The info modal is requested only for today's bird of the day, and only while the use
            // case says it hasn't been shown.
            SpeciesAccountData(
                    speciesCode = request.speciesCode,
                    commonName = birdData.commonName,
                    scientificName = birdData.scientificName,
                    isBirdOfTheDay = isBirdOfTheDay,
                    mustShowBotdInfoModal = isBirdOfTheDay && !isInfoModalAlreadyDisplayed(),
                    thumbnail = getThumbnail(request.speciesCode))
        }.defaultIfEmpty(SpeciesAccountData(request.speciesCode))
                .flatMapSingle { accountData ->
                    val installed = isBirdInstalled(request.speciesCode)
                    // Both the request flag and an installed species are required. For example,
                    // enableThisIsMyBird true with an uninstalled species makes this false, and so
                    // the bubble flag is false too.
                    val showThisIsMyBird = request.enableThisIsMyBird && installed
                    val displayBirdBubble = showThisIsMyBird && !isLifeListBubbleAlreadyDisplayed()
                    // Only Uncommon or Rare set a flag. Unknown and any other abundance leave both
                    // flags false.
                    getAbundance(request).map { abundance ->
                        accountData.copy(
                                initialPhotoIndex = request.indexPhoto,
                                isInstalled = installed,
                                isThisIsMyBirdAvailable = showThisIsMyBird,
                                mustShowLifeListBubble = displayBirdBubble,
                                isUncommon = abundance is Abundance.Uncommon,
                                isRare = abundance is Abundance.Rare
                        )
                    }
                }
                .flatMap { accountData ->
                    isBirdOfTheDayObservedUseCase.isBirdOfTheDayObserved(LocalDate.now()).map { isObserved ->
                        accountData.copy(isObservedToday = isObserved)
                    }
                }
    }

    private fun getAbundance(request: SpeciesAccountRequest): Single<Abundance>
    {
        // The non-null assertions rely on isShowAbundance implying that location and date are set.
        // Otherwise abundance is Unknown and no lookup happens.
        return if (request.isShowAbundance())
            getAbundanceUseCase.getAbundance(request.speciesCode, request.location!!, request.date!!)
        else
            Single.just(Abundance.Unknown)
    }

    fun getBirdDescription(speciesCode: String): String
    {
        return birdDataProvider.getBirdDescription(speciesCode, getAppLocale())
    }

    fun getMaps(speciesCode: String): List<DistributionMap>
    {
        return birdDataProvider.getMaps(speciesCode, getAppLocale())
    }

    fun getThumbnail(speciesCode: String) = birdDataInteractor.getThumbnail(speciesCode)

    fun isBirdInstalled(speciesCode: String) = birdDataProvider.isBirdInstalled(speciesCode)

    /**
     * These flags live in the use cases, not in this view model. Nothing here sets them except the
     * two setters, which callers must invoke once the modal or bubble has been shown.
     */
    fun isInfoModalAlreadyDisplayed() = showInfoModalUseCase.infoModalAlreadyDisplayed

    fun setInfoModalDisplayed() { showInfoModalUseCase.infoModalAlreadyDisplayed = true }

    fun isLifeListBubbleAlreadyDisplayed() = showLifeListBubbleUseCase.listListBubbleAlreadyDisplayed

    fun setLifeListBubbleDisplayed() { showLifeListBubbleUseCase.listListBubbleAlreadyDisplayed = true }

    override fun onCleared()
    {
        // Disposing pending work here prevents a late result from posting to the account after the
        // view model is cleared.
        disposables.clear()
        super.onCleared()
    }
}
