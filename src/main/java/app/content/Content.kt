/*
 * bindItems replaces the binder's list with the given one, and JvmStatic exposes it to Java as
 * static.
 */
package app.content

/** Items waiting to be shown. */
class ContentState(val items: List<Any?>)

/** Holds the items it shows. */
class ContentBinder {
    var items: List<Any?> = emptyList()

    companion object {
        @JvmStatic
        fun bindItems(binder: ContentBinder, items: List<Any?>) {
            binder.items = items
        }
    }
}
