package app.flow

import debounce.Debouncer
import java.util.ArrayList
import ir.dorravo.internal.MetrixInternals
import util.IdGenerator
import app.core.TaskLambda

/** Passes the values of a [Publisher] through the filters of one subscriber to its [Executor]. */
class FilterChain<T> internal constructor(
        val executor: Executor<T>,
        private val filters: ArrayList<Filter<T>>,
        private val source: Debouncer?,
        private val targetCount: Int) {

    var passedCount = 0
    /**
     * Only the latest passing value is kept, so a newer value replaces one still waiting for the
     * task.
     */
    private var value: T? = null
    private val task: () -> Unit = { value?.let { executor.onNext(it) } }

    fun emit(data: T) {
        // A value passes only when every filter accepts it; with no filters every value passes.
        if (filters.isEmpty() || filters.all { it.predicate(data) }) {

            if (source != null) {
                // The source delivers the value later through task
                value = data
                source.action = task
                val token = IdGenerator.randomId(12)
                source.token = token
                MetrixInternals.postDelayed(source.interval, TaskLambda(8, source, token))
            } else {
                // Only every targetCount-th passing value reaches the subscriber
                passedCount++
                if (targetCount == passedCount) {
                    // Reset before delivering, so counting restarts even if onNext throws. With
                    // targetCount 3, the 3rd, 6th and 9th passing values are delivered.
                    passedCount = 0
                    executor.onNext(data)
                }
            }
        }
    }
}
