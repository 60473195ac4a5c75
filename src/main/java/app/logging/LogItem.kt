package app.logging

import java.util.Calendar

/**
 * Contains logs information such as log content, logger level and throwable.
 */
public open class LogItem(
  logger: Logger,
  var message: String? = "",
  val tags: MutableSet<String> = mutableSetOf(),
  val level: LogLevel,
  var throwable: Throwable? = null,
  val overrideLevel: LogLevel? = null,
  var logData: Map<String, Any?> = emptyMap()
) {

  var marked = false
  var showLogData = false
  var aggregationKey: String? = null
  var aggregationTime: Long? = null

  var aggregationCallback: ((LogItem) -> Unit)? = null
  var logger: Logger = logger

  /**
   * Records when the item was built, not when it is written.
   */
  private val date = Calendar.getInstance().time

  /**
   * This function should be called at the end of each logging to prevent it from being unable to print.
   */
  fun log() {
    logger.log(this)
  }

  /**
   * This function adds a key value pair to the log data.
   */
  public fun addData(value: Any?, key: String) {
    // The default log data is a read-only map, so it is copied into a mutable one on the first
    // addData; a repeated key replaces its value.
    if (logData !is MutableMap<*, *>) {
      logData = logData.toMutableMap()
    }
    (logData as MutableMap<String, Any?>)[key] = value
  }

  public fun addTags(vararg values: String) {
    // tags is a set, so a duplicate tag is kept once.
    tags.addAll(values)
  }
}
