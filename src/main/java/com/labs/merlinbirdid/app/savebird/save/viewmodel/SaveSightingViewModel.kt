/*
 * Drives the save-sighting screen by turning view actions into streams of changes, merging them
 * and folding each change into a new state that is posted on the main thread. A PrepareToSubmit
 * action loads species data and builds a summary with its date and photo. A Submit action runs a
 * fixed chain: auth token, seen count, personal location, submission, then life list and
 * bird-of-the-day updates. Collaborators are built lazily or injected, so none is created until an
 * action first needs it.
 */
package com.labs.merlinbirdid.app.savebird.save.viewmodel

import android.app.Application
import android.content.Context
import com.labs.merlinbirdid.app.savebird.SubmitSightingException
import com.labs.merlinbirdid.app.savebird.location.model.SightingSummary
import com.labs.merlinbirdid.app.savebird.location.usecase.CreatePersonalLocationUseCase
import com.labs.merlinbirdid.app.savebird.save.model.SaveConfirmation
import com.labs.merlinbirdid.app.savebird.save.model.SaveSightingAction
import com.labs.merlinbirdid.app.savebird.save.model.SaveSightingChange
import com.labs.merlinbirdid.app.savebird.save.model.SaveSightingState
import com.labs.merlinbirdid.app.savebird.save.usecase.GetBirdDataUseCase
import com.labs.merlinbirdid.app.savebird.save.usecase.GetBirdPhotoUseCase
import com.labs.merlinbirdid.app.savebird.save.usecase.GetBirdSeenCountUseCase
import com.labs.merlinbirdid.app.savebird.save.usecase.SightingDateUseCase
import com.labs.merlinbirdid.app.savebird.save.usecase.SubmitSightingUseCase
import com.labs.merlinbirdid.app.savebird.save.usecase.UpdateLifeListUseCase
import com.labs.merlinbirdid.core.util.extensions.daysToLocalDate
import com.labs.merlinbirdid.util.AuthTokenHelper
import com.labs.merlinbirdid.util.BaseApplication
import com.labs.merlinbirdid.util.toLocalDate
import com.ww.roxie.BaseViewModel
import edu.nornedor.birds.merlin.home.birdoftheday.repository.BirdOfTheDayRepository
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers
import org.koin.java.KoinJavaComponent
import timber.log.Timber
import java.time.LocalDate

class SaveSightingViewModel(
    initialState: SaveSightingState?,
    private val context: Context
) : BaseViewModel<SaveSightingAction, SaveSightingState>() {

    /**
     * Falls back to Idle when no saved state is passed. The scan in bindActions seeds with this
     * value, so it is the first state emitted.
     */
    override val initialState: SaveSightingState = initialState ?: SaveSightingState.Idle

    private val getBirdUseCase: GetBirdDataUseCase by lazy { GetBirdDataUseCase() }
    internal val submitUseCase: SubmitSightingUseCase by lazy { SubmitSightingUseCase(context) }
    private val authTokenHelper: AuthTokenHelper by lazy { AuthTokenHelper() }
    private val createPersonalLocationUseCase: CreatePersonalLocationUseCase by lazy {
        CreatePersonalLocationUseCase(
            context
        )
    }
    internal val getPhotoUseCase: GetBirdPhotoUseCase by lazy { GetBirdPhotoUseCase(context) }
    internal val getBirdSeenCountUseCase: GetBirdSeenCountUseCase by lazy { GetBirdSeenCountUseCase(context) }
    internal val sightingDateUseCase: SightingDateUseCase by lazy { SightingDateUseCase() }
    internal val updateLifelistUseCase: UpdateLifeListUseCase by lazy { UpdateLifeListUseCase(BaseApplication.context as Application) }
    /**
     * Resolved through Koin on first access rather than built here.
     */
    internal val birdOfTheDayRepository: BirdOfTheDayRepository by KoinJavaComponent.inject(BirdOfTheDayRepository::class.java)

    init {
        // One subscription wires every action stream, so it has to exist before the view sends
        // actions it expects handled.
        bindActions()
    }

    @Suppress("LongMethod")
    private fun bindActions() {
        // switchMap drops an in-flight preparation when a new PrepareToSubmit arrives. An empty
        // species lookup becomes an error, and so an Error change. requiresName is forced on for a
        // blank display name such as "  ". isBirdOfTheDay is true only when dateBotd converts to
        // today's date, and a null dateBotd gives false. An empty photo lookup keeps the summary
        // without a photo. Preparing is emitted first.
        val fetchData = actions.ofType(SaveSightingAction.PrepareToSubmit::class.java)
            .switchMap { action ->
                getBirdUseCase.getBirdData(action.speciesCode)
                    .subscribeOn(Schedulers.io())
                    .toObservable()
                    .switchIfEmpty(Observable.error(IllegalArgumentException("Species not found: ${action.speciesCode}")))
                    .map { bird ->
                        SightingSummary(
                            site = action.site.copy(requiresName = action.site.requiresName || action.site.displayName.isBlank()),
                            date = sightingDateUseCase.getBirdIdDate(),
                            isDateFromExif = sightingDateUseCase.isBirdIdDateFromExif(),
                            commonName = bird.commonName,
                            scientificName = bird.scientificName,
                            speciesCode = bird.speciesCode,
                            isBirdOfTheDay = bird.dateBotd?.daysToLocalDate()?.isEqual(LocalDate.now())
                                ?: false,
                            isFromLifeListSuggestions = action.isLifeListSuggestionFlow
                        )
                    }
                    .flatMap { summary ->
                        getPhotoUseCase.getPhoto(summary)
                            .toObservable()
                            .map { uri -> summary.copy(photoUri = uri) }
                            .defaultIfEmpty(summary)
                    }
                    .map { SaveSightingChange.Prepared(it) as SaveSightingChange }
                    .onErrorReturn { SaveSightingChange.Error(it) }
                    .startWith(SaveSightingChange.Preparing)
            }

        // Each step needs the previous one: the token feeds the count and location calls, and the
        // location id must be in the summary before submitting. A missing token continues as "".
        // The seen count is incremented so it includes this sighting, so 3 becomes 4. Any failure
        // before the life list step is replaced by a fresh SubmitSightingException, and the
        // original error is not kept.
        val submit = actions.ofType(SaveSightingAction.Submit::class.java)
            .switchMap { action ->
                authTokenHelper.getAuthToken()
                    .defaultIfEmpty("")
                    .map { authToken ->
                        SubmitFlowData(
                            authToken = authToken,
                            summary = action.summary
                        )
                    }
                    .flatMapSingle { data ->
                        getBirdSeenCountUseCase.getCount(data.summary, data.authToken)
                            .map { birdSeenCount -> data.copy(birdSeenCount = birdSeenCount + 1) }
                    }
                    .flatMap { data ->
                        createPersonalLocationIfNecessary(data.summary, data.authToken)
                            .map { locId ->
                                val site = data.summary.site.copy(locId = locId)
                                // The new location id is written into the summary's site, which
                                // submit and the confirmation read. SubmitFlowData.locId is left
                                // unset.
                                data.copy(summary = data.summary.copy(site = site))
                            }
                    }
                    .flatMap { data ->
                        Timber.v("submit -> created personal location ${data.summary.site.locId}")
                        // The returned id fills subId, which toSaveConfirmation requires.
                        submitUseCase.submit(data.summary, data.authToken)
                            .map { subId -> data.copy(subId = subId) }
                    }
                    .map { it.toSaveConfirmation() as SaveConfirmation }
                    .flatMap { confirmation ->
                        updateLifelistUseCase.addSavedSightingToLifelist(confirmation)
                            .doOnError(Timber::w)
                            .onErrorComplete()
                            .andThen(Single.just(confirmation))
                    }
                    .flatMap { confirmation ->
                        (if (confirmation.isBirdOfTheDay) {
                            // Only bird-of-the-day sightings update the repository. Like the life
                            // list step, failures here are logged and swallowed so the
                            // confirmation is still emitted.
                            val summary = confirmation.summary
                            birdOfTheDayRepository.updateObservation(
                                summary.date.toLocalDate(),
                                summary.site.displayName,
                                summary.site.locId
                            )
                        } else {
                            // Non-bird-of-the-day sightings skip straight to emitting the
                            // confirmation.
                            Completable.complete()
                        })
                            .doOnError(Timber::w)
                            .onErrorComplete()
                            .andThen(Single.just(confirmation))
                    }
                    .subscribeOn(Schedulers.io())
                    .toObservable()
                    .map { confirmation -> SaveSightingChange.Submitted(confirmation) as SaveSightingChange }
                    .onErrorReturn { SaveSightingChange.Error(SubmitSightingException()) }
                    .startWith(SaveSightingChange.Submitting)
            }

        // Only echoes the summary into a state so the view can react. No work is done here.
        val changeDate = actions.ofType(SaveSightingAction.ChangeDate::class.java)
            .switchMap { action ->
                Observable.just(SaveSightingChange.DateChangeRequested(action.summary))
            }

        // Same as changeDate, for a location change.
        val changeLocation = actions.ofType(SaveSightingAction.ChangeLocation::class.java)
            .switchMap { action ->
                Observable.just(SaveSightingChange.LocationChangeRequested(action.summary))
            }

        val updateDate = actions.ofType(SaveSightingAction.UpdateSightingDate::class.java)
            .switchMap { action ->
                val summary = action.summary.copy(date = action.date)
                // The date is stored first. DateUpdated is emitted only after that completable
                // completes, which sends the screen back to confirmation with the new date.
                sightingDateUseCase.updateBirdIdDate(action.date)
                    .andThen(Observable.just(SaveSightingChange.DateUpdated(summary)) as Observable<SaveSightingChange>)
            }

        // The previous state is ignored, and each change maps to exactly one state. Both Prepared
        // and DateUpdated lead to ConfirmationRequired.
        val reducer: (SaveSightingState, SaveSightingChange) -> SaveSightingState = { _, change ->
            when (change) {
                is SaveSightingChange.Preparing -> SaveSightingState.Preparing
                is SaveSightingChange.Prepared -> SaveSightingState.ConfirmationRequired(change.summary)
                is SaveSightingChange.Submitting -> SaveSightingState.Submitting
                is SaveSightingChange.Submitted -> SaveSightingState.Submitted(change.confirmation)
                is SaveSightingChange.DateUpdated -> SaveSightingState.ConfirmationRequired(change.summary)
                is SaveSightingChange.LocationChangeRequested -> SaveSightingState.LocationChangeRequested(
                    change.summary
                )
                is SaveSightingChange.DateChangeRequested -> SaveSightingState.DateChangeRequested(change.summary)
                is SaveSightingChange.Error -> SaveSightingState.Error(change.error)
            }
        }

        // Changes from all five streams share one scan, so states follow their arrival order.
        // observeOn moves delivery to the main thread before state::setValue, because the upstream
        // work runs on io threads. Errors reaching the subscriber are only logged.
        val disposable = Observable.merge(
            listOf(
                fetchData,
                submit,
                changeDate,
                changeLocation,
                updateDate
            )
        )
            .scan(initialState, reducer)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(state::setValue, Timber::e)
        // Kept in the base class's disposables so the subscription is tied to the view model's
        // lifetime.
        disposables += disposable
    }

    /**
     * A site that is not yet a personal location gets one created, and its new id is returned.
     * Personal locations reuse their existing locId.
     */
    internal fun createPersonalLocationIfNecessary(
        summary: SightingSummary,
        authToken: String
    ): Single<String> {
        return if (!summary.site.isPersonalLocation) {
            createPersonalLocationUseCase.createPersonalLocation(summary.site, authToken)
        } else {
            Single.just(summary.site.locId)
        }
    }

    /**
     * Carries values between the submit steps. Each step returns a copy with one more field filled
     * in.
     */
    data class SubmitFlowData(
        val authToken: String = "",
        val birdSeenCount: Int = 0,
        val summary: SightingSummary,
        val locId: String? = null,
        val subId: String? = null
    ) {
        /**
         * subId!! relies on the submit step having set subId. This is only called after that step
         * in the chain.
         */
        fun toSaveConfirmation(): SaveConfirmation {
            return SaveConfirmation(
                summary, birdSeenCount,
                this.subId!!, summary.isBirdOfTheDay
            )
        }
    }
}
