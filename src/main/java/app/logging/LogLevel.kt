package app.logging

/** Log levels, from the least to the most severe. */
enum class LogLevel { TRACE, DEBUG, INFO, WARN, ERROR, WTF }
