/*
 * SinkStreamHandler holds the sink only between onListen and onCancel, so eventSink is null
 * whenever Flutter is not listening. Each listener class owns its own handler, and the session id
 * listener passes each new id, with itself, to TaskLambda.
 */
package app.plugin

import app.core.TaskLambda
import io.flutter.plugin.common.EventChannel
import ir.dorravo.analytics.SessionIdListener

/** Keeps the sink that Flutter hands over while it listens. */
open class SinkStreamHandler : EventChannel.StreamHandler {
    var eventSink: EventChannel.EventSink? = null

    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        eventSink = events
    }

    override fun onCancel(arguments: Any?) {
        eventSink = null
    }
}

/** Sends the session id to Flutter. */
class SessionIdStreamListener : SessionIdListener {
    val streamHandler = SinkStreamHandler()

    override fun onSessionIdChanged(sessionId: String) {
        TaskLambda(6, this, sessionId).invoke()
    }
}

/** Sends the attribution data to Flutter. */
class AttributionStreamListener {
    val streamHandler = SinkStreamHandler()
}
