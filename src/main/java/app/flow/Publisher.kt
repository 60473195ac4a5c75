package app.flow

import debounce.Debouncer
import java.util.ArrayList
import app.core.Duration

/**
 * Publishes values to subscribers. Collects the filters and the source set before a subscriber is added
 * and hands them to that subscriber's [FilterChain].
 */
open class Publisher<T> {

    private val subscribers = ArrayList<FilterChain<T>>()
    private var filters = ArrayList<Filter<T>>()
    private var source: Debouncer? = null
    private var count = 1

    /**
     * Applies only to the next subscriber added; calling again before then replaces the earlier
     * source.
     */
    fun debounce(interval: Duration) {
        this.source = Debouncer(interval)
    }

    fun addFilter(predicate: FilterCondition<T>) {
        filters.add(Filter(predicate))
    }

    fun addSubscriber(filterChain: FilterChain<T>) {
        val executor = filterChain.executor
        // Filters and source belong to this subscriber only; start over for the next one
        filters = ArrayList()
        source = null
        count = 1
        subscribers.add(filterChain)
        // A throwing onSubscribe goes to onError, and the subscriber stays registered.
        try {
            executor.onSubscribe?.invoke()
        } catch (t: Throwable) {
            executor.onError(t)
        }
    }

    fun notifySubscribers(data: T) {
        for (subscriber in this.subscribers) {
            // A throw while handling one subscriber goes to its own onError; the remaining
            // subscribers still receive the value.
            try {
                subscriber.emit(data)
            } catch (t: Throwable) {
                subscriber.executor.onError(t)
            }
        }
    }

    fun subscribe(
            onError: (Throwable) -> Unit,
            onNext: (T) -> Unit) {
        // The chain takes the current filters, source and count before addSubscriber replaces
        // them, so later setup never reaches this subscriber.
        addSubscriber(FilterChain(Executor(null, onNext, onError), filters, source, count))
    }
}
