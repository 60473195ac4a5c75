// Stand-in for a media player library's player and its holder.
package player

import media.MediaMetadata

class PlayerHolder(val player: Player) {
    class Player(var mediaMetadata: MediaMetadata)
}
