/*
 * Every instance gets its own 36-character id and a millisecond timestamp at construction; type
 * starts as systemEvent and signature as null.
 */
package ir.dorravo.internal.messaging.message

import app.core.Duration
import java.util.concurrent.TimeUnit
import util.IdGenerator

/** A message of the SDK; built with its name as event, a fresh random id and the current time. */
open class SystemEvent(name: String) {
    var event: String = name
    var id: String = IdGenerator.randomId(36)
    var signature: String? = null
    var time: Duration = Duration(System.currentTimeMillis(), TimeUnit.MILLISECONDS)
    var type: String = "systemEvent"
}
