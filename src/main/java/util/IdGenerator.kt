/*
 * Each character is drawn independently from the 36 letters and digits; length 0 gives an empty
 * string.
 */
package util

import kotlin.random.Random

object IdGenerator {
    private const val CHARACTERS = "abcdefghijklmnopqrstuvwxyz0123456789"

    /** A random id of [length] lower-case letters and digits. */
    fun randomId(length: Int): String = String(CharArray(length) { CHARACTERS[Random.nextInt(CHARACTERS.length)] })
}
