package app.logging

/**
 * Carries the messages collected for one aggregation key, plus the fields of the item that closed
 * the aggregation.
 */
class ListLogItem(
  logger: Logger,
  val aggregatedLogs: List<String>?,
  message: String?,
  tags: MutableSet<String>,
  level: LogLevel,
  throwable: Throwable?,
  overrideLevel: LogLevel?
) : LogItem(logger, message, tags, level, throwable, overrideLevel)
