/*
 * Chooses a sound-ID nugget for a live or playback request and streams its status as
 * NuggetResponse values. getNugget first checks a show-nuggets preference, then branches on the
 * request type and on allowDownload. The download paths emit Downloading, ask the download manager
 * for the nugget, then wait for the repository to report it installed before emitting Success. The
 * live paths pick the first eligible manifest item not already seen today and record it in
 * history, while "seen today" comes from sound-ID records or from history depending on a second
 * preference. Each path ends in NotAvailable when nothing qualifies, except the network playback
 * path, which falls back to downloading.
 */
package edu.nornedor.birds.merlin.nuggets.usecase

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

import edu.nornedor.birds.merlin.nuggets.NuggetDownloadManager
import edu.nornedor.birds.merlin.nuggets.NuggetUtil
import edu.nornedor.birds.merlin.nuggets.R
import edu.nornedor.birds.merlin.nuggets.data.NuggetResponse
import edu.nornedor.birds.merlin.nuggets.history.repository.NuggetHistoryRepository
import edu.nornedor.birds.merlin.nuggets.manifest.repository.NuggetManifestRepository
import edu.nornedor.birds.merlin.nuggets.repository.NuggetsRepository
import edu.nornedor.birds.merlin.nuggets.repository.SoundIdNuggetsRepository

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

import java.time.LocalDate
import java.time.ZoneId
import java.util.Date

import kotlinx.coroutines.rx2.rxCompletable
import kotlinx.coroutines.rx2.rxMaybe
import kotlinx.coroutines.rx2.rxSingle

import timber.log.Timber

/**
 * Both preferences are read on each request rather than cached, so a changed setting applies to
 * the next getNugget call.
 */
class GetNuggetUseCaseImpl(
    context: Context,
    private val nuggetsRepository: NuggetsRepository,
    private val nuggetManifestRepository: NuggetManifestRepository,
    private val nuggetHistoryRepository: NuggetHistoryRepository,
    private val soundIdNuggetsRepository: SoundIdNuggetsRepository,
    private val nuggetDownloadManager: NuggetDownloadManager
) : GetNuggetUseCase {

    private val showNuggetsPrefKey: String
    private val reshowNuggetsPrefKey: String
    private val sharedPreferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    init {
        // The preference keys come from string resources, so they match the keys the settings
        // screen writes under those same resources.
        showNuggetsPrefKey = context.getString(R.string.pref_key_show_sound_id_nuggets)
        reshowNuggetsPrefKey = context.getString(R.string.pref_key_reshow_unsaved_nuggets)
    }

    private fun isShowSoundIdNuggets(): Boolean {
        // The default is true, so nuggets are shown until the user turns this setting off.
        return sharedPreferences.getBoolean(showNuggetsPrefKey, true)
    }

    private fun isReshowUnsavedNuggets(): Boolean {
        // The default is false, so "seen today" normally means what history has recorded for
        // today's date.
        return sharedPreferences.getBoolean(reshowNuggetsPrefKey, false)
    }

    override fun getNugget(request: GetNuggetUseCase.Request): Observable<NuggetResponse> {
        // The preference is read when getNugget is called, not on subscribe, so resubscribing to
        // the same returned Observable does not pick up a changed setting; subscribeOn moves both
        // branches onto the IO scheduler.
        return if (!isShowSoundIdNuggets()) {
            Observable.just<NuggetResponse>(NuggetResponse.NotAvailable)
        } else {
            getNuggetsByRequestType(request)
        }.subscribeOn(Schedulers.io())
    }

    private fun getNuggetsByRequestType(request: GetNuggetUseCase.Request): Observable<NuggetResponse> {
        return when (request) {
            is GetNuggetUseCase.Request.LiveSoundId -> {
                getLiveSoundIdNuggets(request)
            }
            is GetNuggetUseCase.Request.PlaybackSoundId -> getPlaybackSoundIdNugget(request)
        }
    }

    private fun getLiveSoundIdNuggets(request: GetNuggetUseCase.Request.LiveSoundId): Observable<NuggetResponse> {
        Timber.v("getLiveSoundIdNuggets() $request")
        // allowDownload decides whether a candidate may come from the whole species manifest,
        // fetched on demand, or only from nuggets already installed.
        return if (request.allowDownload) getNetworkLiveNugget(request) else getLocalLiveNugget(request)

    }

    private fun getPlaybackSoundIdNugget(request: GetNuggetUseCase.Request.PlaybackSoundId): Observable<NuggetResponse> {
        Timber.v("getPlaybackSoundIdNugget() $request")
        return if (request.allowDownload) getNetworkPlaybackNugget(request) else getLocalPlaybackNugget(request)
    }

    private fun getNetworkLiveNugget(request: GetNuggetUseCase.Request.LiveSoundId)
            : Observable<NuggetResponse> {
        // zip waits for both the species manifest and the seen-today IDs; for example, manifest
        // [A, B, C] with [A] seen today leaves [B, C], the location check may drop more, and the
        // first item left wins, so manifest order sets priority.
        return Single.zip(
            rxSingle { nuggetManifestRepository.getBySpeciesCode(request.speciesCode) },
            getNuggetsSeenToday(),
            BiFunction { candidateItems, seenTodayIds ->
                with(NuggetUtil) {
                    candidateItems.filterOutSeenNuggetItems(seenTodayIds)
                        .filterByEligibility(request.location)
                }
            })
            .filter { it.isNotEmpty() }
            .map { it.first() }
            .flatMapObservable { candidate ->
                Observable.just<NuggetResponse>(NuggetResponse.Downloading)
                    .doOnNext {
                        // The download is requested as Downloading is emitted, before concatWith
                        // subscribes to the installed flag; take(1) then stops at the first true
                        // value, so the history save and Success happen once, and if the nugget
                        // never installs the stream stays at Downloading.
                        nuggetDownloadManager.requestNuggetImmediately(candidate.nuggetId)
                    }
                    .concatWith(
                        nuggetsRepository.observeInstalled(candidate.nuggetId)
                            .filter { isInstalled -> isInstalled }
                            .take(1)
                            .flatMapMaybe { nuggetsRepository.getNugget(candidate.nuggetId) }
                            .flatMap { nugget ->
                                // Save nugget id as a record that this nugget was seen/heard.
                                rxCompletable { nuggetHistoryRepository.save(nugget.nuggetId) }
                                    .andThen(Observable.just(nugget))
                            }
                            .map { nugget -> NuggetResponse.Success(nugget) }
                    )
            }.switchIfEmpty(
                Observable.just(NuggetResponse.NotAvailable)
            )
    }

    /**
     * Without download permission, candidates start from installed nugget IDs, and the species
     * match is applied only after the manifest lookup, since the installed IDs carry no species;
     * an empty list at either filter step ends in NotAvailable.
     */
    private fun getLocalLiveNugget(request: GetNuggetUseCase.Request.LiveSoundId)
            : Observable<NuggetResponse> {
        // First, get all the installed nugget IDs.
        return Single.zip(
            nuggetsRepository.getInstalledNuggetIds(),
            getNuggetsSeenToday(),
            BiFunction { candidateIds, seenTodayIds ->
                with(NuggetUtil) { candidateIds.filterOutSeenNuggetIds(seenTodayIds) }
            })
            .filter { it.isNotEmpty() }
            .flatMap { candidateIds ->
                // Then, from those IDs, get the manifest data for each installed nugget.
                rxMaybe { nuggetManifestRepository.getByNuggetIds(candidateIds) }
            }
            .map { candidateItems ->
                candidateItems.filter { item ->
                    item.speciesCode == request.speciesCode
                }
            }
            .map { matchingCandidateItems ->
                with(NuggetUtil) { matchingCandidateItems.filterByEligibility(request.location) }
            }
            .filter { it.isNotEmpty() }
            .map { it.first() }
            .flatMap { nuggetsRepository.getNugget(it.nuggetId) }
            .flatMap { nugget ->
                // Save nugget id as a record that this nugget was seen/heard.
                rxCompletable { nuggetHistoryRepository.save(nugget.nuggetId) }
                    .andThen(Maybe.just(nugget))
            }
            .map<NuggetResponse> { nugget -> NuggetResponse.Success(nugget) }
            .toObservable()
            .switchIfEmpty(
                Observable.just(NuggetResponse.NotAvailable)
            )
    }

    private fun getNetworkPlaybackNugget(request: GetNuggetUseCase.Request.PlaybackSoundId)
            : Observable<NuggetResponse> {
        // Playback neither checks seen-today nor writes history; an installed nugget is returned
        // at once, and only an empty getNugget result starts the download branch.
        return nuggetsRepository.getNugget(request.nuggetId)
            .map<NuggetResponse> { nugget -> NuggetResponse.Success(nugget) }
            .toObservable()
            .switchIfEmpty(
                Observable.just<NuggetResponse>(NuggetResponse.Downloading)
                    .doOnNext {
                        // Request the nugget download.
                        nuggetDownloadManager.requestNuggetImmediately(request.nuggetId)
                    }
                    .concatWith(
                        // Then, listen for when that nugget has been downloaded,
                        // and get it when it becomes available.
                        nuggetsRepository.observeInstalled(request.nuggetId)
                            .filter { isInstalled -> isInstalled }
                            .take(1)
                            .flatMapMaybe {
                                // The nugget is fetched again only after the installed flag turns
                                // true, so this lookup expects the download to be complete.
                                nuggetsRepository.getNugget(request.nuggetId)
                            }
                            .map { nugget ->
                                NuggetResponse.Success(nugget)
                            }
                    )
            )
    }

    private fun getLocalPlaybackNugget(request: GetNuggetUseCase.Request.PlaybackSoundId)
            : Observable<NuggetResponse> {
        // This path returns either the installed nugget or NotAvailable and never triggers a
        // download.
        return nuggetsRepository.getNugget(request.nuggetId)
            .map<NuggetResponse> { nugget -> NuggetResponse.Success(nugget) }
            .toObservable()
            .switchIfEmpty(
                Observable.just(NuggetResponse.NotAvailable)
            )
    }

    /**
     * When unsaved nuggets may be reshown, "seen" draws on sound-ID records rather than on the
     * history that the live paths write.
     */
    private fun getNuggetsSeenToday(): Single<List<String>> {
        return if (isReshowUnsavedNuggets()) {
            // The range runs from local midnight in the system time zone to the current instant;
            // for example, at 14:30 it covers 00:00 to 14:30 today.
            val todayAtStartOfDay = LocalDate.now()
                .atStartOfDay()
                .atZone(ZoneId.systemDefault())
                .toInstant()
            val startOfDay = Date.from(todayAtStartOfDay)
            soundIdNuggetsRepository.getNuggetIdsByDate(startOfDay, Date())
        } else {
            // History is queried by today's LocalDate and reduced to nugget IDs, the same IDs that
            // the live paths save after choosing a nugget.
            rxSingle { nuggetHistoryRepository.getByDay(LocalDate.now()) }
                .map { historyItems -> historyItems.map { it.nuggetId } }
        }
    }
}
