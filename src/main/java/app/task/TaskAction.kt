package app.task

import app.callback.TaskCallbacks
import app.dispatch.TaskRetryHandler
import app.logging.LoggerHolder
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.Data
import androidx.work.ListenableWorker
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
            "Unique Name" to task.workerParameters.inputData.getString("%task_name"),
            "Attempt" to task.workerParameters.runAttemptCount + 1
        )

        // The same failure callback is handed to the retry handler and to the task.
        val onFailure: () -> Unit = {
            MetrixTask.logResult(task, "Failure")
            callback.set(ListenableWorker.Result.Failure())
        }

        task.doWork(
            TaskCallbacks(
                {
                    MetrixTask.logResult(task, "Success")
                    callback.set(ListenableWorker.Result.Success(Data.EMPTY))
                },
                TaskRetryHandler(task, onFailure, callback, 3),
                onFailure
            )
        )
    }
}
