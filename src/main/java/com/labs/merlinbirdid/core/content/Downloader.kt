/*
 * Defines how a URL's content is saved to a file while reporting progress.
 */
package com.labs.merlinbirdid.core.content

import com.labs.merlinbirdid.core.data.ProgressInfo
import io.reactivex.Observable
import java.io.File

interface Downloader {
    fun download(url: String, file: File): Observable<ProgressInfo>
}
