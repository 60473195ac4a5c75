package org.slf4j.helpers

import app.components.CoreComponent
import app.core.Duration
import app.logging.LoggerHolder
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** The SDK's executor utilities: every task runs on one background thread, in order. */
object j {
    private val executor = Executors.newSingleThreadScheduledExecutor { Thread(it, "Metrix").apply { isDaemon = true } }

    /** The core component; null until the SDK's start sets it. */
    @Volatile
    var g: CoreComponent? = null

    @JvmStatic
    fun q(task: () -> Any?) {
        executor.execute { run(task) }
    }

    @JvmStatic
    fun p(delay: Duration, task: () -> Any?) {
        executor.schedule({ run(task) }, delay.toMillis(), TimeUnit.MILLISECONDS)
    }

    @JvmStatic
    fun <T> N(init: () -> T): Lazy<T> = lazy(init)

    // A failing task is logged, so it neither stops the thread nor disappears unseen.
    private fun run(task: () -> Any?) {
        try {
            task()
        } catch (t: Throwable) {
            LoggerHolder.error("Metrix", "Task failed", t)
        }
    }
}
