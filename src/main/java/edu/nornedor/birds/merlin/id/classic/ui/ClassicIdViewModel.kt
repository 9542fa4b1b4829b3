/*
 * Collects the inputs of a classic bird identification into one immutable BirdIdParams.Classic and
 * runs the identification when asked. Each setter swaps in a copy of the params, and that
 * assignment publishes them to observers. Setting a location also saves it through another use
 * case and starts preparing frequency data, whose statuses go into a subject. identify() waits on
 * that subject for a usable status, then identifies once with the current params and reports
 * progress and outcome as one-shot events. Both subscriptions are disposed when the ViewModel is
 * cleared.
 */
package edu.nornedor.birds.merlin.id.classic.ui

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.model.Bird
import com.labs.merlinbirdid.util.arch.SingleLiveEvent

import edu.nornedor.birds.merlin.frequency.usecase.FrequencyDataStatus
import edu.nornedor.birds.merlin.frequency.usecase.PrepareFrequencyDataUseCase
import edu.nornedor.birds.merlin.id.classic.data.BirdBehavior
import edu.nornedor.birds.merlin.id.classic.data.BirdColor
import edu.nornedor.birds.merlin.id.classic.data.BirdSize
import edu.nornedor.birds.merlin.id.classic.usecase.IdentifyBirdsUseCase
import edu.nornedor.birds.merlin.id.data.BirdIdParams
import edu.nornedor.birds.merlin.usecase.SetIdFlowLocationUseCase
import edu.nornedor.birds.merlin.usecase.packs.GetNumPacksInstalledUseCase
import edu.nornedor.birds.merlin.usecase.packs.PacksTabPreferenceUseCase

import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject

import java.time.LocalDate

import kotlin.properties.Delegates

import timber.log.Timber

class ClassicIdViewModel(
    app: Application,
    private val identifyUseCase: IdentifyBirdsUseCase,
    private val idFlowLocationUseCase: SetIdFlowLocationUseCase,
    private val numPacksUseCase: GetNumPacksInstalledUseCase,
    private val packsTabPrefUseCase: PacksTabPreferenceUseCase,
    private val prepareFrequencyDataUseCase: PrepareFrequencyDataUseCase
): AndroidViewModel(app) {

    companion object {
        const val MAX_COLORS = 3
        const val PACKS_TAB_RECOMMENDED = 1
    }

    private var idDisposable: Disposable? = null
    private var prepareFrequencyDataDisposable: Disposable? = null

    /**
     * Every assignment posts, even one equal to the old value. The initial default is not posted
     * until the first assignment. postValue lets setters run off the main thread.
     */
    private var idParams: BirdIdParams.Classic by Delegates.observable(BirdIdParams.Classic()) { _, _, newParams ->
        _classicIdParams.postValue(newParams)
    }

    internal val _classicIdParams = MutableLiveData<BirdIdParams.Classic>()
    private val _idStatus = SingleLiveEvent<ClassicIdStatus>()
    /**
     * The subject replays its latest status to each new subscriber, so identify() goes on at once
     * if data is already ready. Until setLocation has run, it holds no value, so identify() waits.
     */
    private val frequencyDataStatus: BehaviorSubject<FrequencyDataStatus> = BehaviorSubject.create()

    val classicIdParams: LiveData<BirdIdParams.Classic> = _classicIdParams
    val idStatus: LiveData<ClassicIdStatus> = _idStatus

    fun setLocation(location: MerlinLocation) {
        Timber.v("setLocation(): $location")

        idParams = idParams.copy(location = location)
        storeLegacyIdFlowLocation(location)
        prepareFrequencyData(location)
    }

    private fun prepareFrequencyData(location: MerlinLocation) {
        // Drops the previous location's preparation so its late statuses are not pushed after the
        // newer location's.
        prepareFrequencyDataDisposable?.dispose()

        // Failures are mapped to EMPTY rather than propagated. EMPTY is a Ready with no data, so it
        // passes the filter in identify() and a pending identify goes on without frequencies.
        prepareFrequencyDataDisposable = prepareFrequencyDataUseCase.prepare(location).subscribeBy(
            onError = {
                Timber.w(it, "prepareFrequencyData()")
                frequencyDataStatus.onNext(FrequencyDataStatus.EMPTY)
            },
            onNext = {
                Timber.v("prepareFrequencyData():${it.javaClass.simpleName}")
                frequencyDataStatus.onNext(it)
            }
        )
    }

    private fun storeLegacyIdFlowLocation(location: MerlinLocation) {
        idFlowLocationUseCase.setIdFlowLocation(location)
    }

    fun setDate(date: LocalDate) {
        Timber.v("setDate(): $date")

        idParams = idParams.copy(date = date)
    }

    fun setSize(position: Int) {
        Timber.v("setSize(): $position")

        idParams = idParams.copy(size = BirdSize.fromPosition(position))
    }

    fun setColors(colors: Set<BirdColor>) {
        // take follows the set's iteration order. Given five colors, only the first three are
        // kept.
        idParams = idParams.copy(colors = colors.take(MAX_COLORS).toSet())
    }

    fun setBehavior(behavior: BirdBehavior) {
        idParams = idParams.copy(behavior = behavior)
    }

    fun identify() {
        // A new request cancels a pending one, so only the latest call posts a result.
        idDisposable?.dispose()

        idDisposable = frequencyDataStatus
            .doOnSubscribe { _idStatus.postValue(ClassicIdStatus.InProgress) }
            .filter {
                Timber.v("identify(): frequency data download status = ${it.javaClass.simpleName}")
                it is FrequencyDataStatus.Ready || it is FrequencyDataStatus.NotApplicable
            } // Wait for frequency data to be ready or not applicable.
            .flatMapSingle { idParams.let(identifyUseCase::identify) }
            .take(1)
            .doOnError(Timber::e)
            .subscribeBy(
                onError = { _idStatus.postValue(ClassicIdStatus.Failed(it)) },
                onNext = {
                    val params = idParams.copy()
                    _idStatus.postValue(ClassicIdStatus.Complete(it, params))
                }
            )
    }

    /**
     * Maps the installed pack count to a flag. A count of zero gives false.
     */
    fun hasPacksInstalled(): Single<Boolean> = numPacksUseCase.getNumPacksInstalled().map { it > 0 }

    fun prepareBrowsePacks() {
        packsTabPrefUseCase.setTabPreference(PACKS_TAB_RECOMMENDED)
    }

    /**
     * Disposing both subscriptions stops posts to the LiveData once the ViewModel is gone.
     */
    override fun onCleared() {
        idDisposable?.dispose()
        prepareFrequencyDataDisposable?.dispose()

        super.onCleared()
    }

    /**
     * Values carried by idStatus. Failed holds the error from the chain, and Complete pairs the
     * birds with the params read at completion.
     */
    sealed class ClassicIdStatus {
        object InProgress : ClassicIdStatus()
        data class Failed(val error: Throwable? = null) : ClassicIdStatus()
        data class Complete(val birds: List<Bird>, val params: BirdIdParams.Classic) : ClassicIdStatus()
    }

}
