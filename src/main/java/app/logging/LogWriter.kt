/*
 * Implementations receive each item through write; LoggerHolder adds one to its writers.
 */
package app.logging

/** Writes log items somewhere. */
interface LogWriter {
    fun write(logItem: LogItem)
}
