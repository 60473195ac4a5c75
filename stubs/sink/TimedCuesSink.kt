// Stand-in for a media player library's sink of subtitle cues.
package sink

import subtitle.TimedCues

fun interface TimedCuesSink {
    fun deliver(cues: TimedCues)
}
