/*
 * Asks whether a file's thumbnail should be fetched and tags the boolean answer with that file
 * name.
 */
package com.pelberio.comm

import io.reactivex.Single
import io.reactivex.SingleSource

internal class ShouldFetchSingle(
    private val shouldThumbnailBeFetched: (String) -> Single<Boolean>
) : (String) -> SingleSource<out Pair<String, Boolean>> {
    override fun invoke(fileName: String): SingleSource<out Pair<String, Boolean>> {
        // A new pair builder is made for each call, so every decision carries the name it was
        // asked about.
        val toPair = FetchDecisionPair(fileName)
        return shouldThumbnailBeFetched(fileName).map { toPair(it) }
    }
}
