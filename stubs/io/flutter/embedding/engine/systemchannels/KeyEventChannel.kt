// Stand-in for the Flutter engine's key event channel, not served as a jar.
package io.flutter.embedding.engine.systemchannels

/**
 * Unlike Flutter's, this needs no BinaryMessenger.
 */
class KeyEventChannel {
    interface EventResponseHandler {
        fun onFrameworkResponse(isEventHandled: Boolean)
    }
}
