/*
 * Copies the array into a new read-only list, keeping its order.
 */
package arrays

object ArrayUtils {
    fun asList(array: Array<*>): List<Any?> = array.toList()
}
