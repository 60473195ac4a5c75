package app.logging

import android.util.Log

/**
 * An implementation of [LogWriter] which writes logs into Android
 * logcat.
 */
internal class AndroidLogWriter(
  val levelFilter: LogLevel?,
  val includeLogData: Boolean,
  val includeTags: Boolean
) : LogWriter {

  companion object {
    val DEFAULT_LEVEL = LogLevel.INFO
  }

  override fun write(logItem: LogItem) {
    // A null filter turns this writer off entirely.
    val logLevel = levelFilter ?: return
    val level = logItem.overrideLevel ?: logItem.level
    // When overrideLevel is set, it replaces the item level both for filtering and for picking the
    // Log method.
    if (logLevel > level) return

    // With tags enabled, tags A and B give the prefix followed by "A , B".
    var tag = if (!includeTags) "Metrix" else "Metrix ${logItem.tags.joinToString(" , ")}"
    // Keep the tag within 23 characters
    if (tag.length > 23) tag = tag.substring(0, 23)
    var message = logItem.message
    val throwable = logItem.throwable
    // Log data is appended after two spaces when either the item or this writer asks for it.
    if (logItem.showLogData || includeLogData) message += "  ${logItem.logData}"

    if (throwable == null) {
      when (level) {
        LogLevel.TRACE -> Log.v(tag, message ?: "")
        LogLevel.DEBUG -> Log.d(tag, message ?: "")
        LogLevel.INFO -> Log.i(tag, message ?: "")
        LogLevel.WARN -> Log.w(tag, message ?: "")
        LogLevel.ERROR -> Log.e(tag, message ?: "")
        LogLevel.WTF -> Log.wtf(tag, message ?: "")
      }
    } else {
      when (level) {
        LogLevel.TRACE -> Log.v(tag, message, throwable)
        LogLevel.DEBUG -> Log.d(tag, message, throwable)
        LogLevel.INFO -> Log.i(tag, message, throwable)
        LogLevel.WARN -> Log.w(tag, message, throwable)
        LogLevel.ERROR -> Log.e(tag, message, throwable)
        LogLevel.WTF -> if (message == null) Log.wtf(tag, throwable) else Log.wtf(
          tag,
          message,
          throwable
        )
      }
    }
  }
}
