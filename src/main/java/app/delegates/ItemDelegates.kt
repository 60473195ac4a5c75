/*
 * Looks the property up by its name, so an absent key also gives null.
 */
package app.delegates

import kotlin.reflect.KProperty

object ItemDelegates {
    /** The value that [delegate] holds for [property]. */
    fun read(delegate: Map<String, Any?>, property: KProperty<*>): Any? = delegate[property.name]
}
