/*
 * Gives Moshi a PairAdapter for any parameterized Pair type, built from one adapter per element
 * type plus a List<String> adapter. Any other type gets null, so Moshi moves on to its next
 * factory.
 */
package edu.nornedor.birds.merlin.sound.soundid.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class PairAdapterFactory : JsonAdapter.Factory {

    override fun create(
            type: Type,
            annotations: MutableSet<out Annotation>,
            moshi: Moshi
    ): JsonAdapter<*>? {
        if (type !is ParameterizedType || Pair::class.java != type.rawType) {
            return null
        }
        val listAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java))
        // The element adapters come from the Pair's own type arguments, first then second.
        val xAdapter: JsonAdapter<Double> = moshi.adapter(type.actualTypeArguments[0])
        val yAdapter: JsonAdapter<Double> = moshi.adapter(type.actualTypeArguments[1])
        return PairAdapter(xAdapter, yAdapter, listAdapter)
    }
}
