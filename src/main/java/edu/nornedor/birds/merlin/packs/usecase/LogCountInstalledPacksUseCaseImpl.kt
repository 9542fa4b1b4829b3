/*
 * Counts the packs in the repository, passes the count to tracking, and completes on the disk
 * executor. Any error is logged and then swallowed, so callers never see a failure.
 */
package edu.nornedor.birds.merlin.packs.usecase

import android.app.Application
import com.labs.merlinbirdid.app.packs.v2.repository.PackRepository
import com.labs.merlinbirdid.util.AppExecutors
import com.labs.merlinbirdid.util.AppTracking
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class LogCountInstalledPacksUseCaseImpl(app: Application) : LogCountInstalledPacksUseCase {

  /**
   * Created on first use, so the repository is not built until a count is requested.
   */
  private val packsRepository by lazy { PackRepository(app) }

  override fun logCountInstalledPacks(): Completable =
      packsRepository.countPacks()
          .doOnSuccess(AppTracking::logCountInstalledPacks)
          .ignoreElement()
          .doOnError(Timber::e)
          .onErrorComplete()
          .subscribeOn(Schedulers.from(AppExecutors.getInstance().diskIO()))
}
