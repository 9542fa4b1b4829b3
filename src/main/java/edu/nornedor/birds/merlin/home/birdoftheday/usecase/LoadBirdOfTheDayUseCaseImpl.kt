/*
 * Resolves the bird of the day as one Result. A default bird wins when one is provided. Otherwise
 * installed packs, location services and the coarse-location permission are checked in that order,
 * and the first failed check emits its own Result through the shared emitter. When all checks
 * pass, the current bird is used, falling back to one chosen for the best location, then to one
 * chosen without a location. Work subscribes on the io scheduler.
 */
package edu.nornedor.birds.merlin.home.birdoftheday.usecase

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager

import androidx.annotation.VisibleForTesting

import com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto
import com.labs.merlinbirdid.core.location.usecase.GetLocationServicesInfoUseCase
import com.labs.merlinbirdid.core.location.usecase.LocationServicesState

import edu.nornedor.birds.merlin.home.birdoftheday.BirdOfTheDay
import edu.nornedor.birds.merlin.usecase.packs.GetInstalledPacksUseCase

import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.schedulers.Schedulers
import io.reactivex.rxkotlin.subscribeBy

import timber.log.Timber

class LoadBirdOfTheDayUseCaseImpl(
    private val context: Context,
    private val getLocationForBirdOfTheDayUseCase: GetLocationForBirdOfTheDayUseCase,
    private val getBirdOfTheDayUseCase: GetBirdOfTheDayUseCase,
    private val getInstalledPacksUseCase: GetInstalledPacksUseCase,
    private val getLocationServicesInfoUseCase: GetLocationServicesInfoUseCase,
    private val defaultBirdOfTheDayInteractor: DefaultBirdOfTheDayInteractor,
) : LoadBirdOfTheDayUseCase {

    companion object {

        /**
         * Each entry that checkSelfPermission reports as not granted is returned inside
         * RequiresPermission; only coarse location is required.
         */
        val REQUIRED_PERMISSIONS = listOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
        )
    }

    override fun getBirdOfTheDay(): Single<LoadBirdOfTheDayUseCase.Result> {

        // getNonDefaultBirdOfTheDay is built here, but being a Single.create it does nothing until
        // the default source completes empty.
        val defaultBirdOfTheDay = defaultBirdOfTheDayInteractor.getDefaultBirdOfTheDay()
            .map<LoadBirdOfTheDayUseCase.Result> { LoadBirdOfTheDayUseCase.Result.BirdOfTheDayResult(it) }
            .switchIfEmpty(getNonDefaultBirdOfTheDay())
            .subscribeOn(Schedulers.io())
        return defaultBirdOfTheDay
    }

    private fun getNonDefaultBirdOfTheDay(): Single<LoadBirdOfTheDayUseCase.Result> =
        Single.create<LoadBirdOfTheDayUseCase.Result> { emitter ->

            Timber.v("getNonDefaultBirdOfTheDay()")

            // Each validator emits its failure Result and returns false, which empties the chain.
            // Because the filters run in order, having no packs and disabled location yields
            // RequiresBirdPack only. The emptied chain still reaches switchIfEmpty, but the
            // emitter keeps only its first onSuccess, so the later bird is dropped.
            val disposable = getInstalledPacksUseCase.getInstalledPacks()
                .filter { packs ->
                    Timber.v("getNonDefaultBirdOfTheDay(): checking installed packs")
                    validateBirdPacks(packs, emitter)
                }
                .filter {
                    Timber.v("getNonDefaultBirdOfTheDay(): checking location services")
                    validateLocationServices(emitter)
                }
                .filter {
                    Timber.v("getNonDefaultBirdOfTheDay(): checking required permissions")
                    validatePermissions(emitter)
                }
                .flatMap {
                    Timber.v("getNonDefaultBirdOfTheDay(): validations passed! Let's find the current bird of the day")
                    // An empty current bird falls through to the location-based choice below.
                    getBirdOfTheDayUseCase.getCurrentBirdOfTheDay()
                }
                .switchIfEmpty(getBotdForBestLocation())
                .toSingle()
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                    onSuccess = { botd: BirdOfTheDay ->
                        Timber.v("getNonDefaultBirdOfTheDay(): emitting $botd")
                        emitter.onSuccess(
                            LoadBirdOfTheDayUseCase.Result.BirdOfTheDayResult(botd)
                        )
                    },
                    onError = { e: Throwable ->
                        Timber.w(e, "getNonDefaultBirdOfTheDay()")
                        if (!emitter.isDisposed) emitter.onError(e)
                    },
                )

            // Disposing the returned Single disposes this inner subscription and stops pending
            // lookups.
            emitter.setDisposable(disposable)
        }

    /**
     * If both this and its fallback are empty, toSingle in the caller fails with
     * NoSuchElementException, which onError forwards unless the emitter is already disposed.
     */
    private fun getBotdForBestLocation(): Maybe<BirdOfTheDay> {
        return getLocationForBirdOfTheDayUseCase.getBestLocation()
            .flatMap {
                Timber.v("getNonDefaultBirdOfTheDay(): choosing bird of the day for $it")
                getBirdOfTheDayUseCase.getBirdOfTheDay(it)
            }.switchIfEmpty(getBirdOfTheDayUseCase.getBirdOfTheDay())
    }

    /**
     * Returns true for a non-empty list; for an empty list it emits RequiresBirdPack and returns
     * false.
     */
    @VisibleForTesting
    fun validateBirdPacks(
        packs: List<PackDto>,
        emitter: SingleEmitter<LoadBirdOfTheDayUseCase.Result>
    ) = packs.isNotEmpty()
        .also { packsNotEmpty ->
            if (!packsNotEmpty) emitter.onSuccess(LoadBirdOfTheDayUseCase.Result.RequiresBirdPack)
        }

    @VisibleForTesting
    fun validatePermissions(
        emitter: SingleEmitter<LoadBirdOfTheDayUseCase.Result>
    ): Boolean {
        val missingPermissions = getMissingPermissions()

        val hasRequiredPermissions = missingPermissions.isEmpty()

        if (!hasRequiredPermissions) {
            emitter.onSuccess(LoadBirdOfTheDayUseCase.Result.RequiresPermission(missingPermissions))
        }
        return hasRequiredPermissions
    }

    /**
     * Any LocationServicesState other than Enabled counts as unavailable.
     */
    @VisibleForTesting
    fun validateLocationServices(
        emitter: SingleEmitter<LoadBirdOfTheDayUseCase.Result>
    ): Boolean {
        val isLocationServicesEnabled =
            getLocationServicesInfoUseCase.getLocationServicesInfo().state is LocationServicesState.Enabled

        if (!isLocationServicesEnabled) {
            emitter.onSuccess(LoadBirdOfTheDayUseCase.Result.LocationServicesNotAvailable)
        }

        return isLocationServicesEnabled
    }

    private fun getMissingPermissions(): Set<String> {
        val missing = mutableListOf<String>()
        REQUIRED_PERMISSIONS.forEach {
            if (context.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED) {
                missing.add(it)
            }
        }
        // toSet drops duplicates; an empty set means every required permission is granted.
        return missing.toSet()
    }
}
