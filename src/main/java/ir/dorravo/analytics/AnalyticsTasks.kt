/*
 * Turns analytics calls into no-argument tasks that act only when invoked. Every task first asks
 * analyticsOrReport for the analytics component, so a call made before the SDK has started does
 * nothing beyond an optional log. Event and revenue tasks build a message and append it to the
 * sender's queue; user tasks change one map of the shared UserAttributesHolder through update,
 * which signals its subscribers.
 */
package ir.dorravo.analytics

import app.analytics.AnalyticsComponent
import app.components.ComponentRegistry
import app.logging.LoggerHolder
import app.scheduling.SendPriority
import ir.dorravo.analytics.messaging.CustomEvent
import ir.dorravo.analytics.messaging.Revenue
import ir.dorravo.internal.messaging.message.SystemEvent
import ir.dorravo.messaging.MessageSender_Provider
import model.Channel
import model.Currency

/**
 * The analytics component, or null when the SDK has not started; then, unless errors are
 * suppressed, [errorMessage] is reported.
 */
internal fun analyticsOrReport(errorMessage: String): AnalyticsComponent? {
    val analytics = ComponentRegistry.getComponent(AnalyticsComponent::class.java)
    // errorsSuppressed only mutes the log; the null is still returned, and the caller still skips
    // its work.
    if (analytics == null && !ComponentRegistry.errorsSuppressed) {
        LoggerHolder.errorMessage(
            "Metrix",
            "$errorMessage. Unable to obtain the Metrix analytics component. This probably means Metrix initialization has failed."
        )
    }
    return analytics
}

/** Runs [update] on the user attributes once the SDK has started. */
internal fun updateUser(errorMessage: String, update: UserAttributesHolder.() -> Unit) {
    // Passing the check is not enough: without a registered holder the update is skipped silently.
    if (analyticsOrReport(errorMessage) != null) UserAttributesHolder_Provider.INSTANCE.get()?.update()
}

private fun send(errorMessage: String, message: () -> SystemEvent) {
    // The message lambda runs only after the check, so a dropped event never gets an id or a
    // timestamp.
    if (analyticsOrReport(errorMessage) != null) {
        MessageSender_Provider.get()?.messageQueue?.enqueue(message(), SendPriority.WHENEVER, true)
    }
}

/** Queues an event; [by] is 0 when [name] is the event's slug, 1 when it is its name. */
class EventTask(private val name: String, private val by: Int, private val parameters: Map<String, Any?>?) : () -> Unit {
    override fun invoke() = send("Unable to send event $name") {
        // Any by other than 0 selects the name: by 1 with "purchase" gives CustomEvent(null,
        // "purchase", parameters).
        if (by == 0) CustomEvent(name, null, parameters) else CustomEvent(null, name, parameters)
    }
}

/** Queues a revenue; [by] is 0 when [name] is the revenue's slug, 1 when it is its name. */
class RevenueTask(private val name: String, private val amount: Double, private val currency: Currency, private val by: Int) : () -> Unit {
    override fun invoke() = send("Unable to send revenue $name") {
        if (by == 0) Revenue(name, null, amount, currency) else Revenue(null, name, amount, currency)
    }
}

/** Stores one user attribute, picked by [code]; 16 is the custom user id, and null deletes it. */
class UserTask(private val value: String?, private val code: Int) : () -> Unit {
    override fun invoke() {
        // Codes 0 to 11 index ATTRIBUTES, so 3 gives "email"; any code outside that range other
        // than 16 throws IndexOutOfBoundsException.
        val key = if (code == 16) "userCustomId" else ATTRIBUTES[code]
        updateUser("Unable to set user attribute $key") { update(attributes.values, key, value) }
    }

    private companion object {
        val ATTRIBUTES = listOf(
            "city", "country", "customUserId", "email", "fcmToken", "firstName", "hashedEmail",
            "hashedPhoneNumber", "lastName", "locality", "phoneNumber", "region"
        )
    }
}

class BirthdayTask(private val birthday: Long) : () -> Unit {
    override fun invoke() = updateUser("Unable to set user birthday") { update(attributes.values, "birthday", birthday) }
}

/** Stores a channel's status: [status] 0 is disabled, 1 enabled. */
class ChannelStatusTask(private val channel: Channel, private val status: Int) : () -> Unit {
    /**
     * Only status 1 stores true; 0 and every other status store false.
     */
    override fun invoke() = updateUser("Unable to set channel status") { update(attributes.channels, channel, status == 1) }
}
