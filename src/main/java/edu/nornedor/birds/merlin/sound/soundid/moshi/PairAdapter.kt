package edu.nornedor.birds.merlin.sound.soundid.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

/**
 * Reads and writes a [Pair] as the two-element JSON array [first, second], each element through its
 * own adapter. The factory also hands over its adapter for string lists, which a pair does not need.
 */
class PairAdapter<X, Y>(
    private val xAdapter: JsonAdapter<X>,
    private val yAdapter: JsonAdapter<Y>,
    @Suppress("unused") private val listAdapter: JsonAdapter<List<String>>
) : JsonAdapter<Pair<X, Y>>() {

    override fun fromJson(reader: JsonReader): Pair<X, Y>? {
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull()
        }
        val values = reader.readJsonValue() as? List<*>
            ?: throw IllegalArgumentException("A pair is a JSON array at ${reader.path}")
        require(values.size == 2) { "A pair has two elements, found ${values.size} at ${reader.path}" }
        @Suppress("UNCHECKED_CAST")
        val first = xAdapter.fromJsonValue(values[0]) as X
        @Suppress("UNCHECKED_CAST")
        val second = yAdapter.fromJsonValue(values[1]) as Y
        return Pair(first, second)
    }

    override fun toJson(writer: JsonWriter, value: Pair<X, Y>?) {
        if (value == null) {
            writer.nullValue()
            return
        }
        writer.beginArray()
        xAdapter.toJson(writer, value.first)
        yAdapter.toJson(writer, value.second)
        writer.endArray()
    }
}
