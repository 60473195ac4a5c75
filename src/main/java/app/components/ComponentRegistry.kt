/*
 * Maps each class to one component; registering a class again replaces its component, and a class
 * never registered gives null.
 */
package app.components

import java.util.concurrent.ConcurrentHashMap

/** Holds the SDK's components by their class. */
object ComponentRegistry {
    val components = ConcurrentHashMap<Class<*>, Any>()

    /** When true, calls made before the SDK is ready fail silently. */
    @Volatile
    var errorsSuppressed = false

    fun <T : Any> register(type: Class<T>, component: T) {
        components[type] = component
    }

    fun <T> getComponent(type: Class<T>): T? = type.cast(components[type])
}
