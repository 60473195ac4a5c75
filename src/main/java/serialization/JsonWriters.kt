/*
 * Moshi's adapter for Any chooses the written form from each value's runtime class.
 */
package serialization

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

object JsonWriters {
    /** Writes [value] with Moshi's own adapter for its runtime type. */
    fun writeValue(moshi: Moshi, writer: JsonWriter, value: Any?) {
        moshi.adapter(Any::class.java).toJson(writer, value)
    }
}
