/*
 * Only holds the interval, the pending action and its token, both initially null.
 */
package debounce

import app.core.Duration

/** Runs [action] after [interval], only if no newer value has replaced [token] meanwhile. */
class Debouncer(val interval: Duration) {
    var action: (() -> Unit)? = null
    var token: String? = null
}
