package app.queue

import app.scheduling.SendPriority
import ir.dorravo.internal.messaging.message.SystemEvent

/** A message on the send queue; [scheduleSend] tells whether queueing it should start a send. */
class QueuedEvent(val message: SystemEvent, val priority: SendPriority, val scheduleSend: Boolean)
