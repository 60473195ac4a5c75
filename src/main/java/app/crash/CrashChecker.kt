/*
 * Checks every frame of the throwable's own trace, but not those of its causes.
 */
package app.crash

object CrashChecker {
    /** True when [throwable] was thrown from the SDK's own code. */
    fun isSdkException(throwable: Throwable): Boolean =
        throwable.stackTrace.any { it.className.startsWith("ir.dorravo.") }
}
