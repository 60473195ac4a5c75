// Stand-in for a location plugin's position callbacks.
package position

import android.location.Location
import errors.ErrorCode

interface PositionCallback {
    fun onPosition(position: Location?)

    fun onError(errorCode: ErrorCode)
}

fun interface SuccessCallback {
    fun invoke(value: Any?)
}
