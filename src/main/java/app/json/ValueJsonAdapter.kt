/*
 * Writes the inherited value to JSON as it stands, leaving all formatting to JsonWriters.
 */
package app.json

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import serialization.JsonWriters

abstract class ValueJsonAdapter : BaseJsonAdapter() {

    final override fun toJson(moshi: Moshi, writer: JsonWriter) {
        // Reads value again on every call, with no caching.
        JsonWriters.writeValue(moshi, writer, value)
    }
}
