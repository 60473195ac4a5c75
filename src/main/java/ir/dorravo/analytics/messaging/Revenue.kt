package ir.dorravo.analytics.messaging

import ir.dorravo.internal.messaging.message.SystemEvent
import model.Currency

/** A revenue of the app, known by its slug or its name. */
data class Revenue(
    val slug: String?,
    val name: String?,
    val revenue: Double,
    val currency: Currency
) : SystemEvent("revenue")
