package app.logging

import app.core.TaskLambda
import ir.dorravo.MetrixUnhandledException
import ir.dorravo.internal.MetrixInternals

/**
 * A collection of functions to log important information with user-friendly messages.
 */
abstract class Logger {
  val localLogger: Logger? = null
  val levelFilter: LogLevel
  val aggregationJobs = mutableMapOf<String, Any?>()
  val aggregatedLogs = mutableMapOf<String, MutableList<String>>()
  val writers = mutableListOf<LogWriter>()

  init {
    // TRACE lets every level from TRACE upward through; each writer still applies its own filter.
    levelFilter = LogLevel.TRACE
  }

  /**
   * Writes straight to the writers and skips aggregation; the level check is repeated because
   * LogFunction calls this directly.
   */
  fun dispatch(logItem: LogItem) {
    logItem.run {
      // Only level is compared here; overrideLevel matters only to writers that read it.
      if (this.level < levelFilter) return
      writers.forEach { it.write(this) }
      localLogger?.log(this)
    }
  }

  /**
   * fields become log data; with duplicate keys, toMap keeps the last value.
   */
  fun debug(tag: String, message: String, vararg fields: Pair<String, Any?>) {
    LogItem(
      logger = this,
      message = message,
      tags = mutableSetOf(tag),
      level = LogLevel.DEBUG,
      throwable = null,
      overrideLevel = null,
      logData = fields.asIterable().toMap()
    ).log()
  }

  fun error(tag: String, message: String, e: Throwable?, vararg data: Pair<String, Any?>) {
    LogItem(
      logger = this,
      message = message,
      tags = mutableSetOf(tag),
      level = LogLevel.ERROR,
      throwable = e,
      overrideLevel = null,
      logData = data.asIterable().toMap()
    ).log()
  }

  fun errorMessage(tag: String, message: String, vararg fields: Pair<String, Any?>) {
    LogItem(
      logger = this,
      message = message,
      tags = mutableSetOf(tag),
      level = LogLevel.ERROR,
      throwable = null,
      overrideLevel = null,
      logData = fields.asIterable().toMap()
    ).log()
  }

  /**
   * No message is passed, so the item keeps the constructor default and the throwable carries the
   * detail.
   */
  fun errorCause(tag: String, e: Throwable?, vararg fields: Pair<String, Any?>) {
    LogItem(
      logger = this,
      tags = mutableSetOf(tag),
      level = LogLevel.ERROR,
      throwable = e,
      overrideLevel = null,
      logData = fields.asIterable().toMap()
    ).log()
  }

  /**
   * These return items that are not yet logged; the caller fills them in and calls log().
   */
  fun errorItem() = LogItem(logger = this, level = LogLevel.ERROR)

  fun infoItem() = LogItem(logger = this, level = LogLevel.INFO)

  fun info(tag: String, message: String, vararg fields: Pair<String, Any?>) {
    LogItem(
      logger = this,
      message = message,
      tags = mutableSetOf(tag),
      level = LogLevel.INFO,
      throwable = null,
      overrideLevel = null,
      logData = fields.asIterable().toMap()
    ).log()
  }

  /**
   * Synchronized on this logger instance, so log calls on it run one at a time.
   */
  @Synchronized
  fun log(logItem: LogItem) {
    if (logItem.level < levelFilter) return

    // Items with an aggregation key are handed off to be collected before writing
    if (logItem.aggregationKey != null) {
      MetrixInternals.post(TaskLambda(4, logItem, this))
      // Nothing is written here for an aggregated item.
      return
    }

    dispatch(logItem)
  }

  fun trace(tag: String, message: String, vararg fields: Pair<String, Any?>) {
    LogItem(
      logger = this,
      message = message,
      tags = mutableSetOf(tag),
      level = LogLevel.TRACE,
      throwable = null,
      overrideLevel = null,
      logData = fields.asIterable().toMap()
    ).log()
  }

  /**
   * Always uses the fixed tag "Utils" and no message.
   */
  fun utilsWarning(e: Exception, vararg fields: Pair<String, Any?>) {
    LogItem(
      logger = this,
      tags = mutableSetOf("Utils"),
      level = LogLevel.WARN,
      throwable = e,
      overrideLevel = null,
      logData = fields.asIterable().toMap()
    ).log()
  }

  fun warnCause(tag: String, data: String?, e: Throwable?, vararg fields: Pair<String, Any?>) {
    LogItem(
      logger = this,
      message = data,
      tags = mutableSetOf(tag),
      level = LogLevel.WARN,
      throwable = e,
      overrideLevel = null,
      logData = fields.asIterable().toMap()
    ).log()
  }

  fun warn(tag: String, message: String, vararg fields: Pair<String, Any?>) {
    LogItem(
      logger = this,
      message = message,
      tags = mutableSetOf(tag),
      level = LogLevel.WARN,
      throwable = null,
      overrideLevel = null,
      logData = fields.asIterable().toMap()
    ).log()
  }

  /**
   * Accepts only the unhandled-exception wrapper, with a fixed message and tag.
   */
  fun wtf(e: MetrixUnhandledException, vararg fields: Pair<String, Any?>) {
    LogItem(
      logger = this,
      message = "Unhandled exception occurred in Metrix SDK",
      tags = mutableSetOf("Metrix"),
      level = LogLevel.WTF,
      throwable = e,
      overrideLevel = null,
      logData = fields.asIterable().toMap()
    ).log()
  }
}
