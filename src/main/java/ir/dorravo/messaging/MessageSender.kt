/*
 * Queues messages for sending: enqueue appends each one with its priority and flag under the
 * queue's lock. Each MessageSender owns one queue, and the provider finds the registered sender,
 * which is null until post-initialization registers it.
 */
package ir.dorravo.messaging

import app.components.ComponentRegistry
import app.queue.QueuedEvent
import app.scheduling.SendPriority
import ir.dorravo.internal.messaging.message.SystemEvent

/** Keeps the messages waiting to be sent, in the order they came. */
class MessageQueue {
    val events = mutableListOf<QueuedEvent>()

    @Synchronized
    fun enqueue(message: SystemEvent, priority: SendPriority, scheduleSend: Boolean) {
        events.add(QueuedEvent(message, priority, scheduleSend))
    }
}

class MessageSender {
    val messageQueue = MessageQueue()
}

object MessageSender_Provider {
    fun get(): MessageSender? = ComponentRegistry.getComponent(MessageSender::class.java)
}

/** The message of an app crash. */
class AppCrash : SystemEvent("appCrash")
