package app.callback

/** What a task's work calls to report its outcome. */
class TaskCallbacks(val onSuccess: () -> Unit, val onRetry: () -> Any, val onFailure: () -> Unit)
