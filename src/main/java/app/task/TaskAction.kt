package app.task

import R1.j
import R1.p_2
import R1.r_2
import app.callback.TaskCallbacks
import app.dispatch.TaskRetryHandler
import app.logging.LoggerHolder
import androidx.concurrent.futures.CallbackToFutureAdapter
import ir.dorravo.internal.task.MetrixTask

/** Logs the start of [task], runs it and reports its outcome to [callback]. */
class TaskAction(
    private val task: MetrixTask,
    private val callback: CallbackToFutureAdapter.Completer<Any>
) : () -> Unit {
    override fun invoke() {
        // Unique Name logs null when "%task_name" is absent or not a String. Attempt adds one to
        // runAttemptCount, so a runAttemptCount of 0 logs as attempt 1.
        LoggerHolder.logger.debug(
            "Task", "Task ${task.taskName} started",
            "Work Id" to task.workerParameters.id.toString(),
            "Unique Name" to task.workerParameters.inputData.a["%task_name"] as? String,
            "Attempt" to task.workerParameters.runAttemptCount + 1
        )

        // The same failure callback is handed to the retry handler and to the task.
        val onFailure: () -> Unit = {
            MetrixTask.logResult(task, "Failure")
            callback.set(p_2())
        }

        task.i(
            TaskCallbacks(
                {
                    MetrixTask.logResult(task, "Success")
                    callback.set(r_2(j.c))
                },
                TaskRetryHandler(task, onFailure, callback, 3),
                onFailure
            )
        )
    }
}
