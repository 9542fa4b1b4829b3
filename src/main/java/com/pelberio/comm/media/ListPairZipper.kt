/*
 * A zip combiner that casts both inputs to lists and returns them as a Pair; a non-list input
 * throws ClassCastException.
 */
package com.pelberio.comm.media

import io.reactivex.functions.BiFunction

class ListPairZipper : BiFunction<Any, Any, Any> {

    override fun apply(t: Any, u: Any): Any {
        val u = u as List<*>
        val t = t as List<*>
        return Pair(t, u)
    }
}
