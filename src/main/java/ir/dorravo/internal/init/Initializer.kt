/*
 * Starts the SDK in two stages. initialize runs on the caller's thread: it installs the crash
 * handler on the first start, publishes the core component, then posts the remaining work.
 * postInitializeComponents registers the analytics component, a new attribute holder and a new
 * message sender, and only then starts a session.
 */
package ir.dorravo.internal.init

import android.content.Context
import app.analytics.AnalyticsComponent
import app.components.ComponentRegistry
import app.components.CoreComponent
import app.dispatch.TaskRetryHandler
import ir.dorravo.analytics.UserAttributesHolder
import ir.dorravo.messaging.MessageSender
import ir.dorravo.internal.MetrixInternals

/** The SDK's start. */
class Initializer {
    /** Starts the SDK; the rest of the initialization runs on the SDK's thread. */
    fun initialize(context: Context) {
        // Uncaught exceptions reach the crash handler, which passes them on to the previous one.
        // Only the first start installs it, so a later start does not chain it to itself.
        if (MetrixInternals.coreComponent == null) {
            val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler { thread, e -> TaskRetryHandler(e, thread, previousHandler, 5).invoke() }
        }
        // The application context outlives any single activity, so the component never pins one.
        val coreComponent = CoreComponent(context.applicationContext)
        // Setting this also marks the SDK as started for the check above on later calls.
        MetrixInternals.coreComponent = coreComponent
        ComponentRegistry.register(CoreComponent::class.java, coreComponent)
        MetrixInternals.post(TaskRetryHandler(null, this, context, 0))
    }

    /** Creates the components that the public calls use and starts a session. */
    fun postInitializeComponents(context: Context) {
        // An existing analytics component is kept, so its listeners hear the new session.
        val analytics = ComponentRegistry.getComponent(AnalyticsComponent::class.java) ?: AnalyticsComponent(context)
        ComponentRegistry.register(AnalyticsComponent::class.java, analytics)
        ComponentRegistry.register(UserAttributesHolder::class.java, UserAttributesHolder())
        ComponentRegistry.register(MessageSender::class.java, MessageSender())
        // Each post-initialization advances the stored session number once, for example from 1 to
        // 2.
        analytics.startSession()
    }
}
