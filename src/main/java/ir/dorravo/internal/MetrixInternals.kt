/*
 * Keeps the core component and runs SDK tasks on one scheduled thread: post queues a task at once
 * and postDelayed after a Duration, both through run.
 */
package ir.dorravo.internal

import app.components.CoreComponent
import app.core.Duration
import app.logging.LoggerHolder
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** The SDK's core component, and its one background thread, on which every task runs in order. */
object MetrixInternals {
    /**
     * One thread keeps tasks in posting order, and as a daemon it never keeps the process alive.
     */
    private val executor = Executors.newSingleThreadScheduledExecutor { Thread(it, "Metrix").apply { isDaemon = true } }

    /** The core component; null until the SDK's start sets it. */
    @Volatile
    var coreComponent: CoreComponent? = null

    @JvmStatic
    fun post(task: () -> Any?) {
        executor.execute { run(task) }
    }

    @JvmStatic
    fun postDelayed(delay: Duration, task: () -> Any?) {
        // The Duration is converted first, so two seconds schedule the task 2000 ms later.
        executor.schedule({ run(task) }, delay.toMillis(), TimeUnit.MILLISECONDS)
    }

    // A failing task is logged, so it neither stops the thread nor disappears unseen.
    private fun run(task: () -> Any?) {
        try {
            task()
        } catch (t: Throwable) {
            LoggerHolder.error("Metrix", "Task failed", t)
        }
    }
}
