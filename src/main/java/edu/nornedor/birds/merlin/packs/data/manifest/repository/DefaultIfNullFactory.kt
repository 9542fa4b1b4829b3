package edu.nornedor.birds.merlin.packs.data.manifest.repository

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

/**
 * For classes annotated with [DefaultIfNull]: drops the null members of the JSON object before the
 * class's own adapter reads it, so those members take their constructor defaults.
 */
class DefaultIfNullFactory : JsonAdapter.Factory {

    override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? {
        if (!Types.getRawType(type).isAnnotationPresent(DefaultIfNull::class.java)) {
            return null
        }
        val delegate = moshi.nextAdapter<Any>(this, type, annotations)
        return object : JsonAdapter<Any>() {
            override fun fromJson(reader: JsonReader): Any? {
                val value = reader.readJsonValue()
                val withoutNulls = (value as? Map<*, *>)?.filterValues { it != null } ?: value
                return delegate.fromJsonValue(withoutNulls)
            }

            override fun toJson(writer: JsonWriter, value: Any?) {
                delegate.toJson(writer, value)
            }
        }
    }
}
