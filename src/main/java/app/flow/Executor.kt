package app.flow

/** The callbacks of one subscriber of a [Publisher]. */
data class Executor<T> internal constructor(
    /** Called once, when the subscriber is added. */
    val onSubscribe: (() -> Unit)?,

    /** Called with every value that reaches the subscriber. */
    val onNext: (T) -> Unit,

    /** Called when [onSubscribe] or the handling of an emitted value throws. */
    val onError: (Throwable) -> Unit
)
