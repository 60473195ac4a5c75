// Stand-in for a plugin's platform-channel API.
package api

fun interface PlatformApi {
    fun fetch(): Any?
}

fun interface PlatformDelegate {
    fun query(): Any?
}
