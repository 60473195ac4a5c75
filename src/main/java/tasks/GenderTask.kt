/*
 * One task class serves two kinds of call: code 10 updates the stored gender, and every other code
 * installs a listener on the analytics component, which at once receives the current value.
 */
package tasks

import ir.dorravo.analytics.SessionIdListener
import ir.dorravo.analytics.SessionNumberListener
import ir.dorravo.analytics.UserIdListener
import ir.dorravo.analytics.analyticsOrReport
import ir.dorravo.analytics.updateUser
import model.Gender

/** Code 10 stores the user's gender; 11, 12 and 16 set the session id, session number and user id listeners. */
class GenderTask(private val value: Any, private val code: Int) : () -> Unit {
    override fun invoke() {
        if (code == 10) {
            // value must be a Gender here, or the cast throws ClassCastException.
            updateUser("Unable to set user gender") { update(attributes.values, "gender", value as Gender) }
            return
        }
        val analytics = analyticsOrReport("Unable to set listener") ?: return
        when (code) {
            11 -> analytics.sessionIdListener = value as SessionIdListener
            12 -> analytics.sessionNumberListener = value as SessionNumberListener
            else -> analytics.userIdListener = value as UserIdListener
        }
    }
}
