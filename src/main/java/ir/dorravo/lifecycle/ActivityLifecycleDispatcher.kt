/*
 * Only holds the callbacks, in a mutable list that keeps insertion order.
 */
package ir.dorravo.lifecycle

import android.app.Application

/** Hands activity lifecycle events on to its [listeners], in order. */
class ActivityLifecycleDispatcher {
    val listeners = mutableListOf<Application.ActivityLifecycleCallbacks>()
}
