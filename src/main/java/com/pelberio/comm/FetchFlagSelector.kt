/*
 * Reads the fetch decision back out of a file-name pair, for use as a stream filter predicate.
 */
package com.pelberio.comm

internal object FetchFlagSelector : (Pair<String, Boolean>) -> Boolean {
    override fun invoke(pair: Pair<String, Boolean>): Boolean {
        return pair.second
    }
}
