/*
 * Keeps a per-install user id and a per-start session in the app's private preferences. The user
 * id is read once at construction, or generated and written back, so later constructions find the
 * same id. Until startSession runs, sessionId is empty and sessionNumber is 0, and a listener set
 * earlier receives exactly those values.
 */
package app.analytics

import android.content.Context
import ir.dorravo.analytics.SessionIdListener
import ir.dorravo.analytics.SessionNumberListener
import ir.dorravo.analytics.UserIdListener
import util.IdGenerator

/**
 * The analytics component: the user id, kept in the app's preferences, and the current session.
 * A listener is called with the current value when set, and again when that value changes.
 */
class AnalyticsComponent(context: Context) {
    private val preferences = context.getSharedPreferences("metrix_analytics", Context.MODE_PRIVATE)

    /**
     * A missing id is created with 36 characters; apply writes it in the background while the
     * field already holds it.
     */
    val userId: String = preferences.getString(USER_ID, null)
        ?: IdGenerator.randomId(36).also { preferences.edit().putString(USER_ID, it).apply() }

    var sessionId = ""
        private set
    var sessionNumber = 0
        private set

    var sessionIdListener: SessionIdListener? = null
        set(value) {
            field = value
            value?.onSessionIdChanged(sessionId)
        }
    var sessionNumberListener: SessionNumberListener? = null
        set(value) {
            field = value
            value?.onSessionNumberChanged(sessionNumber)
        }
    var userIdListener: UserIdListener? = null
        set(value) {
            field = value
            value?.onUserIdReceived(userId)
        }

    /** Each start of the SDK is a new session: a fresh id, and the next number. */
    fun startSession() {
        // The counter survives restarts: a stored 4 becomes 5, and a fresh install starts at 1.
        sessionNumber = preferences.getInt(SESSION_NUMBER, 0) + 1
        preferences.edit().putInt(SESSION_NUMBER, sessionNumber).apply()
        sessionId = IdGenerator.randomId(36)
        sessionIdListener?.onSessionIdChanged(sessionId)
        sessionNumberListener?.onSessionNumberChanged(sessionNumber)
    }

    private companion object {
        const val USER_ID = "user_id"
        const val SESSION_NUMBER = "session_number"
    }
}
