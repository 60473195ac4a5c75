/*
 * Converts Durations to and from plain JSON numbers in one unit, chosen once from the qualifier
 * annotation's class; Millis or any other annotation selects milliseconds.
 */
package app.core

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import ir.dorravo.utils.common.Days
import ir.dorravo.utils.common.Hours
import ir.dorravo.utils.common.Minutes
import ir.dorravo.utils.common.Seconds
import java.util.concurrent.TimeUnit

/** Reads and writes a [Duration] as a number in the unit that [unitAnnotation] names. */
class DurationJsonAdapter(unitAnnotation: Class<out Annotation>) : JsonAdapter<Duration>() {
    private val unit = when (unitAnnotation) {
        Seconds::class.java -> TimeUnit.SECONDS
        Minutes::class.java -> TimeUnit.MINUTES
        Hours::class.java -> TimeUnit.HOURS
        Days::class.java -> TimeUnit.DAYS
        else -> TimeUnit.MILLISECONDS
    }

    override fun fromJson(reader: JsonReader): Duration = Duration(reader.nextLong(), unit)

    override fun toJson(writer: JsonWriter, value: Duration?) {
        // convert truncates into the adapter's unit, so Duration(90, SECONDS) under Minutes writes
        // 1; a null Duration writes JSON null.
        writer.value(value?.let { unit.convert(it.amount, it.unit) })
    }
}
