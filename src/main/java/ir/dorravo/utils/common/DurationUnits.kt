/*
 * Moshi qualifiers with runtime retention, so DurationJsonAdapter can match their classes;
 * Seconds, Minutes, Hours and Days select those units, and anything else selects milliseconds.
 */
package ir.dorravo.utils.common

import com.squareup.moshi.JsonQualifier

/** The unit in which a Duration is read and written in JSON. */
@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class Millis

@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class Seconds

@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class Minutes

@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class Hours

@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class Days
