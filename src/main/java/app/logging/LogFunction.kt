package app.logging

import app.content.ContentBinder
import app.content.ContentState
import app.view.ViewRefresher
import kotlin.jvm.internal.Lambda

class LogFunction(
  val first: Any?,
  val second: Any?,
  val third: Any?,
  val kind: Int
) : Lambda<Any>(1), (Any?) -> Any {

  /**
   * Kind 0 ends the aggregation for one key; any other kind binds content items and refreshes the
   * view.
   */
  override fun invoke(value: Any?): Any {
    when (kind) {
      0 -> run {
        val key = this.second as String
        val logger = this.first as Logger
        val item = this.third as LogItem

        try {
          // A missing key throws here and is logged as ERROR below instead of being dispatched.
          val list = logger.aggregatedLogs[key]!!
          // Fewer than two collected messages: the original item is written alone. Otherwise one
          // ListLogItem replaces it.
          if (list.size < 2) logger.dispatch(item) else {
            val aggregated = ListLogItem(
              logger,
              list,
              item.message,
              item.tags,
              item.level,
              item.throwable,
              item.overrideLevel
            )
            // The callback sees the aggregated item before any writer does.
            item.aggregationCallback?.invoke(aggregated)
            logger.dispatch(aggregated)
          }
        } catch (e1: Exception) {
          logger.log(LogItem(logger, e1.message ?: "", mutableSetOf(), LogLevel.ERROR, e1))
        }

        // Both entries are removed even after a failure, so the next item with this key starts a
        // fresh aggregation.
        logger.aggregationJobs.remove(key)
        logger.aggregatedLogs.remove(key)
      }

      else -> run {
        val items = (this.second as ContentState).items
        ContentBinder.bindItems(this.first as ContentBinder, items)
        (this.third as ViewRefresher).refresh()
      }
    }
    return Unit
  }
}
