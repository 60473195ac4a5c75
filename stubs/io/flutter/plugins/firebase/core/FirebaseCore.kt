// Stand-in for the Flutter Firebase core plugin, not served as a jar.
package io.flutter.plugins.firebase.core

import com.google.android.gms.tasks.Task

class GeneratedAndroidFirebaseCore {
    interface VoidResult {
        fun success()

        fun error(error: Throwable)
    }

    interface Result<T> {
        fun success(result: T)

        fun error(error: Throwable)
    }
}

class FlutterFirebaseCorePlugin {
    companion object {
        /** Reports the task's success or its exception. */
        @JvmStatic
        fun h(result: GeneratedAndroidFirebaseCore.VoidResult, task: Task<*>) {
            if (task.isSuccessful) result.success() else result.error(task.exception!!)
        }

        /** Reports the task's result or its exception. */
        @JvmStatic
        fun o(result: GeneratedAndroidFirebaseCore.Result<*>, task: Task<*>) {
            @Suppress("UNCHECKED_CAST")
            if (task.isSuccessful) (result as GeneratedAndroidFirebaseCore.Result<Any?>).success(task.result)
            else result.error(task.exception!!)
        }
    }
}
