/*
 * A single-method interface, so a Kotlin lambda can implement it.
 */
package app.view

fun interface ViewRefresher {
    fun refresh()
}
