/*
 * Wraps any value, null included, in a new one-item list.
 */
package lists

object ListUtils {
    /** The one-item reply list of a platform-channel call. */
    fun wrap(value: Any?): List<Any?> = listOf(value)
}
