/*
 * Subclasses supply the value and write it with the Moshi they are handed.
 */
package app.json

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/** Writes its [value] as JSON. */
abstract class BaseJsonAdapter {
    abstract val value: Any?

    abstract fun toJson(moshi: Moshi, writer: JsonWriter)
}
