/*
 * Holds the results of a bird ID for a results screen and passes one-off UI actions to it. The
 * screen calls setClassicIdResults or setPhotoIdResults, which check the params type and decide
 * whether the abundance tag shows. Both then use setIdResults, which posts the results to
 * idResults, stores the top ten birds in the BirdIdDataManager singleton and starts a species-nav
 * update. That update's subscription is kept in disposables and cancelled in onCleared. Actions
 * from the screen and from this model go through the same action stream.
 */
package edu.nornedor.birds.merlin.id.results.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.labs.merlinbirdid.model.Bird
import com.labs.merlinbirdid.util.AppTracking
import com.labs.merlinbirdid.util.BirdDataProvider
import com.labs.merlinbirdid.util.BirdIdDataManager
import com.labs.merlinbirdid.util.SharedPreferenceHelper
import com.labs.merlinbirdid.util.arch.SingleLiveEvent
import edu.nornedor.birds.merlin.id.data.BirdIdParams
import edu.nornedor.birds.merlin.id.data.BirdIdResults
import edu.nornedor.birds.merlin.id.data.EditableIdParam
import edu.nornedor.birds.merlin.speciesnav.usecase.UpdateSpeciesNavUseCase
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import org.koin.java.KoinJavaComponent
import timber.log.Timber

class BirdIdResultsViewModel(app: Application) : AndroidViewModel(app) {

    private val disposables = CompositeDisposable()

    /**
     * Resolved from Koin the first time it is read, not when the view model is built.
     */
    private val speciesNavUseCase: UpdateSpeciesNavUseCase by KoinJavaComponent.inject(UpdateSpeciesNavUseCase::class.java)
    private val birdDataProvider by lazy { BirdDataProvider() }

    private val _idResults = MutableLiveData<BirdIdResults>()
    private val _action = SingleLiveEvent<Action>()

    sealed class Action {
        data class EditIdParam(
            val param: EditableIdParam,
        ) : Action()

        object IdAnotherBird : Action()

        object ReportNoMatches : Action()

        data class SaveSighting(
            val bird: Bird,
        ) : Action()
    }

    val showScientificName: Boolean get() = SharedPreferenceHelper.getDisplayScientificNameFlag()

    /**
     * setIdResults assigns this before posting the results, so an observer that reads it when
     * idResults emits sees the value for those results.
     */
    var showAbundanceTag: Boolean = false

    val idResults: LiveData<BirdIdResults>
        get() = _idResults

    val action: LiveData<Action>
        get() = _action

    fun setClassicIdResults(results: BirdIdResults) {
        // If the params are of another type, check throws IllegalStateException and nothing is
        // posted.
        check(results.params is BirdIdParams.Classic) { "This method should be called for Classic ID results only!" }
        setIdResults(results, isShowAbundanceTag = true)
    }

    fun setPhotoIdResults(results: BirdIdResults) {
        check(results.params is BirdIdParams.PhotoId) { "This method should be called for Photo ID results only!" }

        // The check above makes this cast succeed.
        val photoIdParams = results.params as BirdIdParams.PhotoId
        setIdResults(
            results,
            isShowAbundanceTag = photoIdParams.location != null && photoIdParams.date != null,
        )
    }

    private fun setIdResults(
        idResults: BirdIdResults,
        isShowAbundanceTag: Boolean,
    ) {
        this.showAbundanceTag = isShowAbundanceTag
        // postValue can be called from any thread and delivers on the main thread later, so
        // idResults may still hold the old value right after this line.
        this._idResults.postValue(idResults)

        setTop10IdResults(idResults)
        updateSpeciesNav(idResults)
    }

    fun triggerAction(action: Action) {
        this._action.postValue(action)
    }

    fun isBirdInstalled(speciesCode: String): Boolean {
        return birdDataProvider.isBirdInstalled(speciesCode)
    }

    fun reportNoMatches() {
        AppTracking.onReportNoMatches(getApplication())
        this._action.postValue(Action.ReportNoMatches)
    }

    fun triggerSaveSighting(bird: Bird) {
        this._action.postValue(Action.SaveSighting(bird))
    }

    /**
     * Errors are logged and then turned into completion, so a failed nav update never reaches the
     * screen. Adding the subscription to disposables lets onCleared cancel it while it is still
     * running.
     */
    private fun updateSpeciesNav(results: BirdIdResults): Disposable {
        return speciesNavUseCase.updateNavBirds(results.birds)
            .doOnError(Timber::e)
            .onErrorComplete()
            .subscribeBy()
            .addTo(disposables)
    }

    private fun setTop10IdResults(results: BirdIdResults) {
        // take returns fewer items when the list is shorter, so 4 birds stay 4 and 25 become the
        // first 10.
        val top10Birds = results.birds.take(10)
        BirdIdDataManager.getInstance().setTopBirds(top10Birds)
    }

    override fun onCleared() {
        // Disposes every nav update still running, so none of them outlives the view model.
        this.disposables.clear()
        super.onCleared()
    }
}
