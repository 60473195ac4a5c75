/*
 * Writes the inherited value to JSON as a map, cast once on first use and then reused.
 */
package app.json

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import serialization.JsonWriters

abstract class LazyMapJsonAdapter : BaseJsonAdapter() {

    // Computed once, on first access.
    private val lazyMap =
        lazy {
            // A non-Map value throws ClassCastException here, during the first toJson call.
            value as Map<*, *>
        }

    final override fun toJson(moshi: Moshi, writer: JsonWriter) {
        JsonWriters.writeValue(moshi, writer, lazyMap.value)
    }
}
