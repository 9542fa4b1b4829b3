/*
 * Tags each fetch decision with one fixed file name; for example, true becomes the pair (fileName,
 * true).
 */
package com.pelberio.comm

internal class FetchDecisionPair(
    private val fileName: String
) : (Boolean) -> Pair<String, Boolean> {
    override fun invoke(shouldBeFetched: Boolean): Pair<String, Boolean> {
        return fileName to shouldBeFetched
    }
}
