/*
 * Contract for installing a downloaded nugget while streaming its progress updates.
 */
package edu.nornedor.birds.merlin.nuggets.install.usecase

import com.labs.merlinbirdid.core.data.ProgressInfo

import io.reactivex.Observable

interface InstallNuggetUseCase {

    fun install(downloadId: Long): Observable<ProgressInfo>
}
