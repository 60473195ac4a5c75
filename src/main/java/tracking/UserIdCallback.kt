/*
 * userIdSink exposes the inherited sink, null until onListen and again after onCancel.
 */
package tracking

import app.plugin.SinkStreamHandler
import io.flutter.plugin.common.EventChannel

/** Sends the user id to Flutter while it listens. */
class UserIdCallback {
    val handler = Handler()

    class Handler : SinkStreamHandler() {
        val userIdSink: EventChannel.EventSink? get() = eventSink
    }
}
