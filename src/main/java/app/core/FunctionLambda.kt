/*
 * Packs several one-argument functions into one class, chosen by the kind number, and the
 * companion keeps one shared instance per kind. Each branch casts its argument, so passing the
 * wrong type throws ClassCastException.
 */
package app.core

import com.squareup.moshi.Moshi

import app.queue.QueuedEvent
import app.scheduling.SendPriority

class FunctionLambda(val kind: Int) : (Any?) -> Any {
    override fun invoke(p0: Any?): Any {
        // Any kind not listed, such as HEX_FORMAT, formats the number as one byte in two hex
        // digits followed by a colon: 255 gives "FF:" and 256 gives "00:".
        when (kind) {
            0 -> return Unit
            1 -> return (p0 as QueuedEvent).priority == SendPriority.IMMEDIATE
            2 -> return (p0 as QueuedEvent).priority == SendPriority.WHENEVER
            3 -> return (p0 as QueuedEvent).priority == SendPriority.WHENEVER
            // Registers DurationAdapterFactory on the given Moshi builder and returns Unit.
            4 -> {
                (p0 as Moshi.Builder).add(DurationAdapterFactory)
                return Unit
            }
            5 -> return !(p0 as Boolean)
            6 -> return p0 as Boolean
            else -> return String.format(
                "%02X:",
                (p0 as Number).toByte()
            )
        }
    }
    companion object {
        val NOOP   = FunctionLambda(0)
        val IS_IMMEDIATE = FunctionLambda(1)
        val IS_WHENEVER = FunctionLambda(2)
        val IS_WHENEVER_TRIGGER = FunctionLambda(3)
        val REGISTER_ADAPTER = FunctionLambda(4)
        val NEGATE = FunctionLambda(5)
        val IDENTITY = FunctionLambda(6)
        val HEX_FORMAT = FunctionLambda(7)
    }
}
