// Stand-in for a location plugin's client; a device stands behind it, so it only records the request.
package geolocation

import io.flutter.plugin.common.MethodChannel

class LocationClient(val locationOptions: Any?) {
    /** The options of the last update request; null while none was made. */
    var requestedOptions: Any? = null

    fun requestPositionUpdates(options: Any?) {
        requestedOptions = options
    }
}

class ServiceStatusRequest(val result: MethodChannel.Result)
