/*
 * Contract for downloading a nugget by id, streaming progress paired with its download id.
 */
package edu.nornedor.birds.merlin.nuggets.download.usecase

import com.labs.merlinbirdid.core.data.ProgressInfo

import io.reactivex.Observable

interface DownloadNuggetUseCase {

    fun download(nuggetId: String): Observable<Response>

    data class Response(
        val progressInfo: ProgressInfo,
        val downloadId: Long,
    )
}
