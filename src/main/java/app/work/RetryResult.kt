package app.work

/** The result of a task that is to run again. */
class RetryResult
