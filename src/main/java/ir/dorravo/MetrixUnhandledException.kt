package ir.dorravo

/** Wraps an exception thrown by the SDK's own code and not handled there. */
class MetrixUnhandledException(cause: Throwable) : Exception(cause)
