/*
 * AnalyticsComponent calls each listener when it is set, and the session listeners also on every
 * new session.
 */
package ir.dorravo.analytics

fun interface SessionIdListener {
    fun onSessionIdChanged(sessionId: String)
}

fun interface SessionNumberListener {
    fun onSessionNumberChanged(sessionNumber: Int)
}

fun interface UserIdListener {
    fun onUserIdReceived(userId: String)
}
