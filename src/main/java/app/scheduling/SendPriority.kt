/*
 * Two priorities; the analytics tasks queue their messages as WHENEVER.
 */
package app.scheduling

enum class SendPriority { IMMEDIATE, WHENEVER }
