/*
 * The object is its own logger, and its init adds a logcat writer that prints tags but not log
 * data.
 */
package app.logging

/** The SDK's one logger; it writes to logcat at [AndroidLogWriter.DEFAULT_LEVEL]. */
object LoggerHolder : Logger() {
    val logger: Logger get() = this

    init {
        writers.add(AndroidLogWriter(AndroidLogWriter.DEFAULT_LEVEL, includeLogData = false, includeTags = true))
    }
}
