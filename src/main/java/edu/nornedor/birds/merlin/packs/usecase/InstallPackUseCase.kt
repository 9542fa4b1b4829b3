package edu.nornedor.birds.merlin.packs.usecase

import com.labs.merlinbirdid.packs.Pack
import io.reactivex.Observable

interface InstallPackUseCase {

  /** Represents the status of a pack installation. */
  sealed class InstallStatus {
    /**
     * Installing comes first, then exactly one of Success or Failure.
     */
    object Installing : InstallStatus()
    object Success : InstallStatus()
    object Failure : InstallStatus()
  }

  /** Install the pack. The Observable will emit [InstallStatus] values then complete, or
   * error. */
  fun install(pack: Pack): Observable<InstallStatus>
}
