/*
 * Loads the saved explore-birds settings, checks edits and publishes a state for them (loading,
 * then valid with a bird count or invalid), and saves presets such as here-now,
 * most-likely-here-now, a chosen location or sort by family. Each chain runs on the io scheduler
 * and reaches the UI only through LiveData postValue; CompositeDisposable owns the subscriptions
 * until onCleared. Presets save first and then call commitSettings, which re-reads storage and
 * posts through emitExploreBirdsSettings. That method first repairs a Likely filter that has no
 * location. Loading starts only when a lifecycle this observer is attached to reaches onCreate.
 */
package edu.nornedor.birds.merlin.explore.settings.ui

import android.annotation.SuppressLint
import android.location.Location

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged

import com.google.android.gms.maps.model.LatLng
import com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto
import com.labs.merlinbirdid.auth.UserData
import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.core.location.usecase.GetAddressUseCase
import com.labs.merlinbirdid.core.location.usecase.GetCurrentLocationUseCase
import com.labs.merlinbirdid.util.AppTracking

import edu.nornedor.birds.merlin.explore.settings.ExploreBirdsSettings
import edu.nornedor.birds.merlin.explore.settings.FilterBy
import edu.nornedor.birds.merlin.explore.settings.LikelyDate
import edu.nornedor.birds.merlin.explore.settings.LikelyLocation
import edu.nornedor.birds.merlin.explore.settings.PackFilter
import edu.nornedor.birds.merlin.explore.settings.SortBy
import edu.nornedor.birds.merlin.explore.settings.usecase.GetExploreBirdsSettingsUseCase
import edu.nornedor.birds.merlin.explore.settings.usecase.SaveExploreBirdsSettingsUseCase
import edu.nornedor.birds.merlin.explore.usecase.GetTotalBirdCountUseCase
import edu.nornedor.birds.merlin.explore.usecase.PrepareFrequencyDataForSettingsUseCase
import edu.nornedor.birds.merlin.location.usecase.SaveLocationUseCase
import edu.nornedor.birds.merlin.usecase.user.GetCurrentUserUseCase

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.SerialDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

@SuppressLint("CheckResult")
class EditSettingsViewModel(
    private val getSettingsUseCase: GetExploreBirdsSettingsUseCase,
    private val saveSettingsUseCase: SaveExploreBirdsSettingsUseCase,
    private val getCurrentLocationUseCase: GetCurrentLocationUseCase,
    private val saveLocationUseCase: SaveLocationUseCase,
    private val getAddressUseCase: GetAddressUseCase,
    private val getCurrentUserUseCase: GetCurrentUserUseCase,
    private val getBirdCountUseCase: GetTotalBirdCountUseCase,
    private val prepareFrequencyDataUseCase: PrepareFrequencyDataForSettingsUseCase
) : ViewModel(), DefaultLifecycleObserver, SettingsValidator {

    /**
     * Every emitSettingsState run posts Loading first. Invalid follows when the validator rejects
     * the settings, and no count is fetched. Otherwise Valid follows, carrying the count from
     * getBirdCount.
     */
    sealed class SettingsState {
        data class Valid(val count: Int = 0) : SettingsState()
        object Invalid : SettingsState()
        object Loading : SettingsState()
    }

    /**
     * validate() forwards to this instance, so the view model itself acts as a SettingsValidator
     * for callers.
     */
    private val settingsValidator = SettingsValidatorImpl()

    private val _settings = MutableLiveData<ExploreBirdsSettings>()
    /**
     * Observers are not notified again when the posted settings equal the previous value. For
     * example, commitSettings(null) with unchanged storage re-reads and posts, but observers of
     * this stream see nothing new.
     */
    val settings: LiveData<ExploreBirdsSettings> = _settings.distinctUntilChanged()

    private val _settingsState = MutableLiveData<SettingsState>()
    val settingsState: LiveData<SettingsState> = _settingsState

    private val _initialSettings = MutableLiveData<InitialSettings>()
    val initialSettings: LiveData<InitialSettings> = _initialSettings

    private val disposables = CompositeDisposable()

    /**
     * set() disposes the previous subscription. Only the latest emitSettingsState chain can post,
     * so a slow count for older settings cannot overwrite the state for newer ones.
     */
    private val settingsStateDisposable = SerialDisposable().also { disposables.add(it) }

    override fun onCreate(owner: LifecycleOwner) {
        Timber.v("onCreate()")

        emitInitialSettings()
    }

    private fun emitInitialSettings() {
        Timber.v("emitInitialSettings()")

        // start loading data
        getSavedSettings()
            .map {
                // The packs are passed along unchanged with the settings for observers of
                // initialSettings.
                InitialSettings(
                    settings = it.settings,
                    packs = it.packs
                )
            }
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onError = Timber::e,
                onSuccess = {
                    // on data ready, forcibly initiate observer's chain to and get count first
                    emitSettingsState(settings = it.settings)

                    // then forcibly initiate other observers
                    _initialSettings.postValue(it)
                }
            )
            .addTo(disposables)
    }

    fun onSettingsUpdated(settings: ExploreBirdsSettings) {
        Timber.v("onSettingsUpdated(): $settings")

        emitSettingsState(settings)
    }

    /**
     * validate() runs eagerly on the calling thread when Observable.just is built, before
     * subscribeOn applies. Only the count lookup runs on io. Errors are logged, and nothing after
     * Loading is posted.
     */
    private fun emitSettingsState(settings: ExploreBirdsSettings) {
        Timber.v("emitSettingsState(): $settings")

        Observable.just(validate(settings = settings))
            .flatMap {
                when (it) {
                    SettingsValidation.Valid -> getBirdCount(settings)
                        .map<SettingsState> { count -> SettingsState.Valid(count) }
                        .toObservable()

                    SettingsValidation.Invalid -> Observable.just(SettingsState.Invalid)
                }
            }
            .startWith(SettingsState.Loading)
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onError = Timber::e,
                onNext = _settingsState::postValue
            )
            .let { settingsStateDisposable.set(it) }
    }

    /**
     * A failure to prepare frequency data is logged and treated as completion, so the count is
     * still requested. Errors from the count query reach emitSettingsState's onError.
     */
    private fun getBirdCount(
        settings: ExploreBirdsSettings
    ): Single<Int> = prepareFrequencyDataUseCase.prepare(settings)
        .doOnError(Timber::w)
        .onErrorComplete()
        .andThen(getCurrentUser())
        .flatMap { user ->
            getBirdCountUseCase.getTotalItemCount(
                settings = settings,
                userName = user.username
            )
        }

    /**
     * Saves the current location, then saves Likely/Today settings for it. It then calls
     * commitSettings() with null so the saved result is re-read and posted. Any failure on the way
     * is logged at warn level and swallowed.
     */
    fun setHereNow() {
        Timber.v("setHereNow()")

        customizeAndSaveHereNowSettings(::buildSettingsForLocation)
            .andThen(publishNewSettings())
            .doOnError(Timber::w)
            .onErrorComplete()
            .subscribeOn(Schedulers.io())
            .subscribeBy()
            .addTo(disposables)
    }

    private fun customizeAndSaveHereNowSettings(
        settingsBuilder: (location: MerlinLocation) -> Single<ExploreBirdsSettings>
    ): Completable {
        return getCurrentLocationUseCase.getCurrentLocation()
            .flatMapCompletable { location ->
                saveLocationUseCase.saveOrUpdate(location)
                    .andThen(
                        settingsBuilder(location)
                    )
                    .flatMapCompletable(saveSettingsUseCase::save)
            }
    }

    /**
     * Wrapping the call in fromAction defers it until the preceding save completes. A plain
     * commitSettings() call inside andThen would run while the chain is being assembled, before
     * anything is saved.
     */
    private fun publishNewSettings(): Completable {
        return Completable.fromAction {
            commitSettings()
        }
    }

    /**
     * Follows the same path as setHereNow, with the built settings also sorted by MostLikely
     * before they are saved.
     */
    fun setMostLikelyHereNow() {
        Timber.v("setHereNow()")

        customizeAndSaveHereNowSettings { location ->
            buildSettingsForLocation(location)
                .map { it.copy(sortBy = SortBy.MostLikely) }
        }
            .andThen(publishNewSettings())
            .doOnError(Timber::w)
            .onErrorComplete()
            .subscribeOn(Schedulers.io())
            .subscribeBy()
            .addTo(disposables)
    }

    /**
     * When the address lookup returns nothing, toSingle falls back to the location without an
     * address. A lookup error still fails the chain, which is then logged and swallowed, so
     * nothing is saved.
     */
    fun setOnLocation(location: Location) {
        Timber.v("setOnLocation(): $location")

        val merlinLocation = MerlinLocation.fromLocation(location)
        val target = LatLng(location.latitude, location.longitude)
        getAddressUseCase.getAddress(target)
            .map(merlinLocation::withAddress)
            .toSingle(merlinLocation)
            .flatMap {
                saveLocationUseCase.saveOrUpdate(it)
                    .andThen(buildSettingsForLocation(it))
            }
            .flatMapCompletable(saveSettingsUseCase::save)
            .andThen(publishNewSettings())
            .doOnError(Timber::w)
            .onErrorComplete()
            .subscribeOn(Schedulers.io())
            .subscribeBy()
            .addTo(disposables)
    }

    /**
     * Changes only the sort order. The filter, location and date stay as they are in storage.
     */
    fun setByFamily() {
        Timber.v("setByFamily()")

        getSavedSettings()
            .map { it.settings.copy(sortBy = SortBy.Family) }
            .flatMapCompletable(saveSettingsUseCase::save)
            .andThen(publishNewSettings())
            .doOnError(Timber::w)
            .onErrorComplete()
            .subscribeOn(Schedulers.io())
            .subscribeBy()
            .addTo(disposables)
    }

    /**
     * Only the location's name goes into the settings. The filter becomes Likely, the date becomes
     * Today, and every other field is kept from the saved settings.
     */
    private fun buildSettingsForLocation(location: MerlinLocation) =
        getSavedSettings()
            .map {
                it.settings.copy(
                    filter = FilterBy.Likely,
                    likelyLocation = LikelyLocation.Location(locationName = location.name),
                    likelyDate = LikelyDate.Today
                )
            }.also {
                Timber.v("buildSettingsForLocation(): $it")
            }

    /**
     * @param settings [ExploreBirdsSettings] to persist if not null, then post in [settings]
     *  live data. If null, post the latest saved settings in [settings] live data.
     */
    fun commitSettings(settings: ExploreBirdsSettings? = null) {
        // With a non-null argument, publishing waits for the save. With null, only the re-read and
        // post happen. Both paths pass isCommiting = true, so tracking is called.
        Timber.v("commitSettings(): $settings")

        (settings?.run { saveSettingsUseCase.save(this) } ?: Completable.complete())
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onError = Timber::e,
                onComplete = {
                    // Re-read the saved settings and post them to [_settings].
                    emitExploreBirdsSettings(isCommiting = true)
                }
            )
            .addTo(disposables)
    }

    /**
     * @param isCommiting  If true, [AppTracking.onExploreBirdsSettingsChanged] will be called
     * when posted [ExploreBirdsSettings] changes.
     */
    fun emitExploreBirdsSettings(isCommiting: Boolean = false) {
        Timber.v("emitExploreBirdsSettings()")

        // If the stored filter is Likely with an undefined location, the settings are repaired and
        // saved. The method then calls itself with isCommiting = false to re-read and post. The
        // repaired value has either a Location or the Packs filter, so the re-read takes the
        // posting branch, provided the store returns what was saved. Tracking, when isCommiting is
        // set, receives the settings read before the repair.
        getSavedSettings()
            .map { it.settings }
            .flatMapCompletable { settings ->

                if (isMissingLocation(settings)) {
                    handleUndefinedLikelyLocation(settings)
                        .andThen(
                            Completable.fromAction {
                                emitExploreBirdsSettings(isCommiting = false)
                            }
                        )
                } else {
                    Completable.fromAction {
                        Timber.v("emitExploreBirdsSettings(): posting $settings")

                        _settings.postValue(settings)
                    }
                }
                    .andThen(
                        Completable.fromAction {
                            if (isCommiting) {
                                AppTracking.onExploreBirdsSettingsChanged(settings)
                            }
                        }
                    )
            }
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onError = Timber::e
            )
            .addTo(disposables)
    }

    /**
     * For example, Likely with Undefined gives true, while Packs with Undefined gives false,
     * because that case does not need a location.
     */
    private fun isMissingLocation(settings: ExploreBirdsSettings): Boolean =
        settings.filter is FilterBy.Likely
                && settings.likelyLocation is LikelyLocation.Undefined

    /**
     * Fills the missing likely location with the current location and saves the result.
     * When no location can be obtained, saves settings that show all packs instead.
     */
    private fun handleUndefinedLikelyLocation(settings: ExploreBirdsSettings): Completable {
        Timber.v("handleUndefinedLikelyLocation(): $settings")

        // The likely location stays Undefined here. Switching to the Packs filter alone makes
        // isMissingLocation false for this value.
        val defaultSettings = settings.copy(
            filter = FilterBy.Packs, // show all birds instead
            packFilter = PackFilter.AllPacks // all packs
        )

        // Both an empty location result and an error resolve to defaultSettings. A save failure is
        // then passed to the caller, which stops its chain.
        return getSettingsWithCurrentLocation(settings)
            .doOnSubscribe {
                Timber.v("handleUndefinedLikelyLocation()")
            }
            .defaultIfEmpty(defaultSettings)
            .doOnError(Timber::w)
            .onErrorReturnItem(defaultSettings)
            .doOnSuccess {
                Timber.v("handleUndefinedLikelyLocation(): $it")
            }
            .flatMapCompletable(saveSettingsUseCase::save)
    }

    /**
     * The location is saved before it is used. Any failure in getting or saving it is logged at
     * info level and becomes an empty result, so the caller's defaultIfEmpty supplies the Packs
     * fallback.
     */
    private fun getSettingsWithCurrentLocation(settings: ExploreBirdsSettings) =
        getCurrentLocationUseCase.getCurrentLocation()
            .flatMap { location ->
                saveLocationUseCase.saveOrUpdate(location)
                    .andThen(Maybe.just(location))
            }
            .map { location ->
                settings.copy(likelyLocation = LikelyLocation.Location(location.name))
                    .also { Timber.v("getSettingsWithCurrentLocation(): $location") }
            }
            .doOnError(Timber::i)
            .onErrorComplete()
            .subscribeOn(Schedulers.io())

    /**
     * The result carries both the settings and the pack list. Each caller maps out the part it
     * needs.
     */
    private fun getSavedSettings() = getSettingsUseCase.getSettings()

    /**
     * When no user is present, a default UserData() is used, and its username is passed to the
     * count query.
     */
    private fun getCurrentUser() = getCurrentUserUseCase.getCurrentUser()
        .toSingle(UserData())

    /**
     * clear() disposes every running chain, including the current one held by
     * settingsStateDisposable. Posts still in flight from those chains are dropped.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    override fun validate(settings: ExploreBirdsSettings): SettingsValidation {
        return settingsValidator.validate(settings)
    }

    /**
     * A snapshot posted once per emitInitialSettings run, after the settings state for the same
     * settings has been requested.
     */
    data class InitialSettings(
        val settings: ExploreBirdsSettings,
        val packs: List<PackDto>
    )
}
