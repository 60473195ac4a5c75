// Stand-in for a media player library's group of subtitle cues.
package text

class CueGroup(val cues: List<String>)
