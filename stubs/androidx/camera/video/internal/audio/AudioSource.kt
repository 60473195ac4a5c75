// Stand-in for the camera library's audio source; a device stands behind it, so starting it only completes.
package androidx.camera.video.internal.audio

import androidx.concurrent.futures.CallbackToFutureAdapter

class AudioSource {
    companion object {
        /** Starts the source and completes [completer]; returns the future's tag. */
        @JvmStatic
        fun a(source: AudioSource, completer: CallbackToFutureAdapter.Completer<Any?>): Any {
            completer.set(null)
            return "AudioSource-start"
        }
    }
}
