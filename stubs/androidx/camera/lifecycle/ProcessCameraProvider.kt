// Stand-in for the camera library's process camera provider.
package androidx.camera.lifecycle

class ProcessCameraProvider private constructor() {
    companion object {
        private val instance = ProcessCameraProvider()

        /** Gives the shared provider once its initialization has finished. */
        @JvmStatic
        fun b(ignored: Void?): ProcessCameraProvider = instance
    }
}
