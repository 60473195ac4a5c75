// Stand-in for a media player library's metadata, attributes and listener.
package media

import text.CueGroup

class MediaMetadata(val title: String?)

class AudioAttributes(val usage: Int)

interface PlayerListener {
    fun onMediaMetadataChanged(mediaMetadata: MediaMetadata)

    fun onAudioAttributesChanged(audioAttributes: AudioAttributes)

    fun onCues(cueGroup: CueGroup)
}
