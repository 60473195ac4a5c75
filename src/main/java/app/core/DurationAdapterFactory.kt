/*
 * Gives Moshi a DurationJsonAdapter for Duration values, set up with the unit annotation class
 * found on the property, out of the five unit classes in DURATION_CLASSES.
 */
package app.core

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

import ir.dorravo.utils.common.Days
import ir.dorravo.utils.common.Hours
import ir.dorravo.utils.common.Millis
import ir.dorravo.utils.common.Minutes
import ir.dorravo.utils.common.Seconds

import java.lang.reflect.Type

object DurationAdapterFactory : JsonAdapter.Factory {

    val DURATION_CLASSES = setOf(
        Millis::class.java,
        Seconds::class.java,
        Minutes::class.java,
        Hours::class.java,
        Days::class.java
    )


    /**
     * Returning null for other types lets Moshi try its next factory; for Duration the first
     * annotation found in DURATION_CLASSES wins, and with none of them Millis is used.
     */
    override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? {
        if (type != Duration::class.java) return null
        return annotations.firstNotNullOfOrNull { annotation ->
            DURATION_CLASSES.firstNotNullOfOrNull { clazz ->
                if (annotation.annotationClass.java == clazz)
                    DurationJsonAdapter(clazz)
                else null
            }
        } ?: DurationJsonAdapter(Millis::class.java)
    }
}
