package ir.dorravo.analytics.messaging

import ir.dorravo.internal.messaging.message.SystemEvent

/** An event of the app, known by its slug or its name. */
data class CustomEvent(
    val slug: String?,
    val name: String?,
    val attributes: Map<String, Any?>?
) : SystemEvent("event")
