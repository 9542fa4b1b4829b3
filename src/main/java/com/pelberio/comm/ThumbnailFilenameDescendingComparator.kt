/*
 * Orders strings in reverse natural order by swapping the compared arguments, so "b" sorts before
 * "a".
 */
package com.pelberio.comm

internal class ThumbnailFilenameDescendingComparator : Comparator<String> {

    override fun compare(o1: String, o2: String) =
        compareValuesBy(o2, o1, String::toString)

}
