package ir.dorravo.attribution.di

import lifecycle.CoreLifecycle
import org.slf4j.helpers.j

object CoreLifecycle_Provider {
    fun get(): Any = getCoreLifecycle()

    fun getCoreLifecycle(): CoreLifecycle {
        // Fails fast with Kotlin's lateinit exception while j.g is still null, before the call is
        // delegated.
        if (j.g == null) {
            throw UninitializedPropertyAccessException("lateinit property coreComponent has not been initialized")
        }
        return ir.dorravo.internal.CoreLifecycle_Provider.getCoreLifecycle()
    }
}
