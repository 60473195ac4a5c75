/*
 * Registers the error handler first and the value handler second; each error becomes one logged
 * error item with the given tags, and onNext's result is discarded.
 */
package app.reactive

import app.flow.Publisher
import app.logging.LoggerHolder

object Subscriptions {
    /** Subscribes [onNext] to [publisher]; an error is logged under [errorLogTags]. */
    fun <T> subscribe(publisher: Publisher<T>, errorLogTags: Array<String>, onNext: (T) -> Any?) {
        publisher.subscribe({ e ->
            LoggerHolder.errorItem().apply {
                message = "Error in subscriber"
                throwable = e
                addTags(*errorLogTags)
            }.log()
        }, { onNext(it) })
    }
}
