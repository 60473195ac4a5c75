/*
 * Each persist writes one key with apply, which returns before the disk write finishes.
 */
package app.storage

import android.content.SharedPreferences
import app.tasks.Sink

/** Stores sinks in the given preferences. */
class Persister(private val preferences: SharedPreferences) {
    fun persist(sink: Sink) {
        preferences.edit().putString(sink.key, sink.value).apply()
    }
}
