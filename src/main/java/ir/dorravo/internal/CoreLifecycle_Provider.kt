/*
 * Both getters return the one instance, created when this object is first used.
 */
package ir.dorravo.internal

import lifecycle.CoreLifecycle

/** Gives the SDK's one [CoreLifecycle]. */
object CoreLifecycle_Provider {
    private val coreLifecycle = CoreLifecycle()

    fun get(): CoreLifecycle = coreLifecycle

    fun getCoreLifecycle(): CoreLifecycle = coreLifecycle
}
