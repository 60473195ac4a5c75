// Stand-in for the Flutter engine's keyboard responders, not served as a jar.
package io.flutter.embedding.android

class KeyboardManager {
    interface Responder {
        fun interface OnKeyEventHandledCallback {
            fun onKeyEventHandled(canHandleEvent: Boolean)
        }
    }
}

/**
 * Unlike Flutter's, needs no KeyEventChannel to construct.
 */
class KeyChannelResponder {
    companion object {
        /** Hands the framework's answer to the callback. */
        @JvmStatic
        fun a(callback: KeyboardManager.Responder.OnKeyEventHandledCallback, handled: Boolean) =
            callback.onKeyEventHandled(handled)
    }
}
