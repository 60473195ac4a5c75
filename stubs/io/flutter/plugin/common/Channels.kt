// Stand-in for the Flutter engine's platform channels (io.flutter.plugin.common), not served as a jar.
package io.flutter.plugin.common

class BasicMessageChannel<T> {
    interface MessageHandler<T> {
        fun onMessage(message: T?, reply: Reply<T>)
    }

    fun interface Reply<T> {
        fun reply(reply: T?)
    }
}

class EventChannel {
    /**
     * Unlike Flutter's EventSink, this lacks error and endOfStream.
     */
    fun interface EventSink {
        fun success(event: Any?)
    }

    interface StreamHandler {
        fun onListen(arguments: Any?, events: EventSink?)

        fun onCancel(arguments: Any?)
    }
}

class MethodChannel {
    interface Result {
        fun success(result: Any?)

        fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)
    }
}
