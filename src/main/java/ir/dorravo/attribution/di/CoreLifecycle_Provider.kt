package ir.dorravo.attribution.di

import lifecycle.CoreLifecycle
import ir.dorravo.internal.MetrixInternals

object CoreLifecycle_Provider {
    fun get(): Any = getCoreLifecycle()

    fun getCoreLifecycle(): CoreLifecycle {
        // Fails fast with Kotlin's lateinit exception while MetrixInternals.coreComponent is still
        // null, before the call is delegated.
        if (MetrixInternals.coreComponent == null) {
            throw UninitializedPropertyAccessException("lateinit property coreComponent has not been initialized")
        }
        return ir.dorravo.internal.CoreLifecycle_Provider.getCoreLifecycle()
    }
}
