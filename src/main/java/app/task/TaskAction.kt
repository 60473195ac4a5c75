package app.task

import R1.j
import R1.p_2
import R1.r_2
import app.callback.TaskCallbacks
import app.dispatch.TaskRetryHandler
import app.logging.LoggerHolder
import androidx.concurrent.futures.k_2
import ir.dorravo.internal.task.MetrixTask

/** Logs the start of [task], runs it and reports its outcome to [callback]. */
class TaskAction(
    private val task: MetrixTask,
    private val callback: k_2<Any>
) : () -> Unit {
    override fun invoke() {
        // Unique Name logs null when "%task_name" is absent or not a String. Attempt adds one to
        // q.c, so a q.c of 0 logs as attempt 1.
        LoggerHolder.logger.log(
            "Task", "Task ${task.u} started",
            "Work Id" to task.q.a.toString(),
            "Unique Name" to task.q.b.a["%task_name"] as? String,
            "Attempt" to task.q.c + 1
        )

        // The same failure callback is handed to the retry handler and to the task.
        val onFailure: () -> Unit = {
            MetrixTask.h(task, "Failure")
            callback.b(p_2())
        }

        task.i(
            TaskCallbacks(
                {
                    MetrixTask.h(task, "Success")
                    callback.b(r_2(j.c))
                },
                TaskRetryHandler(task, onFailure, callback, 3),
                onFailure
            )
        )
    }
}
