/*
 * Each signal has its own subscribers; fire notifies them with true and carries no other payload.
 */
package lifecycle

import app.flow.Publisher

/** The signals of the SDK's start: before and after its components post-initialize. */
class CoreLifecycle {
    val preInitSignal = Signal()
    val postInitSignal = Signal()

    /** Tells its subscribers that a step of the start has been reached. */
    class Signal : Publisher<Boolean>() {
        fun fire() = notifySubscribers(true)
    }
}
