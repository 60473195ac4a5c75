// Stand-in for a location plugin's error codes.
package errors

enum class ErrorCode {
    errorWhileAcquiringPosition,
    locationServicesDisabled;

    fun toDescription(): String = when (this) {
        errorWhileAcquiringPosition -> "An unexpected error occurred while trying to acquire the device's position."
        locationServicesDisabled -> "Location services are disabled."
    }
}
