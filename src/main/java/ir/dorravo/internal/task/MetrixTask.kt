/*
 * Wraps a work function with its name and WorkManager parameters; doWork hands the callbacks
 * straight to that function, and logResult writes a debug line with the task's name, the result
 * and the work id.
 */
package ir.dorravo.internal.task

import app.callback.TaskCallbacks
import app.logging.LoggerHolder
import androidx.work.WorkerParameters

/** A background task of the SDK: its name, its worker's parameters and its work. */
class MetrixTask(
    val taskName: String,
    val workerParameters: WorkerParameters,
    private val work: (TaskCallbacks) -> Unit
) {
    /** Runs the work, which reports its outcome through [callbacks]. */
    fun doWork(callbacks: TaskCallbacks) = work(callbacks)

    companion object {
        @JvmStatic
        fun logResult(task: MetrixTask, result: String) {
            LoggerHolder.debug("Task", "Task ${task.taskName} finished: $result", "Work Id" to task.workerParameters.id.toString())
        }
    }
}
