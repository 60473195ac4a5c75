package app.tasks

import app.storage.Persister

/** Runs storage work through its [handler]. */
class TaskRunner(val handler: Persister)

/** A key and the value to store under it. */
class Sink(val key: String, val value: String?)
