/*
 * Runs the pack installer on the io scheduler. It emits Installing first, then Success or Failure
 * based on the installer's result code, then completes.
 */
package edu.nornedor.birds.merlin.packs.usecase

import com.labs.merlinbirdid.packs.Pack
import com.labs.merlinbirdid.service.packs.PackInstaller
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class InstallPackUseCaseImpl : InstallPackUseCase {

  override fun install(pack: Pack): Observable<InstallPackUseCase.InstallStatus> {
    return Observable.create<InstallPackUseCase.InstallStatus> { emitter ->
      val result = PackInstaller.getInstance().install(pack)
      // Nothing is emitted if the subscriber disposed during the blocking install.
      if (!emitter.isDisposed) {
        when {
          // Only a result of zero counts as success.
          result == 0 -> emitter.onNext(InstallPackUseCase.InstallStatus.Success)
          else -> emitter.onNext(InstallPackUseCase.InstallStatus.Failure)
        }
        emitter.onComplete()
      }
    }.startWith(InstallPackUseCase.InstallStatus.Installing).subscribeOn(Schedulers.io())
  }
}
