package app.flow

/**
 * Returning true lets the value continue; false drops it for that subscriber.
 */
typealias FilterCondition<K> = (K) -> Boolean

/** A condition a value has to meet before it reaches a subscriber. */
internal class Filter<T> internal constructor(val predicate: FilterCondition<T>)
